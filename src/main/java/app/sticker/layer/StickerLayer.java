/*
 * Runs the video editor's sticker pop-up layer, where the user browses sticker categories, places
 * stickers, and then keeps or drops them. The constructor stops playback, mutes audio, listens for
 * seeks and hides the hint view. createView locks touch selection to stickers, adds a layer
 * record, inflates the pager and seeds placeholder pages before the presenter loads real
 * categories. onConfirm and onCancel both report the added sticker ids and then apply or remove
 * that record. onDismiss restores audio, touch filters and the hint view, and cancels the
 * presenter's coroutine scope.
 */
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
import com.eltator.vanilla.activity.video.menu.layer.sticker.PasterCategory;
import com.eltator.vanilla.activity.video.menu.layer.sticker.PasterMenuItem;
import com.eltator.vanilla.activity.video.menu.layer.sticker.CancelStickerAction;
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.applier.StickerApplier;
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.download.StickerDownloader;
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.selector.StickerItemSelector;
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.tabpager.TabPagerView;
import com.eltator.vanilla.activity.video.menu.layer.sticker.layer.StickerLayerPresenter;
import com.eltator.vanilla.activity.video.menu.layer.sticker.layer.StickerPopLayerInitViewLambda;
import com.eltator.vanilla.activity.video.widget.touch.AbsTouchView;
import com.eltator.vanilla.net.model.sticker.StickerMenuResponse;
import com.eltator.vanilla.widget.TouchDecorView;
import com.eltator.vanilla.widget.error.NetErrorView;

import caption.style.layer.LayerTags;
import app.core.VideoUtils;
import app.editor.clip.action.EditorActionListener;
import app.editor.clip.action.VideoEditSubtitlePresenter;
import app.editor.menu.PopLayerManager;
import app.video.edit.action.VideoEditPresenter;
import app.video.layer.download.LocalResourceLayer;
import app.video.util.VideoUtilsKt;
import sticker.report.StickerReporter;
import app.sticker.favorite.FavoriteToolController;
import app.sticker.favorite.FavoriteView;
import app.sticker.favorite.StickerFavoritePresenter;
import app.sticker.list.EmptyStickerPage;
import app.video.render.track.SeekPresenter;

import io.reactivex.Observable;
import kotlinx.coroutines.CoroutineScopeKt;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;

/**
 * Sticker Layer, which display categories and stickers.
 */
public final class StickerLayer extends LocalResourceLayer<PasterCategory, PasterMenuItem, StickerMenuResponse> implements SeekPresenter.Listener {

    /**
     * Kept so the pager adapter and the favorite controller can reach the hosting activity through
     * layer.activity.
     */
    public final PopLayerManager layer;
    public final StickerDownloader downloader; // StickerDownloader.
    public final StickerTabPagerAdapter pagerAdapter; // StickerTabPagerAdapter.
    public final StickerItemSelector itemSelector; // StickerItemSelector.
    public final StickerReporter addStickerHelper; // StickerReporter.
    public final StickerApplier applier; // StickerApplier.
    public final StickerFavoritePresenter favoriteHelper; // StickerFavoritePresenter.
    public final StickerLayerPresenter presenter; // StickerLayerPresenter.

    /**
     * These views stay null until createView inflates the layout, so every use of tabPager,
     * errorView and touchView checks for null first.
     */
    public NetErrorView errorView;
    public TabPagerView tabPager;

    /**
     * Set only by createRightToolsView, which replaces it with a new controller on each call.
     */
    public FavoriteView stickerFavoriteView;
    public TouchDecorView touchView;

    /**
     * The one itemSelector is shared by favoriteHelper and the layer context, so both work on the
     * same selection. The presenter is built last because it takes that context. The activity
     * controller is cast to VideoEditSubtitlePresenter to hide the hint view, so it must be that
     * type.
     */
    public StickerLayer(@NonNull String layerName, @NonNull PopLayerManager layer, @NonNull VideoEditPresenter instruction, @NonNull EditorActionListener activityCtrl) {
        super(layerName, layer, instruction, activityCtrl);
        this.layer = layer;
        pagerAdapter = new StickerTabPagerAdapter(layer.activity);
        itemSelector = new StickerItemSelector();
        addStickerHelper = new StickerReporter(instruction);
        applier = new StickerApplier(instruction);
        downloader = new StickerDownloader(this);
        favoriteHelper = new StickerFavoritePresenter(itemSelector);

        StickerLayerContext layerContext = new StickerLayerContext(itemSelector, addStickerHelper, applier, downloader);
        presenter = new StickerLayerPresenter(this, layerContext);

        // Playback stays stopped and muted while the layer is open; onDismiss turns the volume
        // back on with true.
        mInstruction.stopPlayback();

        VideoUtilsKt.changeAudibleVolume(mInstruction, false);

        // Paired with removeListener in onDismiss, which ends this layer's seek callbacks.
        mInstruction.seekPresenter.addListener(this);

        ((VideoEditSubtitlePresenter) mActivityCtrl).hideHintView();
    }

    /**
     * The layer opens without a selected clip.
     */
    @Override
    public boolean needSelectedClip() {
        return false;
    }

    /**
     * Builds a new single-entry list on each call; createView passes it as the touch filter so
     * that only Sticker clips can be picked.
     */
    @Override
    public List<Class<?>> canSelectClipClasses() {
        List<Class<?>> classList = new ArrayList<Class<?>>();
        classList.add(Sticker.class);
        return classList;
    }


    @Override
    public String getDesc(AppCompatActivity activity) {
        return VideoUtils.sAppContext.getString(R.string.sticker_desc);
    }

    /**
     * Reports the ids before the recorded sticker layer op is applied.
     */
    @Override
    public void onConfirm() {
        addStickerHelper.reportAddedStickers(applier.getMAddStickerIds());
        app.video.util.VideoUtils.applyLayer(this.mInstruction, RECORD_LAYER_STICKER);
    }

    /**
     * The steps run in order: report the ids, remove the layer record, run the cancel action on
     * the sync manager, and then step the op manager back.
     */
    @Override
    public void onCancel() {
        addStickerHelper.reportAddedStickers(applier.getMAddStickerIds());
        app.video.util.VideoUtils.removeLayer(this.mInstruction, RECORD_LAYER_STICKER);

        // Cancel the sticker updates.
        mInstruction.getSyncManager().runSynced(new CancelStickerAction(mInstruction));
        mInstruction.opManager.prev(true);


    }

    @Override
    public boolean canOutsideClose() {
        return false;
    }

    /**
     * The clip must be non-null, because its id is read. Removing the id is a no-op when the id is
     * absent. If ids remain, for example [a,b] minus a, playback seeks to the insert position and
     * the interval is reassigned. If the list becomes empty, the edges are cleared.
     */
    @Override
    public void onClipDeleted(Clip clip) {
        List<String> addIds = applier.getMAddStickerIds();
        if (addIds != null && addIds.size() > 0) {
            assert clip != null;
            addIds.remove(clip.getId());
            if (addIds.size() > 0) {
                mInstruction.getPlaybackController().seekTo(applier.getMStickerInsertPosition());
                applier.assignPlaybackInterval();
            } else {
                mInstruction.clearEdges();
            }
        }
    }

    /**
     * Undoes the setup from the constructor and createView. The listener is removed before the
     * seek presenter is refreshed.
     */
    @Override
    public void onDismiss() {
        super.onDismiss();

        AbsTouchView touchView1 = mInstruction.getTouchView();
        touchView1.unLockTouchableFilters();
        touchView1.setSelectMode(DrawerMode.PASTER);

        VideoUtilsKt.changeAudibleVolume(mInstruction, true);

        mInstruction.seekPresenter.removeListener(this);
                mInstruction.seekPresenter.refresh();
        mInstruction.clearEdges();
               mInstruction.getPlaybackController().stop();

        ((VideoEditSubtitlePresenter) mActivityCtrl).showHintView();

        if (tabPager != null) tabPager.release();

        favoriteHelper.release();

        // Cancels the coroutines started by presenter.refreshAll, and detaches the login observer
        // so later login changes do not reach a dismissed layer.
        CoroutineScopeKt.cancel(presenter, null);
        presenter.getLoginData().removeObserver(presenter.getLoginObserver());

        // Clears the tags that createView set.
        LayerTags.FIRST_LEVEL = "";
        LayerTags.THIRD_LEVEL = "";
    }

    @Override
    public void notifyItemChanged(final int tabIndex, final int position) {
    }

    /**
     * Builds one category from a menu response. The stickers pass through StickerIdFilter and
     * StickerToPasterMapper, and blockingGet collects them synchronously. A null sticker list
     * leaves the items null.
     */
    @Override
    public PasterCategory createLocalModel(StickerMenuResponse menu, File file) {
        String categoryId = menu.getCategoryId();

        PasterCategory model = new PasterCategory();
        model.setId(categoryId);
        model.setName(menu.getCategoryName());
        List stickers = menu.getStickerList();
        model.setItems(stickers == null ? null :
                (List) Observable.fromIterable(stickers)
                        .filter(StickerIdFilter.INSTANCE)
                        .map(StickerToPasterMapper.INSTANCE).toList().blockingGet());
        return model;
    }

    /**
     * Returns the two detail extensions only when the download path ends in ".zip", for example
     * "a.zip". A null item, a null path or "a.png" gives null, and the case-sensitive check also
     * gives null for "a.ZIP".
     */
    @Override
    public String[] getDetailKeys(PasterMenuItem item) {
        String key = null;
        if (item != null) {
            key = item.getDownloadPath();
        }
        return (key != null && key.endsWith(".zip")) ? new String[]{".lic", ".animatedsticker"} : null;
    }

    /**
     * A null item or a null path gives false.
     */
    public boolean isZipItem(PasterMenuItem item) {
        String key = null;
        if (item != null) {
            key = item.getDownloadPath();
        }
        // Uses the same ".zip" test as getDetailKeys, so the two must change together.
        return (key != null && key.endsWith(".zip"));
    }

    /**
     * All downloaded sticker resources resolve under the sticker files directory.
     */
    @Override
    public File getResourceDir() {
        return FileUtils.getFilesDir(FileUtils.FILE.STICKER);
    }

    /**
     * Sets pager models to present sticker categories.
     */
    public final void setPagerModels(@NotNull List<? extends StickerPagerInfo<?>> pagerModelList) {
        // Shows the pager and hides the error view. The list is stored by reference, so later adds
        // to the presenter's page list reach the adapter.
        if (tabPager != null) tabPager.setVisibility(View.VISIBLE);
        if (errorView != null) errorView.setVisibility(View.GONE);

        pagerAdapter.pagerModels = pagerModelList;
        if (tabPager != null) tabPager.refreshAll();
        // Selects index 1 without smooth scrolling on every call.
        if (tabPager != null) tabPager.setCurrentItem(1, false);
    }

    /**
     * Creates the favorite view on the right side.
     */
    @Override
    @NotNull
    public View createRightToolsView() {
        // Creates a new controller on each call and keeps it as stickerFavoriteView.
        FavoriteView favoriteView = new FavoriteToolController(layer.activity, favoriteHelper);
        stickerFavoriteView = favoriteView;
        return stickerFavoriteView.getView();
    }

    @Override
    public View createView(AppCompatActivity activity) {
        VideoEditPresenter instruction = mInstruction;
        AbsTouchView instructionTouchView = instruction.getTouchView();
        // The filter is locked until onDismiss unlocks it and resets the select mode.
        instructionTouchView.setTouchableFilters((List) canSelectClipClasses());
        instructionTouchView.lockTouchableFilters();

        // Pairs with applyLayer in onConfirm and removeLayer in onCancel under the same op key.
        app.video.util.VideoUtils.addLayer(mInstruction, RECORD_LAYER_STICKER, false);

        String categoryText = VideoUtils.sAppContext.getString(R.string.sticker_desc);

        LayerTags.FIRST_LEVEL = categoryText;
        // THIRD_LEVEL gets a fresh random UUID each time the view is created.
        LayerTags.THIRD_LEVEL = UUID.randomUUID().toString();

        View layoutPop = LayoutInflater.from(activity).inflate(R.layout.layer_sticker_pop, null);
        // A width of -1 is MATCH_PARENT; a height of 0 with weight 1 lets the layout take the
        // remaining space of its LinearLayout parent.
        layoutPop.setLayoutParams(new LinearLayout.LayoutParams(-1, 0, 1.0f));
        tabPager = layoutPop.findViewById(R.id.view_tab_pager);
        errorView = layoutPop.findViewById(R.id.view_error);
        touchView = layoutPop.findViewById(R.id.touch_view);

        // Runs after the lookups above, because it uses tabPager and touchView.
        initView();

        return layoutPop;
    }

    private void initView() {

        if (tabPager != null) {

            tabPager.setAdapter(pagerAdapter);
            tabPager.setOnTabReselected(new StickerPopLayerInitViewLambda(this));
        }

        // Show five empty pages until the categories are loaded.
        StickerLayerPresenter stickerPresenter = presenter;
        int pageCount = 0;
        // pageCount rises before each add and the loop runs while it is at most 4, so it adds on
        // counts 1 to 5. setPagerModels runs after each add with the same growing list.
        do {
            pageCount++;
            stickerPresenter.getPages().add(new EmptyStickerPage());
            setPagerModels(stickerPresenter.getPages());
        } while (pageCount <= 4);
        // Touch stays off while only placeholders are shown. The refresh launched next is the work
        // that onDismiss cancels with the presenter's scope.
        setTouchEnabled(false);

        // Starts loading the real categories that will replace the placeholders.
        presenter.refreshAll();
    }

    @Override
    public void calculateHeight(@NonNull AppCompatActivity activity, @NonNull FrameLayout.LayoutParams layoutParams) {
        super.calculateHeight(activity, layoutParams);

        // Both heights are measured sizes, so they are 0 before layout. As an example, 900 − 120
        // plus 7dp (21px at density 3) gives 801.
        int toolbarHeight = activity.findViewById(R.id.layout_rubber_to_top).getMeasuredHeight();
        int tabBarHeight = activity.findViewById(R.id.layout_color_picker_to_top_line).getMeasuredHeight();
        layoutParams.height = toolbarHeight - tabBarHeight + VideoUtils.dp2px(getContext(), 7.0F);
    }

    /**
     * Loading state is not shown in this layer.
     */
    @Override
    public void setLoading(final boolean loading) {
    }

    /**
     * Sets the status of touch view.
     *
     * @param enabled Enabled: {@code true}; Disabled: {@code false}.
     */
    public final void setTouchEnabled(final boolean enabled) {
        // Has no effect before createView has found the touch view.
        if (touchView != null) touchView.setTouchable(enabled);
    }

    /**
     * Refreshes the category tabs.
     */
    public final void refreshTab() {
        if (tabPager != null) tabPager.refreshTab();
    }

    /**
     * The op key shared by addLayer, applyLayer and removeLayer.
     */
    private static final String RECORD_LAYER_STICKER = "OP_LAYER_STICKER";
}
