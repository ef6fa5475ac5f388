package app.sticker.layer;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.eltator.library.base.utils.file.FileUtils;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Sticker;
import com.eltator.library.video.widget.seek.module.thumbnail.normal.DrawerMode;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.video.menu.layer.property.ILocalDetailModel;
import com.eltator.vanilla.activity.video.menu.layer.property.ILocalModel;
import com.eltator.vanilla.activity.video.menu.layer.sticker.PasterCategory;
import com.eltator.vanilla.activity.video.menu.layer.sticker.PasterMenuItem;
import com.eltator.vanilla.activity.video.menu.layer.sticker.CancelStickerAction;
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.applier.StickerApplier;
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.download.StickerDownloader;
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.selector.StickerItemSelector;
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.tabpager.TabPagerView;
import com.eltator.vanilla.activity.video.menu.layer.sticker.layer.StickerLayerPresenter;
import com.eltator.vanilla.activity.video.menu.layer.sticker.layer.StickerLayerPresenter$refreshAll$1;
import com.eltator.vanilla.activity.video.menu.layer.sticker.layer.StickerPopLayer$initView$1$1;
import com.eltator.vanilla.activity.video.widget.touch.AbsTouchView;
import com.eltator.vanilla.net.model.sticker.StickerMenuResponse;
import com.eltator.vanilla.widget.TouchDecorView;
import com.eltator.vanilla.widget.error.NetErrorView;

import caption.style.layer.LayerTags;
import app.resource.BaseResourceLayer;
import app.resource.ResourceResponse;
import app.sticker.StickerUtils;
import app.sticker.helper.report.AddStickerHelper;
import app.sticker.favorite.FavoriteToolController;
import app.sticker.favorite.FavoriteView;
import app.sticker.favorite.StickerFavoritePresenter;
import app.sticker.list.EmptyStickerPage;

import common.CommonUtils;
import controller.ActivityController;
import controller.VideoActivityController;
import instruction.EditInstruction;
import ktx.KtxUtils;
import menu.MenuLayer;
import app.video.render.track.SeekPresenter;

import h.a.z.e.d.i_2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;

/**
 * Sticker Layer, which display categories and stickers.
 */
public final class StickerLayer extends BaseResourceLayer implements SeekPresenter.Listener {

    public final MenuLayer layer;
    public final StickerDownloader downloader; // StickerDownloader.
    public final StickerTabPagerAdapter pagerAdapter; // StickerTabPagerAdapter.
    public final StickerItemSelector itemSelector; // StickerItemSelector.
    public final AddStickerHelper addStickerHelper; // AddStickerHelper.
    public final StickerApplier applier; // StickerApplier.
    public final StickerFavoritePresenter favoriteHelper; // StickerFavoritePresenter.
    public final StickerLayerPresenter presenter; // StickerLayerPresenter.

    public NetErrorView errorView;
    public TabPagerView tabPager;

    public FavoriteView stickerFavoriteView;
    public TouchDecorView touchView;

    public StickerLayer(@NonNull String layerName, @NonNull MenuLayer layer, @NonNull EditInstruction instruction, @NonNull ActivityController activityCtrl) {
        super(layerName, layer, instruction, activityCtrl);
        this.layer = layer;
        pagerAdapter = new StickerTabPagerAdapter(layer.activity);
        itemSelector = new StickerItemSelector();
        addStickerHelper = new AddStickerHelper(instruction);
        applier = new StickerApplier(instruction);
        downloader = new StickerDownloader(this);
        favoriteHelper = new StickerFavoritePresenter(itemSelector);

        // The helpers must exist before this point because the context and presenter are built
        // from them.
        StickerLayerContext layerContext = new StickerLayerContext(itemSelector, addStickerHelper, applier, downloader);
        presenter = new StickerLayerPresenter(this, layerContext);

        // Opening the layer stops playback and turns audible volume off. onDismiss turns volume
        // back on.
        mInstruction.stopPlayback();

        StickerUtils.changeAudibleVolume(mInstruction, false);

        mInstruction.seekPresenter.addListener(this);

        ((VideoActivityController) mActivityCtrl).hideHintView();
    }

    @Override
    public boolean needSelectedClip() {
        return false;
    }

    @Override
    public List<Class<?>> canSelectClipClasses() {
        List<Class<?>> classList = new ArrayList<Class<?>>();
        classList.add(Sticker.class);
        return classList;
    }


    @Override
    public String getDesc(AppCompatActivity activity) {
        return CommonUtils.sAppContext.getString(R.string.sticker_desc);
    }

    @Override
    public void onConfirm() {
        addStickerHelper.reportAddedStickers(applier.getMAddStickerIds());
        CommonUtils.applyLayer(this.mInstruction, RECORD_LAYER_STICKER);
    }

    @Override
    public void onCancel() {
        // Added stickers are reported on cancel as well as on confirm, before the recorded layer
        // is removed.
        addStickerHelper.reportAddedStickers(applier.getMAddStickerIds());
        CommonUtils.removeLayer(this.mInstruction, RECORD_LAYER_STICKER);

        // Cancel the sticker updates.
        mInstruction.getSyncManager().register(new CancelStickerAction(mInstruction));
        mInstruction.opManager.prev(true);


    }

    @Override
    public boolean canOutsideClose() {
        return false;
    }

    @Override
    public void onClipDeleted(Clip clip) {
        // Only acts when this session has added stickers. Dropping the deleted clip's id keeps the
        // report and playback interval limited to stickers that still exist.
        List<String> addIds = applier.getMAddStickerIds();
        if (addIds != null && addIds.size() > 0) {
            assert clip != null;
            addIds.remove(clip.getId());
            if (addIds.size() > 0) {
                // If other added stickers remain, playback returns to the insert position and the
                // interval is reassigned. If none remain, the edges are cleared instead.
                mInstruction.getPlaybackController().seekTo(applier.getMStickerInsertPosition());
                applier.assignPlaybackInterval();
            } else {
                mInstruction.clearEdges();
            }
        }
    }

    @Override
    public void onDismiss() {
        super.onDismiss();

        // onDismiss undoes the setup done in the constructor and createView. It unlocks the touch
        // filters, restores audible volume, shows the hint view, cancels the presenter work and
        // resets LayerTags.
        AbsTouchView touchView1 = mInstruction.getTouchView();
        touchView1.unLockTouchableFilters();
        touchView1.setSelectMode(DrawerMode.PASTER);

        StickerUtils.changeAudibleVolume(mInstruction, true);

                mInstruction.seekPresenter.refreshSeek();
        mInstruction.clearEdges();
               mInstruction.getPlaybackController().stop();

        ((VideoActivityController) mActivityCtrl).showHintView();

        if (tabPager != null) tabPager.release();

        favoriteHelper.release();

        KtxUtils.cancel(presenter, null);
        presenter.liveData.removeObserver(presenter.observer);

        // These are reset to empty strings because createView sets them on each opening.
        LayerTags.FIRST_LEVEL = "";
        LayerTags.THIRD_LEVEL = "";
    }

    @Override
    public void notifyItemChanged(final int tabIndex, final int position) {
    }

    @Override
    public ILocalModel createLayerModel(ResourceResponse response, File file) {
        StickerMenuResponse menu = (StickerMenuResponse) response;
        String categoryId = menu.getCategoryId();

        PasterCategory model = new PasterCategory();
        model.setId(categoryId);
        model.setName(menu.getCategoryName());
        List stickers = menu.getStickerList();
        // A null sticker list gives null items, not an empty list.
        model.setItems(stickers == null ? null :
                (List) KtxUtils.assemble(new i_2<>(stickers))
                        .g(StickerFilter.INSTANCE)
                        .j(StickerItemMapper.INSTANCE).q().b());
        return model;
    }

    @Override
    public String[] getAllowedExtensions(ILocalDetailModel model) {
        String key = null;
        PasterMenuItem item = (PasterMenuItem) model;
        if (item != null) {
            key = item.getDownloadPath();
        }
        // Only download paths ending in ".zip" get an extension list. Every other path, and a null
        // model, gives null.
        return (key != null && key.endsWith(".zip")) ? new String[]{".lic", ".animatedsticker"} : null;
    }

    @Override
    public boolean isZipItem(ILocalDetailModel model) {
        String key = null;
        PasterMenuItem item = (PasterMenuItem) model;
        if (item != null) {
            key = item.getDownloadPath();
        }
        // Uses the same ".zip" test as getAllowedExtensions, so the two must change together.
        return (key != null && key.endsWith(".zip"));
    }

    @Override
    public File getResourceFolder() {
        return FileUtils.openFolder(FileUtils.FILE.STICKER);
    }

    /**
     * Sets pager models to present sticker categories.
     */
    public final void setPagerModels(@NotNull List<? extends StickerPagerModel<?>> pagerModelList) {
        // The views are null until createView runs, so every access is guarded and calls made
        // before that only store the model list.
        if (tabPager != null) tabPager.setVisibility(View.VISIBLE);
        if (errorView != null) errorView.setVisibility(View.GONE);

        pagerAdapter.pagerModelList = pagerModelList;
        if (tabPager != null) tabPager.refreshAll();
        // Always selects the second page without animation, so the list passed in is expected to
        // hold at least two models.
        if (tabPager != null) tabPager.setCurrentItem(1, false);
    }

    /**
     * Creates the favorite view on the right side.
     */
    @Override
    @NotNull
    public View createRightToolsView() {
        FavoriteView favoriteView = new FavoriteToolController(layer.activity, favoriteHelper);
        stickerFavoriteView = favoriteView;
        return stickerFavoriteView.getView();
    }

    @Override
    public View createView(AppCompatActivity activity) {
        EditInstruction instruction = mInstruction;
        AbsTouchView instructionTouchView = instruction.getTouchView();
        // Restricts touch selection to Sticker clips and locks the filter until onDismiss unlocks
        // it.
        instructionTouchView.setTouchableFilters(canSelectClipClasses());
        instructionTouchView.lockTouchableFilters();

        CommonUtils.addLayer(mInstruction, RECORD_LAYER_STICKER, false, 2);

        String categoryText = CommonUtils.sAppContext.getString(R.string.sticker_desc);

        LayerTags.FIRST_LEVEL = categoryText;
        // A fresh random tag is made each time the view is created.
        LayerTags.THIRD_LEVEL = UUID.randomUUID().toString();

        View layoutPop = LayoutInflater.from(activity).inflate(R.layout.layer_sticker_pop, null);
        // Full width with zero height and weight 1, so the inflated layout fills the remaining
        // space of a LinearLayout parent.
        layoutPop.setLayoutParams(new LinearLayout.LayoutParams(-1, 0, 1.0f));
        tabPager = layoutPop.findViewById(R.id.view_tab_pager);
        errorView = layoutPop.findViewById(R.id.view_error);
        touchView = layoutPop.findViewById(R.id.touch_view);

        initView();

        return layoutPop;
    }

    private void initView() {

        if (tabPager != null) {

            tabPager.setAdapter(pagerAdapter);
            tabPager.setOnTabReselected(new StickerPopLayer$initView$1$1(this));
        }

        // Show five empty pages until the categories are loaded.
        StickerLayerPresenter stickerPresenter = presenter;
        int pageCount = 0;
        // Adds five placeholder pages: pageCount runs 1 through 5 and the loop exits once it
        // reaches 5. Each pass republishes the growing list, so the pager already has a page at
        // index 1 for setPagerModels to select.
        do {
            pageCount++;
            stickerPresenter.pagerModelList.add(new EmptyStickerPage());
            stickerPresenter.stickerLayer.setPagerModels(stickerPresenter.pagerModelList);
        } while (pageCount <= 4);
        // Touch stays off while only placeholders are shown. The refresh launched next is the work
        // that onDismiss cancels through KtxUtils.cancel.
        stickerPresenter.stickerLayer.setTouchEnabled(false);

        KtxUtils.launch(presenter, null, null, new StickerLayerPresenter$refreshAll$1(presenter, null), 3, null);
    }

    @Override
    public void calculateHeight(@NonNull AppCompatActivity activity, @NonNull FrameLayout.LayoutParams layoutParams) {
        super.calculateHeight(activity, layoutParams);

        int toolbarHeight = activity.findViewById(R.id.layout_rubber_to_top).getMeasuredHeight();
        int tabBarHeight = activity.findViewById(R.id.layout_color_picker_to_top_line).getMeasuredHeight();
        // Panel height is the toolbar height minus the tab bar height plus 7dp. For example, 600px
        // - 120px + 21px (7dp at density 3) = 501px.
        layoutParams.height = toolbarHeight - tabBarHeight + CommonUtils.dp2px(getContext(), 7.0F);
    }

    @Override
    public void setLoading(final boolean loading) {
    }

    /**
     * Sets the status of touch view.
     *
     * @param enabled Enabled: {@code true}; Disabled: {@code false}.
     */
    public final void setTouchEnabled(final boolean enabled) {
        if (touchView != null) touchView.setTouchable(enabled);
    }

    /**
     * Refreshes the category tabs.
     */
    public final void refreshTab() {
        if (tabPager != null) tabPager.refreshTab();
    }

    /**
     * Key shared by addLayer, applyLayer and removeLayer for this layer's record.
     */
    private static final String RECORD_LAYER_STICKER = "OP_LAYER_STICKER";
}
