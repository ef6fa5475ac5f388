/*
 * Drives the home screen's draft list: it binds a RecyclerView to a DraftAdapter, loads drafts
 * through the DraftManager singleton in loadDrafts, and handles the adapter's and popups'
 * callbacks for opening, deleting, copying, renaming and downloading demo drafts. Opening a draft
 * first asks for storage permissions, then passes the draft's check files to the VideoCheckPop
 * compressor, whose DraftOpenCallback starts either VideoEditActivity or RalmeVelActivity.
 * isOpening is set just before the check starts and cleared by either callback method, so repeated
 * taps in between are ignored. Demo drafts come from a network list kept in demoItems, and
 * fetching that list triggers a reload. The constructor must run before initViews, which wires the
 * popups, adapter and listeners, and onDestroy dismisses the popups and unregisters the event bus
 * subscriber.
 */
package app.home.draft;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.annotation.Nullable;
import androidx.core.os.BundleKt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.VideoUtils;
import app.media.library.video.io.download.Downloader;
import app.draft.DraftManager;
import app.draft.SaveCallback;
import app.draft.demo.download.DemoCleanupTask;
import app.draft.demo.download.DemoDownloadListener;
import app.draft.demo.download.DemoDownloadTracker;
import app.draft.demo.download.DemoDraftFiles;
import app.draft.manager.DraftSaver;
import app.draft.popup.DraftActionPopup;
import app.draft.popup.DraftMenuDeleteClickListener;
import app.draft.popup.DraftEditConfirmListener;
import app.draft.popup.DraftMenuCopyClickListener;
import app.draft.popup.DraftMenuDismissListener;
import app.draft.popup.DraftMenuRenameClickListener;
import app.draft.popup.DismissClickListener;
import app.draft.popup.DismissMenuClickListener;
import app.draft.popup.EditDraftPopup;
import app.draft.popup.EditPopupDismissListener;
import app.draft.popup.ShareDialogPopup;
import app.draft.popup.ShowKeyboardTask;
import app.draft.use.events.DraftUseBus;
import app.tordevia.PermissionHelper;
import app.log.AppLog;
import app.core.net.ServiceFactory;
import app.net.callback.BaseObserver;
import app.network.service.MontageApi;
import app.stat.event.EventReports;
import app.track.impl.TrackerHub;
import app.util.store.AppContext;
import app.util.store.Flags;
import app.videocheck.CompressRequest;
import app.videocheck.VideoCheckPop;

import com.eltator.library.base.exception.CheckNullException;
import com.eltator.library.base.net.response.BaseListModel;
import com.eltator.library.base.net.response.BaseModel;
import com.eltator.library.base.utils.file.FileUtils;
import com.eltator.library.video.draft.bean.Draft;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.MainActivity;
import com.eltator.vanilla.activity.album.MaterialWarehouseActivity;
import com.eltator.vanilla.activity.draft.adapter.DraftAdapter;
import com.eltator.vanilla.activity.draft.adapter.DraftDivider;
import com.eltator.vanilla.activity.draft.bean.DemoDraft;
import com.eltator.vanilla.activity.ralmevel.RalmeVelActivity;
import com.eltator.vanilla.activity.video.VideoEditActivity;
import com.eltator.vanilla.net.model.draft.DraftDemoItem;
import com.eltator.vanilla.template.draft.user.UserTemplateDraftManager;

import org.greenrobot.eventbus.EventBus;

import app.util.StringHelpers;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import kotlin.UninitializedPropertyAccessException;

/**
 * One instance serves as listener for both popups, the adapter and both event bus callbacks, so
 * all of those components call back into this presenter.
 */
public class HomeDraftPresenter implements DraftActionPopup.DraftActionListener, EditDraftPopup.DraftEditListener, DraftAdapter.DraftActionListener, DraftUseBus.UseFinishListener, DraftUseBus.DraftUseListener {
    public MainActivity activity;

    public DraftAdapter adapter;

    /**
     * initViews points both of its listener fields at this presenter, and onDestroy unregisters
     * its subscriber from the default EventBus.
     */
    public DraftUseBus eventHelper = new DraftUseBus();

    public RecyclerView draftList;
    public View emptyView;
    public View addButton;
    /**
     * Null until fetchDemoList succeeds; while it is null, loadDemoDrafts adds no demo drafts.
     */
    public List<DraftDemoItem> demoItems;

    public boolean ready = true;

    public VideoCheckPop compressor;
    public UserTemplateDraftManager templateDraftManager;
    /**
     * Drafts that arrived while the list animation ran; shown once it ends.
     */
    public DraftsHolder pendingDrafts;
    /**
     * True until the first load has been delivered.
     */
    public boolean isFirstLoad = true;

    /**
     * Returns the process-wide holder instance, so every caller reads and writes the same draft
     * store.
     */
    public DraftManager getRepository() {
        return DraftManager.DraftManagerHolder.INSTANCE;
    }

    /**
     * Dereferences menuPopup and renamePopup, so the constructor must have run first, and the
     * activity's layout must already be set for the findViewById calls to return views.
     */
    public void initViews() {
        eventHelper.finishListener = this;
        eventHelper.register();
        eventHelper.listener = this;
        eventHelper.register();
        addButton = activity.findViewById(R.id.create_button);
        draftList = activity.findViewById(R.id.draft_list);
        emptyView = activity.findViewById(R.id.empty_view);
        menuPopup.listener = this;
        renamePopup.listener = this;

        draftList.setLayoutManager(new LinearLayoutManager(activity));
        draftList.setHasFixedSize(true);
        draftList.addItemDecoration(new DraftDivider(activity));
        // With no item animator, the frequent notifyDataSetChanged calls redraw rows without the
        // default change animation.
        draftList.setItemAnimator(null);
        adapter = new DraftAdapter();
        adapter.listener = this;
        draftList.setAdapter(adapter);
        int width = VideoUtils.getScreenWidth(activity);
        // Bottom padding scales with screen width using integer division, e.g. a width of 1080
        // gives 1080 * 243 / 1035 = 253 pixels.
        int paddingBottom = width * 243 / 1035;
        draftList.setPadding(draftList.getPaddingLeft(), draftList.getPaddingTop(), draftList.getPaddingRight(), paddingBottom);

        compressor = new VideoCheckPop(activity);
        addButton.setOnClickListener(new ManagerClickListener(this));
    }

    /**
     * Holds the presenter through a WeakReference so a pending compression check does not keep it
     * alive; if the presenter has been collected, both results are dropped.
     */
    public static class DraftOpenCallback implements VideoCheckPop.CheckCallback {
        public WeakReference<HomeDraftPresenter> ownerRef;
        public Draft draft;

        public DraftOpenCallback(HomeDraftPresenter presenter, Draft draft) {
            this.ownerRef = new WeakReference<>(presenter);
            this.draft = draft;
        }

        @Override
        public void onResult(List<CompressRequest> infos) {
            HomeDraftPresenter presenter = ownerRef.get();
            if (presenter == null) {
                return;
            }
            // Undoes the canShowPopup = true that openDraft set after starting the check.
            presenter.activity.canShowPopup = false;
            Draft draft = this.draft;
            presenter.isOpening = false;
            // Only files that really got a compressed copy are mapped: path a.mp4 with
            // compressPath a_c.mp4 is added, while an empty compressPath or one equal to path is
            // skipped.
            HashMap<String, String> map = new HashMap<>();
            for (CompressRequest info : infos) {
                String path = info.path;
                String compressPath = info.compressPath;
                if (TextUtils.isEmpty(compressPath) || TextUtils.equals(compressPath, path)) {
                    continue;
                }
                map.put(path, compressPath);
            }
            EventReports.events.reportImportZip();
            // A draft that claims user template drafts but holds none cannot be opened and only
            // shows a toast.
            if (draft.isHasUserTemplateDraft() && draft.getUserTemplateDraft().size() == 0) {
                VideoUtils.showToastRes(presenter.activity, R.string.resource_insufficient);
            } else if (!draft.isRalmeVel()) {
                Activity activity = presenter.activity;
                Intent intent = new Intent(activity, VideoEditActivity.class);
                intent.putExtra("SOURCE_DRAFT", draft);
                intent.putExtra("COMPRESS_PATH_MAP", map);
                intent.putExtra("START_TYPE", "SOURCE_DRAFT");
                // Started for a result with request code 2, so the outcome returns to the hosting
                // activity.
                activity.startActivityForResult(intent, 2);
            } else {
                // This route passes the draft and the FAST_CLIP purpose but not the compressed
                // path map, and it reads isAvailable only after checkAvailable has run on the
                // draft.
                draft.checkAvailable();
                if (draft.isAvailable()) {
                    Activity activity = presenter.activity;
                    Intent intent = new Intent();
                    Bundle bundle = BundleKt.bundleOf();
                    bundle.putSerializable("DRAFT", draft);
                    bundle.putSerializable("PURPOSE", MaterialWarehouseActivity.PURPOSE_ENUM.FAST_CLIP);
                    intent.putExtras(bundle);
                    intent.setClass(activity.getApplicationContext(), RalmeVelActivity.class);
                    activity.startActivity(intent);
                } else {
                    VideoUtils.showToastRes(presenter.activity, R.string.resource_insufficient_is_clip);
                }
            }
        }

        /**
         * Clears the same two flags as onResult so the next openDraft call is accepted again.
         */
        @Override
        public void onFailed() {
            HomeDraftPresenter presenter = ownerRef.get();
            if (presenter == null) {
                return;
            }
            presenter.activity.canShowPopup = false;
            presenter.isOpening = false;
        }
    }

    /**
     * For the RECORDING and then the LOCKFRAME directory, deletes each top-level entry whose path
     * string is not exactly equal to one of the drafts' linked files. With null drafts nothing is
     * deleted; with an empty list every entry in both directories is deleted. Matching compares
     * File.getPath() strings, so linked paths must be in the same form that listFiles produces.
     */
    public void cleanUnusedFiles(List<Draft> drafts) {
        FileUtils.FILE filesDir = FileUtils.FILE.RECORDING;
        if (drafts != null) {
            File[] files = FileUtils.getFilesDir(filesDir).listFiles();
            if (files != null) {
                ArrayList<String> keepFiles = new ArrayList<>();
                for (Draft draft : drafts) {
                    // A draft with no linked file list simply keeps nothing.
                    List<String> paths = draft.getLinkedFiles();
                    if (paths == null) {
                        continue;
                    }
                    keepFiles.addAll(paths);
                }
                for (File file : files) {
                    boolean isUnUse = true;
                    Iterator<String> iterator = keepFiles.iterator();
                    while (iterator.hasNext()) {
                        if (file.getPath().equals(iterator.next())) {
                            isUnUse = false;
                            break;
                        }
                    }
                    if (isUnUse) {
                        // Recursive, so a subdirectory that is not listed is removed with all of
                        // its contents.
                        FileUtils.deleteRecursively(file);
                    }
                }
            }
        }
        // The second pass builds the keep list again in the same way and applies the same
        // exact-path rule.
        FileUtils.FILE lockFrameDir = FileUtils.FILE.LOCKFRAME;
        if (drafts != null) {
            File[] files = FileUtils.getFilesDir(lockFrameDir).listFiles();
            if (files != null) {
                ArrayList<String> keepFiles = new ArrayList<>();
                for (Draft draft : drafts) {
                    List<String> paths = draft.getLinkedFiles();
                    if (paths == null) {
                        continue;
                    }
                    keepFiles.addAll(paths);
                }
                for (File file : files) {
                    boolean isUnUse = true;
                    Iterator<String> iterator = keepFiles.iterator();
                    while (true) {
                        if (iterator.hasNext()) {
                            if (file.getPath().equals(iterator.next())) {
                                isUnUse = false;
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                    if (isUnUse) {
                        FileUtils.deleteRecursively(file);
                    }
                }
            }
        }
    }

    /**
     * Replaces the adapter contents, treating null as an empty list. A non-null host must be a
     * MainActivityAnimator or the cast throws. Only while its promo is showing is it notified and
     * the privacy consent shown; the list animation is started by its icon animation's end.
     */
    public void onDraftsLoaded(AnimHost host, List<Draft> drafts) {
        adapter.drafts.clear();
        if (drafts != null) {
            adapter.drafts.addAll(drafts);
        }
        adapter.notifyDataSetChanged();
        // Set on every load, whether or not a host is passed.
        activity.mainController.pendingRecyclerAnim = true;
        // Runs after the adapter contents are replaced, so it sees the new size.
        updateEmptyView();

        if (host != null) {
            MainActivityAnimator impl = (MainActivityAnimator) host;
            if (impl.isPromoShowing) {
                impl.notifyListener();
                impl.showPrivacyBanner();
            }
        }
    }

    /**
     * The empty state also calls updateControlText(false, true); a non-empty list only hides the
     * empty view.
     */
    public void updateEmptyView() {
        if (adapter.drafts.size() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            activity.updateControlText(false, true);
        }
    }

    @Override
    public void onUseFinished() {
        // Reloads without an animation host, so the host-specific steps in onDraftsLoaded are
        // skipped.
        loadDrafts(null);
    }

    /**
     * Scrolls to the top, then hands a fresh empty list, this presenter and the host to
     * DraftsLoadCallback, through which the repository reports the loaded drafts.
     */
    public void loadDrafts(AnimHost host) {
        draftList.scrollToPosition(0);
        ArrayList<Draft> drafts = new ArrayList<>();
        getRepository().loadDraftInfos(new DraftsLoadCallback(this, drafts, host));
    }

    public void onDestroy() {
        menuPopup.dismissPopup();
        // The rename window is dismissed and set to null so a later showRenamePopup builds a new
        // one.
        EditDraftPopup popup = renamePopup;
        PopupWindow window = popup.popupWindow;
        if (window != null) {
            window.dismiss();
            popup.popupWindow = null;
        }
        DraftUseBus bus = eventHelper;
        Object subscriber = bus.subscriber;
        // Guarded by isRegistered so unregister is only called for a subscriber that is actually
        // registered.
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(bus.subscriber);
        }
    }

    /**
     * Shows a ShareDialogPopup while updateDrafts runs; both callbacks dismiss it with
     * postDismiss, onDraftSaved reloads the list so the copy appears, and onFinished shows the
     * exporting_tip_1 toast.
     */
    @Override
    public void onCopy(Draft draft) {
        TrackerHub.instance.track("Homepage_Draft_Copy");
        menuPopup.dismissPopup();

        ShareDialogPopup dialog = new ShareDialogPopup(activity);
        dialog.showPopup();
        List<Draft> drafts = adapter.drafts;
        getRepository().updateDrafts(draft, drafts, new SaveCallback() {
            @Override
            public void onFinished() {
                VideoUtils.showToastRes(activity, R.string.exporting_tip_1);
                dialog.postDismiss();
            }

            @Override
            public void onDraftSaved(Draft draft) {
                loadDrafts(null);
                dialog.postDismiss();
            }
        });
    }

    /**
     * Demo drafts stay listed and are reset to UNDOWNLOAD, while other drafts leave the list.
     * deleteDrafts receives the already-updated list, so the adapter change must come first.
     * Nested user template drafts are then handed to templateDraftManager.deleteDraft.
     */
    @Override
    public void onDelete(Draft draft) {
        if (draft instanceof DemoDraft) {
            DemoDraft demoDraft = (DemoDraft) draft;
            demoDraft.setDownloadState(DemoDraft.STATE.UNDOWNLOAD);
            adapter.notifyDataSetChanged();
        } else {
            adapter.drafts.remove(draft);
            adapter.notifyDataSetChanged();
        }
        updateEmptyView();
        ArrayList<Draft> removes = new ArrayList<>();
        removes.add(draft);
        getRepository().deleteDrafts(adapter.drafts, removes);
        // getUserTemplateDraft is dereferenced without a null check, so it must return a list for
        // every deleted draft.
        if (draft.getUserTemplateDraft().size() != 0) {
            for (Draft draft2 : draft.getUserTemplateDraft()) {
                templateDraftManager.deleteDraft(draft2);
            }
        }
    }

    /**
     * Removes the selected drafts from the adapter, persists the remaining list, and hands each
     * removed draft's nested template drafts to deleteDraft.
     */
    public void refreshDrafts() {
        List<Draft> removes = adapter.removeSelectedDrafts();
        List<Draft> newDrafts = adapter.drafts;
        updateEmptyView();
        getRepository().deleteDrafts(newDrafts, removes);
        // Called even when drafts remain, unlike updateEmptyView, which calls it only for an empty
        // list.
        activity.updateControlText(false, true);
        for (Draft draft : removes) {
            if (draft.getUserTemplateDraft().size() != 0) {
                for (Draft draft2 : draft.getUserTemplateDraft()) {
                    this.templateDraftManager.deleteDraft(draft2);
                }
            }
        }
    }

    /**
     * Removes only the first selected draft whose id equals oldDraft's id; newDraft is not added
     * to the selection.
     */
    @Override
    public void onDraftChanged(Draft oldDraft, Draft newDraft) {
        for (int i = 0; i < adapter.selectedDrafts.size(); i++) {
            if (adapter.selectedDrafts.get(i).getId() == oldDraft.getId()) {
                adapter.selectedDrafts.remove(i);
                break;
            }
        }
    }

    /**
     * Guard for openDraft; see DraftOpenCallback for where it is cleared.
     */
    public boolean isOpening = false;

    @Override
    public void openDraft(Draft draft) {
        if(isOpening) return;
        // Analytics are sent before the permission request, even if the open is later denied or
        // fails; demo drafts also send their name as the channel.
        HashMap<String, Object> params = new HashMap<>();
        boolean isTemplate = draft instanceof DemoDraft;
        params.put("isTemplate", isTemplate);
        if (isTemplate) {
            params.put("channel", draft.getName());
        }
        TrackerHub.instance.trackValues("Homepage_Draft", params);
        // Both storage permissions are requested; onDenied does nothing, so a denial leaves no
        // message.
        activity.requestPermissions(new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                if (!FileUtils.isExternalStorageAvailable()) {
                    VideoUtils.showToastRes(activity, R.string.tip_share_3);
                    return;
                }
                // Paths are reset before any CompressRequest is built.
                VideoUtils.resetPaths(activity);
                ArrayList<CompressRequest> infos = new ArrayList<>();
                for (Draft.Check checkFile : draft.getCheckFiles()) {
                    AppLog.debug("MainDraftManager", checkFile.toString());
                    boolean is4K = checkFile.isSupport4k();
                    // One CompressRequest per check file, carrying its path, compress setting,
                    // reverse flag and path, video flag and 4K support.
                    infos.add(new CompressRequest(checkFile.getPath(), checkFile.getCompress(), checkFile.isReverse(), checkFile.getReversePath(), checkFile.isVideo(), is4K));
                }
                // Set before restartCheck, so taps that arrive while the check runs are ignored.
                isOpening = true;
                try {
                    compressor.restartCheck(infos, new DraftOpenCallback(HomeDraftPresenter.this, draft));
                    // Only reached when restartCheck did not throw; DraftOpenCallback sets the
                    // flag back to false.
                    activity.canShowPopup = true;
                } catch (CheckNullException e) {
                    e.printStackTrace();
                    TrackerHub.instance.trackError(e);
                    VideoUtils.showToastRes(activity, R.string.data_empty_tip);
                }
            }

            @Override
            public void onDenied() {
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * No menu opens for the draft held in DraftSaver.currentDraft. A current draft with a positive
     * id matches by id; otherwise names are compared with Objects.equals, so a current draft with
     * id 0 named Trip blocks the menu for any draft named Trip.
     */
    @Override
    public void showMenuPopup(Draft draft) {
        Draft currDraft = DraftSaver.currentDraft;
        boolean isCurrentDraft = false;
        if (currDraft != null) {
            long currId = currDraft.getId();
            if (currDraft.getId() > 0) {
                if (currId == draft.getId()) isCurrentDraft = true;
            } else {
                // drafts without an id are matched by name
                isCurrentDraft = Objects.equals(currDraft.getName(), draft.getName());
            }
        }
        if (isCurrentDraft) return;

        DraftActionPopup popup = menuPopup;
        // The window is built and shown only while popupWindow is null; if a window already
        // exists, the call does nothing.
        if (popup.popupWindow == null) {
            popup.anchorView = LayoutInflater.from(popup.activity).inflate(2131493108, null);
            popup.popupWindow = new PopupWindow(popup.anchorView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popup.popupWindow.setOutsideTouchable(true);
            popup.popupWindow.setFocusable(true);
            StringHelpers.setTransparentBackground(popup.popupWindow);
            popup.popupWindow.setOnDismissListener(new DraftMenuDismissListener(popup));
            popup.setWindowAlpha(0.7F);
            // Each listener is bound to the tapped draft at the moment the window is built.
            popup.anchorView.findViewById(2131297556).setOnClickListener(new DraftMenuDeleteClickListener(popup, draft));
            View shareView = popup.anchorView.findViewById(2131297604);
            boolean isDemo = draft instanceof DemoDraft;
            // For demo drafts the two entries are hidden, but their listeners are still attached.
            if (isDemo) {
                shareView.setVisibility(View.GONE);
            }
            shareView.setOnClickListener(new DraftMenuRenameClickListener(popup, draft));
            View favorView = popup.anchorView.findViewById(2131297550);
            if (isDemo) {
                favorView.setVisibility(View.GONE);
            }
            favorView.setOnClickListener(new DraftMenuCopyClickListener(popup, draft));
            popup.anchorView.findViewById(2131297566).setVisibility(View.GONE);
            boolean enabled = Flags.ENABLED;
            popup.anchorView.findViewById(2131297559).setOnClickListener(new DismissMenuClickListener(popup));
            popup.popupWindow.setAnimationStyle(2131886341);
            // The window is only shown while the activity is neither destroyed nor finishing, so
            // it is not attached to an activity that is going away.
            if (!popup.activity.isDestroyed() && !popup.activity.isFinishing()) {
                StringHelpers.showAtLocation(popup.activity, popup.popupWindow, Gravity.BOTTOM, 0, 0);
            }
        }
    }

    /**
     * Returns true when the mode was applied; forced re-applies the current mode. Leaving edit
     * mode clears every draft's selected flag, and addButton is visible only in edit mode.
     */
    public boolean setEditMode(boolean editMode, boolean forced) {
        if (forced || adapter.editMode != editMode) {
            if (editMode) {
                adapter.editMode = true;
                adapter.notifyDataSetChanged();
                addButton.setVisibility(View.VISIBLE);
            } else {
                adapter.editMode = false;
                adapter.notifyDataSetChanged();
                for (Draft draft : adapter.drafts) {
                    draft.setSelected(false);
                }
                adapter.notifyDataSetChanged();
                addButton.setVisibility(View.GONE);
            }
            return true;
        }
        return false;
    }

    /**
     * Closes the action menu first, then builds a 275 dp wide window only while none exists, with
     * the name field filled with the draft's current name.
     */
    public void showRenamePopup(Draft draft) {
        menuPopup.dismissPopup();
        EditDraftPopup popup = renamePopup;
        if (popup.popupWindow == null) {
            popup.anchorView = LayoutInflater.from(popup.activity).inflate(2131493106, null);
            popup.popupWindow = new PopupWindow(popup.anchorView, VideoUtils.dp2px(popup.activity, 275.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
            popup.popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_FROM_FOCUSABLE);
            popup.popupWindow.setOutsideTouchable(true);
            popup.popupWindow.setFocusable(true);
            StringHelpers.setTransparentBackground(popup.popupWindow);
            popup.popupWindow.setOnDismissListener(new EditPopupDismissListener(popup));
            EditText nameInput = (EditText) popup.anchorView.findViewById(2131296596);
            nameInput.setText(draft.getName());
            nameInput.requestFocus();
            // The keyboard task is posted 100 ms later on the main handler rather than run
            // immediately.
            AppContext.Holder.INSTANCE.mainHandler.postDelayed(new ShowKeyboardTask(popup, nameInput), 100L);
            // The confirm listener receives the draft and the input field and reads the new name
            // from that field.
            popup.anchorView.findViewById(2131297545).setOnClickListener(new DraftEditConfirmListener(popup, draft, nameInput));
            popup.anchorView.findViewById(2131296666).setOnClickListener(new DismissClickListener(popup));
            popup.setWindowAlpha(0.7F);
            if (!popup.activity.isDestroyed() && !popup.activity.isFinishing()) {
                StringHelpers.showAtLocation(popup.activity, popup.popupWindow, Gravity.CENTER, 0, 0);
            }
        }
    }

    /**
     * On success, stores the server's demo list and reloads the drafts so demo entries appear;
     * failures are ignored and demoItems stays as it was.
     */
    public void fetchDemoList() {
        try {
            MontageApi instance = ServiceFactory.ApiFactory.create(MontageApi.class);
            instance.getDraftDemos().compose(VideoUtils.toRxTransformer(activity)).subscribe(new BaseObserver() {
                @Override
                public void onSuccess(BaseModel baseModel) {
                    // Unchecked cast: the response is assumed to be a BaseListModel of
                    // DraftDemoItem.
                    BaseListModel<DraftDemoItem> listModel = (BaseListModel<DraftDemoItem>) baseModel;
                    if (listModel != null) {
                        demoItems = listModel.getResult();
                        loadDrafts(null);
                    }
                }

                @Override
                public void onFailure(String s, @Nullable String s1, @Nullable Throwable throwable) {
                }
            });
        } catch (UninitializedPropertyAccessException e) {
            AppLog.e("unInit", "getDraft error,please reInit");
        }
    }

    /**
     * Appends one DemoDraft per demo item to the given list, then cleans demo files on the disk
     * executor, away from the calling thread, keeping only the file names collected here. With
     * null demoItems nothing is added and no cleanup runs.
     */
    public void loadDemoDrafts(List<Draft> drafts) {
        if (demoItems != null) {
            DemoDraftFiles demoDraftFiles = new DemoDraftFiles();
            ArrayList<String> usingFiles = new ArrayList<>();
            Iterator<DraftDemoItem> it = demoItems.iterator();
            while (it.hasNext()) {
                DraftDemoItem item = it.next();
                // This temporary draft only turns the md5 into the folder path used for the
                // lookup.
                DemoDraft temp = new DemoDraft();
                temp.setMd5(item.getMd5());
                DemoDraft demoDraft = demoDraftFiles.loadDraft(temp.getFolderPath());
                DemoDraft.STATE state = DemoDraft.STATE.UNDOWNLOAD;
                // A draft found on disk is marked DOWNLOADED and one not found is marked
                // UNDOWNLOAD; in both cases the server's title, description, cover, package URL
                // and md5 overwrite the local values.
                if (demoDraft == null) {
                    demoDraft = new DemoDraft();
                } else {
                    state = DemoDraft.STATE.DOWNLOADED;
                }
                demoDraft.setDownloadState(state);
                demoDraft.setAvailable(true);
                demoDraft.setName(item.getDraftTitle());
                demoDraft.setDesc(item.getDraftDesc());
                demoDraft.setCoverPath(item.getDraftUrl());
                demoDraft.setDownloadUrl(item.getPackageUrl());
                demoDraft.setMd5(item.getMd5());
                drafts.add(demoDraft);
                usingFiles.add(demoDraft.getFileName());
            }
            AppContext.Holder.INSTANCE.diskExecutor.execute(new DemoCleanupTask(demoDraftFiles, usingFiles));
        }
    }

    /**
     * Adds the draft to the adapter's selection without checking whether it is already there.
     */
    @Override
    public void onDraftStart(Draft draft) {
        adapter.selectedDrafts.add(draft);
    }

    /**
     * The tracker's weakly held draft decides the route: a real download to the draft's zip path
     * when the URL is non-empty, otherwise fake progress. Analytics are sent after either route
     * starts.
     */
    @Override
    public void downloadDemo(DemoDraft draft) {
        DemoDownloadTracker tracker = new DemoDownloadTracker(activity, draft, adapter);
        DemoDraft draft2 = tracker.draftRef.get();
        if (draft2 != null) {
            String zipPath = draft2.getZipPath();
            String url = draft2.getDownloadUrl();
            if (!url.isEmpty()) {
                Downloader.DownloaderHolder.INSTANCE.download(url, zipPath, new DemoDownloadListener(tracker));
            } else {
                tracker.startFakeProgress();
            }
        } else {
            tracker.startFakeProgress();
        }
        HashMap<String, Object> map = new HashMap<>();
        String name = draft.getName();
        map.put("channel", name);
        TrackerHub.instance.trackValues("Homepage_Draft_Download", map);
    }

    /**
     * Sets the new name, redraws, then saves the whole adapter list rather than only the renamed
     * draft.
     */
    @Override
    public void renameDraft(Draft draft, String name) {
        draft.setName(name);
        adapter.notifyDataSetChanged();
        getRepository().saveDrafts(adapter.drafts);
    }

    /**
     * Builds both popups, a VideoCheckPop and the template draft manager; initViews later creates
     * another VideoCheckPop and assigns it to compressor.
     */
    public HomeDraftPresenter(MainActivity activity) {
        this.activity = activity;
        this.menuPopup = new DraftActionPopup(activity);
        this.renamePopup = new EditDraftPopup(activity);
        this.compressor = new VideoCheckPop(activity);
        this.templateDraftManager = new UserTemplateDraftManager(this.activity);
    }

    /**
     * Created once in the constructor and reused; its window is built lazily in showMenuPopup.
     */
    public DraftActionPopup menuPopup;

    /**
     * Created once in the constructor; onDestroy dismisses its window and sets it to null.
     */
    public EditDraftPopup renamePopup;
}
