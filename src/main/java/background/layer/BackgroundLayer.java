/*
 * A menu layer for replacing the current clip's background. createView shows a one-page loading
 * pager, fetches the categories, disables seek view animations and starts the replace check on the
 * current Master clip. ReplaceMaskListener opens the replace op layer and sets replacePending, and
 * item taps then download through LocalResourceLayer. Confirm commits the replacement masters and
 * cancel discards them. endReplace ends the operation at most once, and onDismiss ends a pending
 * one uncommitted and removes the hooks set by the constructor and createView.
 */
package background.layer;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.eltator.library.base.utils.file.FileUtils;
import com.eltator.library.video.bean.clip.MaskPicInPic;
import com.eltator.library.video.bean.clip.Master;
import com.eltator.library.video.widget.seek.module.thumbnail.TrackNumLimitException;
import com.eltator.vanilla.activity.video.menu.layer.background.BackgroundCategory;
import com.eltator.vanilla.activity.video.menu.layer.background.BackgroundFragmentAdapter;
import com.eltator.vanilla.activity.video.menu.layer.background.BackgroundInnerAdapter;
import com.eltator.vanilla.activity.video.menu.layer.background.BackgroundInstructionKt;
import com.eltator.vanilla.activity.video.menu.layer.background.CancelReplaceMastersAction;
import com.eltator.vanilla.activity.video.menu.layer.background.ConfirmReplaceMastersAction;
import com.eltator.vanilla.activity.video.menu.layer.background.EndBackgroundReplaceAction;
import com.eltator.vanilla.activity.video.menu.layer.background.BackgroundLayerFragment;
import com.eltator.vanilla.activity.video.menu.layer.background.BackgroundMenuItem;
import com.eltator.vanilla.activity.video.menu.layer.property.ILocalDetailModel;
import com.eltator.vanilla.activity.video.menu.layer.property.ILocalModel;
import com.eltator.vanilla.activity.video.widget.tabview.RecyclerTabLayoutKt;
import com.eltator.vanilla.net.model.background.BackgroundCategoryResponse;

import app.video.util.VideoUtils;
import app.core.common.util.thread.MainThread;
import app.core.net.ServiceFactory;
import app.track.impl.TrackerHub;
import app.network.service.MontageApi;
import app.stat.event.EventReports;
import app.editor.selector.VideoEditContext;
import app.editor.clip.action.EditorActionListener;
import app.editor.clip.action.VideoEditSubtitlePresenter;
import app.render.drawing.RenderPanel;
import app.editor.menu.PopLayerManager;
import app.video.layer.download.Availability;
import app.video.layer.download.LocalResourceLayer;
import app.video.util.VideoUtilsKt;
import app.video.edit.action.VideoEditPresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Pair;

public class BackgroundLayer extends LocalResourceLayer implements BackgroundActionListener, BackgroundStateListener {
    /**
     * Null until the first load succeeds. After loading, the first category's list starts with the
     * album entry.
     */
    public List<BackgroundCategory> categories;
    public TextView emptyView;
    public BackgroundFragmentAdapter fragmentAdapter;
    /**
     * Set by ReplaceMaskListener once the replace op layer is opened. onDismiss uses it to end the
     * operation uncommitted.
     */
    public boolean replacePending;
    public BackgroundMenuItem selectedItem;
    public RecyclerTabLayoutKt tabLayout;
    public ViewPager viewPager;
    /**
     * Appended after the selected tab title, joined by '-', in the cancel and confirm tracking
     * values. It starts empty.
     */
    public String channelName = "";
    /**
     * Installed as the overlay context listener while the menu is shown and cleared on dismiss. It
     * overrides nothing.
     */
    public VideoEditContext.ContextCallback imageCallback = new VideoEditContext.ContextCallback() {};
    /**
     * Guards endReplace so the end action and op layer removal run only once per layer instance.
     */
    public boolean replaceFinished = false;

    /**
     * Tapping outside does not close this layer.
     */
    @Override
    public boolean canOutsideClose() {
        return false;
    }

    @Override
    public String[] getDetailKeys(ILocalDetailModel iLocalDetailModel) {
        return null;
    }

    /**
     * Downloaded backgrounds are stored under the BACKGROUND files directory.
     */
    @Override
    public File getFilesDirectory() {
        return FileUtils.getFilesDir(FileUtils.FILE.BACKGROUND);
    }

    @Override
    public boolean needSelectedClip() {
        return false;
    }

    @Override
    public boolean isDetailSelectable(ILocalDetailModel iLocalDetailModel) {
        return false;
    }

    @Override
    public boolean unCoverTimelineView() {
        return true;
    }

    public BackgroundLayer(String str, PopLayerManager popLayerManager, VideoEditPresenter videoEditPresenter, EditorActionListener editorActionListener) {
        super(str, popLayerManager, videoEditPresenter, editorActionListener);
        // mActivityCtrl must be a VideoEditSubtitlePresenter; the cast throws otherwise.
        EditorActionListener editorActionListener2 = this.mActivityCtrl;
        PopLayerHideTask hideTask = new PopLayerHideTask(this);
        PopLayerShowTask showTask = new PopLayerShowTask(this);
        // let the text input panel hide and re-show this menu around its own display
        RenderPanel inputPanel = ((VideoEditSubtitlePresenter) editorActionListener2).textPresenter.panel;
        inputPanel.progressListener = new Pair<>(hideTask, showTask);
    }

    /**
     * Builds one BackgroundCategory from a category response, with one menu item per entry of its
     * background list, in order.
     */
    @Override
    public ILocalModel createLocalModel(Availability availability, File file) {
        BackgroundCategoryResponse backgroundCategoryResponse = (BackgroundCategoryResponse) availability;
        BackgroundCategory backgroundCategory = new BackgroundCategory();
        backgroundCategory.setTitle(backgroundCategoryResponse.getCategoryName());
        ArrayList arrayList = new ArrayList();
        backgroundCategory.setItems(arrayList);
        List<BackgroundCategoryResponse.BackgroundRes> changeBgList = backgroundCategoryResponse.getChangeBgList();
        for (BackgroundCategoryResponse.BackgroundRes backgroundRes : changeBgList) {
            BackgroundMenuItem backgroundMenuItem = new BackgroundMenuItem();
            backgroundMenuItem.setId(backgroundRes.getChangeBgId());
            backgroundMenuItem.setName(backgroundRes.getChangeBgName());
            // Type "1" uses the cover URL as the thumbnail, and any other type uses the background
            // URL itself.
            backgroundMenuItem.setImagePath("1".equals(backgroundRes.getType()) ? backgroundRes.getChangeBgCoverUrl() : backgroundRes.getChangeBgUrl());
            boolean z = true;
            // An entry with a video URL becomes a video item that downloads that URL. Without one,
            // it downloads the background URL and is marked as not a video.
            if (TextUtils.isEmpty(backgroundRes.getChangeBgVideoUrl())) {
                backgroundMenuItem.setDownloadPath(backgroundRes.getChangeBgUrl());
                z = false;
            } else {
                backgroundMenuItem.setDownloadPath(backgroundRes.getChangeBgVideoUrl());
            }
            backgroundMenuItem.setVideo(z);
            backgroundMenuItem.setResourceId(backgroundRes.getRcode());
            backgroundMenuItem.setProfessionConfig(backgroundRes.getIsPro());
            arrayList.add(backgroundMenuItem);
        }
        return backgroundCategory;
    }

    /**
     * Ends the replace uncommitted, then runs CancelReplaceMastersAction. Failures while building
     * or sending the tracking value are printed and swallowed, so they cannot interrupt the
     * cancel.
     */
    @Override
    public void onCancel() {
        endReplace(false);
        VideoEditPresenter presenter = this.mInstruction;
        presenter.syncController.runSynced(new CancelReplaceMastersAction(presenter));
        try {
            StringBuilder sb = new StringBuilder();
            sb.append(tabLayout.getSelectTitle());
            sb.append('-');
            sb.append(this.channelName);
            String sb2 = sb.toString();
            HashMap map = new HashMap<>();
            map.put("channel", sb2);
            TrackerHub.instance.trackValues("ChangeBG_Cancel", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConfirm() {
        VideoEditPresenter presenter = this.mInstruction;
        // Confirming with no replace master (no background chosen) is handled as a cancel. Only
        // cancel tracking fires then.
        if (!presenter.seekPresenter.getReplaceMasters().isEmpty()) {
            // Ending with true commits the replace. A later onDismiss call to endReplace(false)
            // then does nothing, because replaceFinished is already set.
            endReplace(true);
            try {
                if (false) {
                    throw (TrackNumLimitException) null;
                }
                // The pro config is recorded only when an item was selected.
                if (this.selectedItem != null) {
                    ((VideoEditSubtitlePresenter) this.mActivityCtrl).getProfessionalViewModel().setResPro(this.selectedItem.getId(), this.selectedItem.getProfessionConfig());
                }
                VideoEditPresenter confirmPresenter = this.mInstruction;
                confirmPresenter.syncController.runSynced(new ConfirmReplaceMastersAction(confirmPresenter));
                VideoUtilsKt.reportChangeBgTick(this.tabLayout.getSelectTitle() + "-" + this.channelName);
            } catch (TrackNumLimitException e) {
                throw new RuntimeException(e);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            onCancel();
        }
    }

    @Override
    public String getDesc(AppCompatActivity appCompatActivity) {
        return appCompatActivity.getString(2131820651);
    }

    /**
     * While this layer is open, only Master and MaskPicInPic clips can be selected.
     */
    @Override
    @Nullable
    public List<Class<?>> canSelectClipClasses() {
        ArrayList arrayList = new ArrayList();
        arrayList.add(Master.class);
        arrayList.add(MaskPicInPic.class);
        return arrayList;
    }

    /**
     * Detaches the pager adapter first. If the replace op layer was opened, it ends the replace
     * uncommitted, which is a no-op after confirm or cancel. It then clears the panel listener set
     * in the constructor and the overlay listener set in createView, and re-enables the seek view
     * animations that createView turned off.
     */
    @Override
    public void onDismiss() {
        super.onDismiss();
        this.viewPager.setAdapter(null);
        if (this.replacePending) {
            endReplace(false);
            this.replacePending = false;
        }
        EditorActionListener editorActionListener = this.mActivityCtrl;
        VideoEditSubtitlePresenter videoEditSubtitlePresenter = (VideoEditSubtitlePresenter) editorActionListener;
        videoEditSubtitlePresenter.textPresenter.panel.progressListener = null;
        ((VideoEditSubtitlePresenter) editorActionListener).showHintView();
        ((VideoEditSubtitlePresenter) this.mActivityCtrl).overlayHelper.contextListener = null;
        this.mInstruction.getSeekView().getPresenter().setAnimationsEnabled(true);
        this.tabLayout.onDismiss();
    }

    /**
     * The argument is ignored: the empty view is always hidden and the pager shown. onError calls
     * this first and then shows the error, so that order matters.
     */
    @Override
    public void setLoading(boolean z) {
        this.emptyView.setVisibility(View.GONE);
        this.viewPager.setVisibility(View.VISIBLE);
    }

    /**
     * i selects the category page's fragment and i2 the item position in it. A page with no stored
     * fragment is skipped.
     */
    @Override
    public void notifyItemChanged(int i, int i2) {
        BackgroundLayerFragment backgroundLayerFragment = this.fragmentAdapter.fragments.get(i);
        if (backgroundLayerFragment != null) {
            backgroundLayerFragment.adapter.notifyItemChanged(i2, BackgroundInnerAdapter.PAYLOAD_UPDATE);
        }
    }

    @Override
    public View createView(AppCompatActivity appCompatActivity) {
        EventReports.Companion companion = EventReports.Companion;
        TrackerHub.instance.track("ChangeBG_Click");
        View inflate = LayoutInflater.from(appCompatActivity).inflate(2131493145, null);
        this.viewPager = (ViewPager) inflate.findViewById(2131297812);
        this.fragmentAdapter = new BackgroundFragmentAdapter(appCompatActivity.getSupportFragmentManager(), this);
        ArrayList arrayList = new ArrayList();
        // A single LOADING placeholder gives the pager one page until loadCategories replaces the
        // list.
        arrayList.add(BackgroundCategory.LOADING);
        BackgroundFragmentAdapter adapter = this.fragmentAdapter;
        adapter.categories.clear();
        adapter.categories.addAll(arrayList);
        adapter.notifyDataSetChanged();
        this.viewPager.setAdapter(this.fragmentAdapter);
        this.tabLayout = (RecyclerTabLayoutKt) inflate.findViewById(2131297422);
        this.tabLayout.setupWithViewPager(this.viewPager);
        this.emptyView = (TextView) inflate.findViewById(2131297666);
        // Tapping the empty view reloads the categories.
        this.emptyView.setOnClickListener(new CancelButtonClickListener(this));
        loadCategories();
        this.mInstruction.getSeekView().getPresenter().setAnimationsEnabled(false);
        try {
            VideoEditPresenter videoEditPresenter = this.mInstruction;
            // The current clip must be a Master. ReplaceMaskListener opens the replace op layer
            // when its callback fires.
            BackgroundInstructionKt.checkChangeBackgroundNeedCompress(videoEditPresenter, (Master) videoEditPresenter.getCurrentClip(), new ReplaceMaskListener(this));
        } catch (Exception e) {
            // On a track limit error, a toast is shown and RetryLayerTask is posted to the main
            // thread, so the pop layer is removed after createView returns. Other exceptions are
            // only printed.
            if (e instanceof TrackNumLimitException) {
                VideoUtils.showToastRes(getContext(), ((TrackNumLimitException) e).getToastStrId());
                MainThread.Holder.handler.post(new RetryLayerTask(this));
            }
            e.printStackTrace();
        }
        ((VideoEditSubtitlePresenter) this.mActivityCtrl).hideHintView();
        ((VideoEditSubtitlePresenter) this.mActivityCtrl).overlayHelper.contextListener = this.imageCallback;
        return inflate;
    }

    /**
     * z is the commit flag passed to EndBackgroundReplaceAction. After the first call,
     * replaceFinished makes later calls from confirm, cancel or dismiss do nothing.
     */
    public final void endReplace(boolean z) {
        if (!this.replaceFinished) {
            VideoEditPresenter presenter = this.mInstruction;
            presenter.syncController.runSynced(new EndBackgroundReplaceAction(presenter, z));
            VideoUtils.removeLayer(presenter, "OP_LAYER_REPLACE_BACKGROUND");
            this.replaceFinished = true;
        }
    }

    /**
     * Fetches the background categories and replaces the adapter's pages with them. It runs from
     * createView and again on each tap of the error view.
     */
    public final void loadCategories() {
        loadList(ServiceFactory.instance.create(MontageApi.class).getBackgrounds(), new LocalResourceLayer.ListCallback<BackgroundCategory>() {
            @Override
            public void onLoaded(List<BackgroundCategory> list) {
                BackgroundLayer.this.viewPager.setVisibility(View.VISIBLE);
                BackgroundLayer.this.categories = list;
                // An empty list leaves the pager with no pages and no album entry.
                if (list.size() > 0) {
                    List<BackgroundMenuItem> items = BackgroundLayer.this.categories.get(0).getItems();
                    if (items != null) {
                        // the first category starts with the album entry
                        items.add(0, BackgroundInnerAdapter.ALBUM_ITEM);
                    }
                }
                BackgroundFragmentAdapter adapter = BackgroundLayer.this.fragmentAdapter;
                adapter.categories.clear();
                adapter.categories.addAll(list);
                adapter.notifyDataSetChanged();
            }

            // Shows the error text in the empty view and hides the pager, keeping its space.
            // Tapping the empty view retries.
            @Override
            public void onError() {
                BackgroundLayer.this.setLoading(false);
                BackgroundLayer.this.emptyView.setVisibility(View.VISIBLE);
                BackgroundLayer.this.emptyView.setText(Html.fromHtml(BackgroundLayer.this.getContext().getResources().getString(2131821049)));
                BackgroundLayer.this.viewPager.setVisibility(View.INVISIBLE);
            }
        });
    }
}
