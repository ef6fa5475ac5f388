/*
 * Links the editor's undo and redo history with draft saving and the professional-resource flag.
 * As the operation listener, onOpChanged updates the undo and redo buttons and refreshes the
 * timeline. It also re-evaluates whether the latest record uses professional resources, while
 * onOpNeedSave saves a draft without a cover. restoreRecords rebuilds the session from saved
 * records and finishes the activity on null records, low memory or a load failure. saveDraft
 * prunes unused template drafts and then posts a single save task for the latest record. Its
 * DraftListener writes the resulting draft and the stale flag back into this controller.
 */
package app.editor.selector;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.eltator.library.recognize.bean.map.feature.FeatureEnum;
import com.eltator.library.video.bean.attachitem.VideoAttachItem;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.MaskMaster;
import com.eltator.library.video.bean.clip.MaskPicInPic;
import com.eltator.library.video.bean.professional.IProfessionalAnchor;
import com.eltator.library.video.bean.track.PasterTrack;
import com.eltator.library.video.core.VideoTextureView;
import com.eltator.library.video.draft.bean.Draft;
import com.eltator.library.video.widget.seek.VideoSeekView;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.video.op.IOpListener;
import com.eltator.vanilla.activity.video.op.OpManager;
import com.eltator.vanilla.activity.video.op.Record;
import com.eltator.vanilla.activity.video.viewmodel.ProfessionalViewModel;
import com.eltator.vanilla.widget.BanTouchFrameLayout;

import app.core.AppExecutors;
import app.video.util.VideoUtils;
import app.draft.ApplyDraftRunnable;
import app.draft.DraftManager;
import app.draft.manager.DraftSaveListener;
import app.draft.use.events.DraftUseBus;
import g.p.k.i.c1.events.ClearListener;
import app.editor.menu.Navigable;
import app.editor.menu.NavigationListener;
import app.render.drawing.RenderPresenter;
import app.timeline.mastertrack.MasterVideoTrack;
import app.ui.misc.dialog.InvalidDialog;
import app.video.edit.action.VideoEditPresenter;
import recognize.mask.RecognizeTrack;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * 操作记录恢复、草稿保存及专业资源标志更新
 */
public class ProfessionalController implements IOpListener, Navigable  {
    public ComponentActivity activity;
    public ViewModelProvider viewModelProvider;
    public VideoTextureView textureView;
    public ImageView coverView;
    public RenderPresenter previewPresenter;
    public VideoSeekView seekView;
    public NavigationListener toolbarPresenter;
    public ViewGroup container;
    public VideoEditPresenter sessionManager;

    public Draft draft;
    public OpManager opManager;
    /**
     * Set to true when a queued save is cancelled and back to false when a save completes. Both
     * changes come through DraftListener.
     */
    public boolean draftStale = false;
    // 为 true 时不保存草稿
    public boolean isBusy = false;
    public BanTouchFrameLayout touchLayer;
    public app.editor.selector.guide.GuideController guideController;

    /**
     * The intent extra is the default. A non-null draft under the same key in the saved state
     * replaces it, so a recreated activity restores what it last saved.
     */
    public static Draft getSourceDraft(final Activity activity, Bundle savedInstanceState) {
        Draft source = (Draft) activity.getIntent().getSerializableExtra("SOURCE_DRAFT");
        if (savedInstanceState != null) {
            Draft saveDraft = (Draft) savedInstanceState.getSerializable("SOURCE_DRAFT");
            if (saveDraft != null) {
                source = saveDraft;
            }
        }
        return source;
    }

    public void restoreRecords(List<Record> records, PasterTrack pasterTrack, boolean needMount, final ClearListener clearListener) {
        // Touch is re-enabled first, so the screen accepts touches on every path, including the
        // ones that finish the activity.
        touchLayer.setTouchable(true);
        if (records != null) {
            // The features used by every record are gathered, so the memory check covers the whole
            // restored history and not only the latest step.
            List<FeatureEnum> featureEnums = new ArrayList<>();
            for (Record record : records) {
                featureEnums.addAll(record.getUsedFeatureEnums());
            }
            if (VideoUtils.checkMemoryEnough(true, new int[1], featureEnums)) {
                if (needMount) {
                    new InvalidDialog(activity).show();
                }
                // The prepare callback is added before restoreDraft, so it is already registered
                // when the restored timeline prepares the texture view.
                textureView.addPrepareCallback(new DelayedRemoveTask(this));
                try {
                    sessionManager.restoreDraft(this.draft, records, pasterTrack, new MaskDismissListener(this, clearListener));
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    String debugInfo = MasterVideoTrack.debugInfo;
                    // No report is sent only when debugInfo is non-null and contains both
                    // "_compress" and "false". A null debugInfo is always reported.
                    if (debugInfo == null || !debugInfo.contains("_compress") || !debugInfo.contains("false")) {
                        ((AppExecutors.Pool) null).executors.io.execute(new DraftErrorReport(this, records, debugInfo, e));
                    }
                    VideoUtils.showToastRes(activity, R.string.clip_load_error);
                    activity.finish();
                }
            } else {
                VideoUtils.showToastRes(activity, R.string.not_enough_memory);
                activity.finish();
            }
        } else {
            activity.finish();
        }
    }

    public final void saveDraft(boolean saveCover) {
        // A draft whose file is named demo.d is never saved. This check runs before isBusy, so it
        // also applies while busy.
        if (this.draft != null && "demo.d".equals(new File(this.draft.getFilePath()).getName())) {
            return;
        }
        if (isBusy) {
            return;
        }
        HashSet<Draft> templateDrafts = null;
        Bitmap cover = null;
        // The duration is read now, on the calling thread, and handed to the queued task.
        long sourceTs = textureView.getDuration();

        if (saveCover) {
            cover = textureView.getImage(0);
            // With no template drafts or no record yet, templateDrafts stays null and nothing is
            // pruned.
            if (sessionManager.draftsByVideo.size() == 0 || opManager.getLastRecord() == null) {
                // 没有模板不需要处理
            } else {
                templateDrafts = new HashSet<>();
                List<com.eltator.library.video.bean.clip.Clip> clips = opManager.getLastRecord().getClips();
                Set<Map.Entry<com.eltator.library.video.bean.clip.Video, Draft>> entrySet = sessionManager.draftsByVideo.entrySet();
                // Each template draft is checked against the latest record's clips in order. A
                // video clip whose template id matches keeps the draft and adds it to
                // templateDrafts. A non-video clip reached before any match also keeps it, but
                // does not add it. For example, with clips [template video A, photo], draft B
                // meets no match on the first clip and is kept by the photo. With only
                // non-template videos, draft B is deleted.
                for (Map.Entry<com.eltator.library.video.bean.clip.Video, Draft> entry : entrySet) {
                    boolean inUse = false;
                    for (com.eltator.library.video.bean.clip.Clip clip : clips) {
                        if (clip instanceof com.eltator.library.video.bean.clip.Video) {
                            VideoAttachItem attachItem = ((com.eltator.library.video.bean.clip.Video) clip).getAttachItem();
                            if (attachItem.isTemplate()) {
                                com.eltator.library.video.bean.clip.Video key = entry.getKey();
                                VideoAttachItem templateAttachItem = key.getAttachItem();
                                if (templateAttachItem.getTemplateDraftId().equals(attachItem.getTemplateDraftId())) {
                                    inUse = true;
                                    templateDrafts.add(entry.getValue());
                                    break;
                                }
                            }
                        } else {
                            // 遇到非视频片段时保留该模板草稿
                            inUse = true;
                            break;
                        }
                    }
                    if (!inUse) {
                        sessionManager.userTemplateDraftManager.deleteDraft(entry.getValue());
                    }
                }
            }
        } else if (this.draft == null) {
            // Without saveCover, a cover is still taken when no draft exists yet, so the first
            // saved draft gets one.
            cover = textureView.getImage(0);
        }

        DraftManager draftManager = DraftManager.DraftManagerHolder.INSTANCE;
        DraftListener listener = new DraftListener();
        Record lastRecord = opManager.getLastRecord();
        // With no record, nothing is queued, but the cover capture above has already run.
        if (lastRecord != null) {
            List<Record> records = new ArrayList<>();
            records.add((Record) lastRecord.copy());
            String route = opManager.makeRecordRoute();
            Draft current = this.draft;
            if (current != null) {
                // The start event is posted only for an existing draft. A first save has none to
                // report.
                DraftUseBus.postStart(current);
            }
            // 只保留最新一次保存任务
            draftManager.handler.removeCallbacksAndMessages(null);
            // The listener's callbacks update draft and draftStale once the task finishes or is
            // cancelled.
            draftManager.handler.post(new ApplyDraftRunnable(draftManager, records, cover, sourceTs, route, templateDrafts, listener));
        }
    }

    @Override
    public void onOpChanged(List<Record> prevRecords, List<Record> nextRecords, boolean pre) {
        // Undo needs at least two records. With exactly one, the button is disabled, so the
        // history never goes back past its first record.
        boolean canPre = prevRecords.size() > 1;
        toolbarPresenter.updatePreEnable(canPre);
        boolean canNext = nextRecords.size() > 0;
        toolbarPresenter.updateNextEnable(canNext);
        // The timeline is redrawn only when pre is false.
        if (!pre) {
            seekView.getDrawer().refreshTimeline();
        }

        // 更新专业制作标志
        ProfessionalViewModel viewModel = viewModelProvider.get(ProfessionalViewModel.class);
        // With no records the professional flag and proResIds are left as they are.
        if (!prevRecords.isEmpty()) {
            ArrayList<String> unsureResIds = new ArrayList<>();
            boolean hasProfessional = false;
            // Only the newest record decides the flag, so undoing past a professional clip can
            // clear it.
            Record lastRecord = prevRecords.get(prevRecords.size() - 1);
            for (Clip clip : lastRecord.getClips()) {
                if (!(clip instanceof IProfessionalAnchor)) {
                    continue;
                }
                List<String> resIds;
                // Non-mask clips use the returned list as it is. Mask clips get a new list, so the
                // extra id is not appended to the list the clip returned.
                if (!(clip instanceof MaskMaster) && !(clip instanceof MaskPicInPic)) {
                    resIds = clip.getApplyResourceIds();
                } else {
                    // 抠图片段按所选识别特征追加对应资源
                    resIds = new ArrayList<>(clip.getApplyResourceIds());
                    // Both mask clip types are cast to RecognizeTrack, so they must implement it
                    // or a ClassCastException is thrown.
                    RecognizeTrack track = (RecognizeTrack) clip;
                    // At most one extra id is added. It is chosen in this order: custom feature,
                    // head feature, then any non-empty 3D tracking range.
                    if (track.getSelectFeature() == FeatureEnum.CUSTOM) {
                        resIds.add("menu_9545863111134656_9545863111134657");
                    } else if (track.getSelectFeature() == FeatureEnum.HEAD) {
                        resIds.add("menu_9545863111010004_9545863111010005");
                    } else if (!track.getRecognizeCategoryRange(FeatureEnum.TRACKING3D).getRangesMap().isEmpty()) {
                        resIds.add("menu_9545863111010002_9545863111010003");
                    }
                }
                // State 1 marks the id as professional and records it in proResIds. An id
                // with any other entry, null included, is skipped. Only ids with no entry at all
                // are queried.
                for (String resId : resIds) {
                    Integer state = viewModel.getResProMap().get(resId);
                    if (state != null && state == 1) {
                        viewModel.getProResIds().add(resId);
                        hasProfessional = true;
                        continue;
                    }
                    if (!viewModel.getResProMap().containsKey(resId)) {
                        unsureResIds.add(resId);
                    }
                }
            }
            // The boxed boolean is compared with the LiveData value, which may be null. A null
            // value therefore always gets set, while an unchanged flag triggers no setValue and no
            // observer notification.
            if (!Objects.equals(hasProfessional, viewModel.getIsProfessionalLiveData().getValue())) {
                viewModel.getIsProfessionalLiveData().setValue(hasProfessional);
            }
            if (!unsureResIds.isEmpty()) {
                // 状态未知的资源异步查询
                viewModel.checkUnsureRes(unsureResIds);
            }
        }
    }

    @Override
    public boolean onPre() {
        // This always reports the undo as handled. The button state is corrected later through
        // onOpChanged.
        opManager.prev();
        return true;
    }

    @Override
    public boolean onNext() {
        opManager.next();
        return true;
    }

    @Override
    public void onOpNeedSave() {
        // Saves triggered by operations pass false, so a cover is captured only when no draft
        // exists yet.
        saveDraft(false);
    }

    /**
     * An inner class, so its callbacks assign the enclosing controller's fields directly. getDraft
     * reads the controller's current draft at call time.
     */
    private class DraftListener implements DraftSaveListener {

        @Override
        public void onSaved(Draft draft) {
            ProfessionalController.this.draft = draft;
            draftStale = false;
        }

        @Override
        public void onCancelled() {
            draftStale = true;
        }

        @Override
        public Draft getDraft() {
            return draft;
        }
    }

}
