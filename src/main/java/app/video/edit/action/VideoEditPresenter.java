/*
 * Coordinates a video editing screen by joining the timeline model, the playback engine, the op
 * history and mask recognition. Most edits follow one pattern: open a sync on the sync controller,
 * begin a timeline transaction, change the timeline, and roll back if a track-limit error is
 * thrown. The change is then mirrored in the playback engine and the op manager, and the sync is
 * committed in a finally block. Segmentation results arrive through two callbacks that initEditor
 * registers and onDestroy removes; they turn result timestamps into frame indices and redraw the
 * mask in the live window. Op writers handed over in attachWriters replay each record into the
 * drawer, the timeline, the engine and the mask state. initEditor must run before most other
 * members, because they dereference the fields it sets.
 */
package app.video.edit.action;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.Pair;
import android.view.animation.CycleInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import kotlinx.coroutines.CoroutineScopeKt;
import app.track.impl.TrackerHub;
import app.draft.DraftManager;
import app.draft.manager.DraftSaver;
import g.p.k.i.videoedit.CoreSyncWrapper;
import g.p.k.i.videoedit.FlagHolder;
import g.p.k.i.videoedit.VideoOpInfoProvider;
import app.videocheck.VideoCheckPop;
import g.p.k.i.c1.tordevia.TordeViaPresenter;
import app.editor.selector.MaskInstructionHelper;
import app.editor.menu.LayerManager;
import app.transition.cache.MaskSegTask;
import app.transition.cache.VideoKey;
import app.transition.cache.TransitionTagManager;
import tool.item.ToolEnvironment;
import app.sync.SyncController;
import app.sync.SyncFacade;
import app.stat.event.ClipStatistics;
import app.log.AppLog;
import app.util.store.AppContext;
import app.video.replace.ClipTiming;
import app.video.op.VideoOp;
import app.timeline.mastertrack.ClipSync;
import app.media.library.video.touch.Touchable;
import editor.timeline.clip.ScrollListener;
import app.video.bridge.VideoInfoProvider;
import video.seek.result.TrackClipSet;
import app.timeline.selector.SelectedItem;
import app.timeline.selector.SelectorEventListener;
import app.video.editor.timeline.TimelineController;
import app.video.editor.timeline.TimelineEditor;
import app.video.editor.timeline.TimelineEditorHandle;
import recognize.mask.RecognizeTrack;
import recognize.mask.map.RecognizedMap;
import recognize.engine.version.ModelVersionResolver;
import app.reco.attach.callback.SegCallback;
import segment.result.SaveResult;
import app.model.store.ModelInfoKt;

import com.eltator.files.model.request.ClientModelInfo;
import com.eltator.library.base.exception.CheckNullException;
import com.eltator.library.recognize.bean.map.feature.FeatureEnum;
import com.eltator.library.recognize.seg.project.thing.find.FindSegType;
import com.eltator.library.record.AbsRecord;
import com.eltator.library.video.bean.Transition;
import com.eltator.library.video.bean.attachitem.VideoAttachItem;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.IHideClip;
import com.eltator.library.video.bean.clip.IRightEdgeClip;
import com.eltator.library.video.bean.clip.Master;
import com.eltator.library.video.bean.clip.PicInPic;
import com.eltator.library.video.bean.clip.RecognizeCaption;
import com.eltator.library.video.bean.clip.Sticker;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.library.video.bean.clip.tracking.AbsTracking3DItem;
import com.eltator.library.video.bean.clip.tracking.ITrackable;
import com.eltator.library.video.bean.clip.tracking.ITrackingItem;
import com.eltator.library.video.bean.track.PasterTrack;
import com.eltator.library.video.bean.track.PicInPicTrack;
import com.eltator.library.video.bean.track.Track;
import com.eltator.library.video.core.BaseNvsLiveWindow;
import com.eltator.library.video.draft.bean.Draft;
import com.eltator.library.video.widget.seek.VideoSeekView;
import com.eltator.library.video.widget.seek.module.longclick.displace.MOVE_TYPE;
import com.eltator.library.video.widget.seek.module.recognizer.SegResultRangeChangeListener;
import com.eltator.library.video.widget.seek.module.thumbnail.TrackNumLimitException;
import com.eltator.library.video.widget.seek.module.thumbnail.normal.DrawerMode;
import com.eltator.vanilla.activity.draft.bean.DraftInfos;
import com.eltator.vanilla.activity.video.menu.layer.mask.MaskPresenter;
import com.eltator.vanilla.activity.video.op.IOpWriter;
import com.eltator.vanilla.activity.video.op.OpManager;
import com.eltator.vanilla.activity.video.op.Record;
import com.eltator.vanilla.activity.video.widget.BaseDialogFragment;
import com.eltator.vanilla.activity.video.widget.keyframe.KeyFrameView;
import com.eltator.vanilla.activity.video.widget.touch.AbsTouchView;
import com.eltator.vanilla.activity.video.widget.touch.TouchContainer;
import com.eltator.vanilla.activity.video.widget.touch.Tracking3DTouchContainer;
import com.eltator.vanilla.backup.VersaDatabase;
import com.eltator.vanilla.template.draft.user.UserTemplateDraftManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CancellationException;

/**
 * Most fields are public and set only in initEditor, and several hold the same object under
 * different names. This lets the menus, tools and actions each read the name they expect.
 */
public class VideoEditPresenter implements TordeViaPresenter {
    /**
     * Created empty in the constructor and keyed by video.
     */
    public final HashMap<Video, Draft> draftsByVideo;
    /**
     * The simple class name, used as the fragment tag when the tracking attach dialog is shown.
     */
    public final String logTag;
    public AppCompatActivity activity;
    /**
     * A SyncFacade built in initEditor over the timeline editor, drawer, playback engine and op
     * manager. Edits open it with beginSync2 or runSynced and close it with commitTransaction.
     */
    public SyncController syncController;
    /**
     * The seek view's drawer; its drawer mode and mask-editing state decide how the tracks are
     * drawn.
     */
    public TimelineController timelineController;
    /**
     * The timeline view that supplies the drawer, presenter and toucher in initEditor; it is
     * redrawn after seg and tracking changes.
     */
    public VideoSeekView seekView;
    /** The seek view again, as the menu items read it (containsClip, checkTrackNumLimit). */
    public VideoSeekView trackView;
    /**
     * The touch layer over the preview. It is also passed as an op writer and registers the
     * animated matrices of pulseClipMatrix.
     */
    public TouchContainer touchContainer;
    /**
     * Passed as the last op writer in attachWriters, so it must implement IOpWriter.
     */
    public Tracking3DTouchContainer tracking3DTouchContainer;
    public KeyFrameView keyFrameView;
    /**
     * The seek view's presenter, which holds tracks, clips, selection and recognize state. Most
     * methods here delegate to it, and several other fields point at the same object.
     */
    public TimelineEditor timelineEditor;
    /**
     * The same presenter as timelineEditor and the same VideoOp as effectEditor, under the names
     * the actions read.
     */
    public TimelineEditor seekPresenter;

    /** The work space opened over the editor (the tracking attach page), null while none is open. */
    public app.video.editor.page.main.work.WorkSpace workSpace;
    /**
     * The same presenter as timelineEditor, assigned in the same chain in initEditor.
     */
    public TimelineEditor presenterManager;
    /** The same presenter again, as the tools (editor) and the voice recording layer (timeline) read it. */
    public TimelineEditor editor;
    public TimelineEditor timeline;
    /** The same presenter again, as the menu items read it (isPreviewing). */
    public TimelineEditor previewController;
    /**
     * The same VideoOp as effectEditor.
     */
    public VideoOp playbackController;
    /**
     * Cast to LayerManager in switchToPicInPic, so the environment passed to initEditor must be
     * one whenever that path runs.
     */
    public ToolEnvironment environment;
    /**
     * The seek view's toucher.
     */
    public TimelineEditorHandle handle;
    /**
     * Built in initEditor with this presenter. onDestroy cancels every MaskSegTask in its bindings
     * and then clears the bindings and callbacks.
     */
    public TransitionTagManager overlayManager;
    /**
     * flagA is set to true after each successful picture-in-picture add.
     */
    public FlagHolder flags;
    /**
     * A VideoOpInfoProvider over effectEditor, which is also installed on the timeline editor as
     * its video info provider.
     */
    public VideoInfoProvider toucherListener;
    /**
     * A CoreSyncWrapper over the timeline editor, returned by getEffectInfo.
     */
    public ClipSync stateHolder;
    /**
     * The playback and render engine. getLiveWindow and segSelectCallback also cast it to
     * BaseNvsLiveWindow, so the object passed in must be both types.
     */
    public VideoOp effectEditor;
    /**
     * Created fresh in each initEditor call. It owns the seg manager and the seg callbacks, and is
     * released in onDestroy.
     */
    public MaskPresenter maskPresenter;
    /**
     * Wraps the mask presenter. Its enabled and initialized flags decide whether
     * setTrackingEnabled and setMaskVisible act.
     */
    public MaskInstructionHelper segHelper;
    public OpManager opManager;
    /**
     * A VideoCheckPop created over the activity in initEditor.
     */
    public VideoCheckPop subPanel;
    /**
     * Whether the project changed outside the op history (a confirmed background replace sets it).
     */
    public final SaveState saveState = new SaveState();

    /**
     * A mutable holder, so the final saveState field can be shared and its flag changed in place.
     */
    public static final class SaveState {
        public boolean changed;
    }

    /**
     * Redraws the timeline after an edit that the op history did not record.
     */
    public void notifyEditChanged() {
        // Calls refreshAll on the timeline editor, without going through the op manager.
        this.timelineEditor.refreshAll();
    }

    /**
     * Set as the mask presenter's range listener in initEditor before timelineEditor is assigned;
     * the null check covers any call made before that assignment.
     */
    public final SegResultRangeChangeListener segRangeChangeListener = new SegResultRangeChangeListener() {
        @Override
        public void onRangeChanged(RecognizeTrack item, int familyId, int rectId, RangeType type) {
            if (timelineEditor != null) {
                timelineEditor.onSegRangeChanged(item, familyId, rectId, type);
            }
        }
    };
    /**
     * Registered as the mask presenter's default callback. onHide passes a finished result to the
     * timeline, with its timestamp turned into a frame index by integer division by 33333. For
     * example, 100000 / 33333 = 3.
     */
    public final SegCallback recognizeCallback = new SegCallback() {
        @Override
        public void onHide(@NonNull RecognizedMap familyId, @NonNull SaveResult rectId) {
            // Drops results for maps the timeline no longer contains.
            if (!timelineEditor.containsItem(familyId)) {
                return;
            }
            // The timeline receives the frame index, the feature, the category, the imprecise flag
            // and the frames linked to this update.
            timelineEditor.onSegResult(familyId,
                    (int) (rectId.timestamp / 33333L),
                    rectId.featureEnum,
                    rectId.category,
                    rectId.imprecise,
                    rectId.linkedUpdateFrames);
        }

        @Override
        public void onShow(@NonNull RecognizedMap map, @NonNull SaveResult rectId) {
            // Only cancellations are logged, with their frame index; other throwables reaching
            // onShow are not handled here.
            if (rectId.throwable instanceof CancellationException) {
                AppLog.debug("Seg", "Seg Cancel " + rectId.timestamp / 33333L);
            }
        }
    };
    /**
     * Registered under the instruction key. After the mask is drawn, the recognize progress is posted
     * to the main thread.
     */
    public final SegCallback segSelectCallback = new SegCallback() {
        @Override
        public void onHide(RecognizedMap familyId, SaveResult rectId) {
            // As in recognizeCallback, results for maps the timeline no longer contains are
            // ignored.
            if (!timelineEditor.containsItem(familyId)) {
                return;
            }
            // Decides whether the mask redraw is a full refresh, based on the result type and the
            // playhead frame.
            boolean refresh = VideoEditPresenter.needsSegRefresh(timelineEditor, getPlaybackController(), rectId);
            BaseNvsLiveWindow nvsLiveWindow = (BaseNvsLiveWindow) effectEditor;
            // For example, a timestamp of 70000 gives frame 2, because 70000 / 33333 = 2 with the
            // remainder dropped.
            int frameIndex = (int) (rectId.timestamp / 33333L);
            refreshMaskAndResume(timelineEditor, nvsLiveWindow, familyId, frameIndex, refresh);
            // The progress poster is queued on the main handler, so it runs after this callback
            // returns, in posting order.
            AppContext.MainHandlerHolder.INSTANCE.mainHandler.post(new RecognizeProgressPoster(VideoEditPresenter.this));
        }
    };
    /**
     * Filled by segWriter.read with the tracks whose custom category is missing from the record
     * being read.
     */
    public final List<RecognizeTrack> pendingSegs = new ArrayList<>();
    /**
     * Forwards records to the drawer: init calls onRecordStop, read calls onRecordPause and write
     * calls onRecordStart.
     */
    public final IOpWriter frameWriter = new IOpWriter() {
        @Override
        public void init(Record id) {
            timelineController.onRecordStop(id);
        }

        @Override
        public void read(Record rect) {
            timelineController.onRecordPause(rect);
        }

        @Override
        public void write(Record lines) {
            timelineController.onRecordStart(lines);
        }
    };
    /**
     * Forwards init, read and write of each record to the matching record methods of the timeline
     * editor.
     */
    public final IOpWriter seekWriter = new IOpWriter() {
        @Override
        public void init(Record id) {
            timelineEditor.initRecord(id);
        }

        @Override
        public void read(Record rect) {
            timelineEditor.readRecord(rect);
        }

        @Override
        public void write(Record lines) {
            timelineEditor.writeRecord(lines);
        }
    };
    /**
     * Only read acts, by redrawing the seek view; init and write do nothing.
     */
    public final IOpWriter viewWriter = new IOpWriter() {
        @Override
        public void init(Record id) {
        }

        @Override
        public void read(Record rect) {
            seekView.invalidate();
        }

        @Override
        public void write(Record lines) {
        }
    };
    /**
     * On read, compares the custom categories the timeline holds with those in the record.
     * Categories missing from the record are collected, running IFRAME and FIRST seg tasks are
     * aborted, and the collected pairs are applied off the main thread.
     */
    public final IOpWriter segWriter = new CategoryOpWriter(this) {
        @Override
        public void init(Record id) {
        }

        @Override
        public void read(Record rect) {
            // Pairs of track and custom category name as the timeline holds them before the record
            // is applied.
            Set<Pair<RecognizeTrack, String>> oldSeg = timelineEditor.getCustomCategories();
            Set<String> newSeg = new HashSet<>();

            // Collects custom category names from every recognize track in the record; clips of
            // other kinds are skipped.
            for (Clip clip : rect.getClips()) {
                if (!(clip instanceof RecognizeTrack)) {
                    continue;
                }

                for (Pair<FeatureEnum, String> f : ((RecognizeTrack) clip).getRecognizeCategoryRange(null).getAllCategories()) {
                    if (f.first == FeatureEnum.CUSTOM) {
                        newSeg.add(f.second);
                    }
                }
            }

            // Holds the pairs whose category is not in the record.
            List<Pair<RecognizeTrack, String>> retainedSegs = new ArrayList<>();

            // For example, the timeline holds (A, "dog") and (B, "cat") and the record names only
            // "dog". B is then added to pendingSegs and (B, "cat") to retainedSegs.
            for (Pair<RecognizeTrack, String> pair : oldSeg) {
                if (newSeg.contains(pair.second)) {
                    continue;
                }
                pendingSegs.add(pair.first);
                retainedSegs.add(pair);
            }

            // Only IFRAME and FIRST tasks are aborted before the new categories are applied.
            List<FindSegType> types = new ArrayList<>();
            types.add(FindSegType.IFRAME);
            types.add(FindSegType.FIRST);
            maskPresenter.abortTasks(types);

            // The runnable gets this writer, which exposes the presenter, and the collected pairs,
            // and runs on the io executor.
            AppContext.MainHandlerHolder.INSTANCE.ioExecutor.execute(new ApplyMaskCategoriesRunnable(this, retainedSegs));
        }

        @Override
        public void write(Record lines) {
        }
    };
    /**
     * On read, prepares mask resources for the recognize tracks the timeline now holds.
     * MaskApplyCallback receives the same list when they are ready.
     */
    public final IOpWriter segRecognizeWriter = new MaskSegOpWriter(this) {
        @Override
        public void init(Record id) {

        }

        @Override
        public void read(Record rect) {
            List<RecognizeTrack> items = timelineEditor.getRecognizeTracks();
            maskPresenter.prepareResources(items, new MaskApplyCallback(this, items));
        }

        @Override
        public void write(Record lines) {

        }
    };

    /**
     * Sets only the draft map and log tag; every other reference comes from initEditor.
     */
    public VideoEditPresenter() {
        this.draftsByVideo = new HashMap<>();
        this.logTag = this.getClass().getSimpleName();
    }

    /**
     * Redraws the mask for the frame. Then, if the presenter is not prepared and the window is
     * paused, playback resumes only when recognition covers the span from the playhead to 166665
     * past it.
     */
    public static void refreshMaskAndResume(TimelineEditor presenter, BaseNvsLiveWindow liveWindow, RecognizedMap familyId, int rectId, boolean refresh) {
        liveWindow.refreshMask(familyId, rectId, refresh);

        if (!presenter.isPrepared() && liveWindow.isPausing()) {
            long startUsAfterResume = liveWindow.getCurrentPosition();
            // For example, a playhead at 1000000 checks the range 1000000 to 1166665; 166665 is
            // five times 33333.
            long endUsAfterResume = 166665L + startUsAfterResume;
            if (presenter.isRecognizeFinishedInRange(startUsAfterResume, endUsAfterResume)) {
                liveWindow.resume();
            }
        }
    }

    /**
     * SEG_NO_REFRESH and PLAY never refresh, while FIRST, SEEK, SEG, IFRAME and THUMB always do.
     * Other types refresh when the result's frame equals the playhead's frame inside the clip, or
     * when the clip is missing or not a video.
     */
    public static boolean needsSegRefresh(TimelineEditor presenter, VideoOp effectEditor, SaveResult rectId) {
        if (rectId.type == FindSegType.SEG_NO_REFRESH || rectId.type == FindSegType.PLAY) {
            return false;
        }

        if (rectId.type == FindSegType.FIRST || rectId.type == FindSegType.SEEK ||
                rectId.type == FindSegType.SEG || rectId.type == FindSegType.IFRAME ||
                rectId.type == FindSegType.THUMB) {
            return true;
        }

        // A null clip fails the instanceof test and falls through to true.
        Clip clip = presenter.findClip(rectId.segResource.id);
        if (clip instanceof Video) {
            Video video = (Video) clip;
            // The engine position is mapped into the clip's internal time, adjusted by
            // getSeekMaskTime, and divided down to a frame. For example, an adjusted 66670 and a
            // result timestamp of 70000 both give frame 2, so the result is true.
            long clipPts = effectEditor.getCurrentPosition();
            clipPts = video.convertInternalTimeStamp(clipPts);
            clipPts = video.getSeekMaskTime(clipPts, clipPts);
            clipPts = clipPts / 33333L;

            long resultPts = rectId.timestamp / 33333L;
            return clipPts == resultPts;
        }

        return true;
    }

    public Clip findClip(String value) {
        return this.timelineEditor.findClip(value);
    }

    public List<Video> getVideos() {
        return this.timelineEditor.getVideos();
    }

    /**
     * Order matters here. The mask presenter and its helper come first, then the view and engine
     * references, then the objects built from them (sync facade, sync wrapper, info provider),
     * then the seg callbacks. Starting playback is posted last.
     */
    public void initEditor(AppCompatActivity activity, VideoSeekView drawerAndPresenter,
                           TouchContainer touchContainer, Tracking3DTouchContainer tracking3DTouchContainer,
                           VideoOp playbackController, ToolEnvironment environment, OpManager opManager,
                           KeyFrameView keyFrameView, UserTemplateDraftManager userTemplateDraftManager) {

        this.maskPresenter = new MaskPresenter();
        this.segHelper = new MaskInstructionHelper(this, this.maskPresenter);

        this.maskPresenter.setRangeListener(segRangeChangeListener);

        // Looks up the stored client model info for the TRACK feature at its resolved version. The
        // track model is prepared only when an entry is found.
        ClientModelInfo clientInfo = ModelInfoKt.findClientModelInfo("TRACK", ModelVersionResolver.getFeatureVersion("TRACK"), VersaDatabase.getInstance());
        if (clientInfo != null) {
            this.maskPresenter.prepareTrackModel(clientInfo);
        }

        this.activity = activity;
        this.seekView = this.trackView = drawerAndPresenter;
        this.environment = environment;
        this.timelineController = drawerAndPresenter.getDrawer();
        // Every presenter alias points at the one presenter from the seek view.
        this.timelineEditor = this.seekPresenter = this.presenterManager = this.previewController = this.editor = this.timeline = drawerAndPresenter.getPresenter();
        this.handle = drawerAndPresenter.getToucher();
        this.touchContainer = touchContainer;
        this.tracking3DTouchContainer = tracking3DTouchContainer;
        this.effectEditor = this.playbackController = playbackController;
        this.opManager = opManager;
        this.keyFrameView = keyFrameView;
        this.userTemplateDraftManager = userTemplateDraftManager;
        this.flags = new FlagHolder();
        // Built only after the editor, drawer, engine and op manager fields are set, because it
        // takes all four.
        this.syncController = new SyncFacade(this.timelineEditor, this.timelineController, this.effectEditor, this.opManager);
        this.stateHolder = new CoreSyncWrapper(this.timelineEditor);
        // The same provider object is stored as toucherListener and installed on the timeline
        // editor.
        VideoOpInfoProvider infoProvider = (VideoOpInfoProvider) (this.toucherListener = new VideoOpInfoProvider(this.effectEditor));
        this.timelineEditor.setVideoInfoProvider(infoProvider);

        // Instruction seg results go to segSelectCallback under this key; all other results go to
        // the default recognizeCallback.
        this.maskPresenter.addCallback("INSTRUCTION_SEG_CALLBACK", this.segSelectCallback);
        this.maskPresenter.addDefaultCallback(this.recognizeCallback);

        this.overlayManager = new TransitionTagManager(activity, this);

        subPanel = new VideoCheckPop(activity);

        // Posted rather than run inline, so the mask refresh starts only after this method and the
        // current main-thread message finish (onDestroy hides the mask again).
        AppContext.MainHandlerHolder.INSTANCE.mainHandler.post(new PlaybackStarter(this));
    }

    @Override
    public boolean isShowing() {
        return this.timelineEditor.isShowing();
    }

    /**
     * True when recognition is finished from startPosition to 166665 past it.
     */
    @Override
    public boolean isReadyAt(long startPosition) {
        return isRecognizeFinishedAt(this.timelineEditor, startPosition);
    }

    /**
     * For example, endTimeUs of 2000000 checks the range 2000000 to 2166665.
     */
    public static boolean isRecognizeFinishedAt(TimelineEditor presenter, long endTimeUs) {
        long endMargin = 166665L + endTimeUs;
        return presenter.isRecognizeFinishedInRange(endTimeUs, endMargin);
    }

    /**
     * The main video is read between beginRead and endRead on the timeline editor.
     */
    public Video getCurrentVideo() {
        this.timelineEditor.beginRead();
        Video video = this.timelineEditor.getMainVideo();
        this.timelineEditor.endRead();
        return video;
    }

    /**
     * The selected clip when it is a video; else the main video at the playhead is selected first
     * (selectDefaultVideo, as the beauty layer does), so the filter layer's tick and cancel find it
     * selected.
     */
    public Video getSelectedVideo() {
        if (!(getCurrentClip() instanceof Video)) {
            selectDefaultVideo();
        }
        Clip clip = getCurrentClip();
        // If the selection is still not a video after selectDefaultVideo, the main video is
        // returned unselected.
        return clip instanceof Video ? (Video) clip : getCurrentVideo();
    }

    /**
     * Selects the main video (getCurrentVideo); the beauty layer calls it when the current clip is
     * not a video.
     */
    public void selectDefaultVideo() {
        this.timelineEditor.selectVideo(getCurrentVideo());
    }

    /**
     * Acts only when the helper is enabled and the requested state differs from its initialized
     * flag. Enabling redraws the mask; disabling stops background seg work.
     */
    public void setTrackingEnabled(boolean enabled) {
        if (this.segHelper.enabled && this.segHelper.initialized != enabled) {
            this.segHelper.initialized = enabled;
            if (enabled) {
                this.segHelper.refreshMask();
            } else if (this.segHelper.enabled) {
                this.segHelper.maskPresenter.stopBackground();
            }
        }
    }

    /**
     * Opens a sync and a transaction, then adds the item as a picture-in-picture. A track-limit
     * error rolls back the transaction and is rethrown, and the sync is committed in every case.
     */
    public TrackClipSet addPicInPicFromItem(VideoAttachItem item) throws TrackNumLimitException {
        TrackClipSet pic;
        this.syncController.beginSync2();

        try {
            AbsRecord transaction = this.timelineEditor.beginTransaction();

            try {
                pic = this.timelineEditor.addVideo(item);
            } catch (TrackNumLimitException rect) {
                this.timelineEditor.rollbackTransaction(transaction);
                throw rect;
            }

            // The tracking event and flagA are set only after the add succeeds.
            TrackerHub.instance.track("PhotoAlbum_AddPIP_Import");
            this.flags.flagA = true;

            Track track = pic.track;
            PicInPic clip = (PicInPic) pic.clip;

            // The engine gets the full track list along with the new track and clip, so it can
            // place the clip among the other layers.
            this.effectEditor.addPicInPic(this.timelineEditor.getTrackList(), (PicInPicTrack) track, clip);

            this.opManager.addPicInPic(clip);

            // PicInPicUpdateTask runs 200 ms later on the main handler, outside this sync.
            AppContext.MainHandlerHolder.INSTANCE.mainHandler.postDelayed(new PicInPicUpdateTask(this, clip), 200L);
        } finally {
            this.syncController.commitTransaction();
        }

        return pic;
    }

    /**
     * Uses the same sync, transaction and rollback steps as addPicInPicFromItem, but for an
     * existing PicInPic. Instead of a delayed update it plays the pulse animation and records no
     * tracking event.
     */
    public TrackClipSet addPicInPic(PicInPic pip) throws TrackNumLimitException {
        TrackClipSet pic;
        this.syncController.beginSync2();

        try {
            AbsRecord transaction = this.timelineEditor.beginTransaction();

            try {
                pic = this.timelineEditor.addPicInPic(pip);
            } catch (TrackNumLimitException rect) {
                this.timelineEditor.rollbackTransaction(transaction);
                throw rect;
            }

            this.flags.flagA = true;

            Track track = pic.track;
            PicInPic clip = (PicInPic) pic.clip;

            this.effectEditor.addPicInPic(this.timelineEditor.getTrackList(), (PicInPicTrack) track, clip);

            this.opManager.addPicInPic(clip);

            this.pulseClipMatrix(clip, false);
        } finally {
            this.syncController.commitTransaction();
        }

        return pic;
    }

    public long getPlaybackPosition() {
        return this.effectEditor.getCurrentPosition();
    }

    public void setLooping(boolean mode) {
        this.timelineEditor.setLooping(mode);
    }

    /**
     * Returns a new one-element list holding this presenter on each call.
     */
    public List<VideoEditPresenter> asList() {
        ArrayList<VideoEditPresenter> presenters = new ArrayList<>();
        presenters.add(this);
        return presenters;
    }

    /**
     * A null clip clears the selection and both playback edges. Otherwise the selection becomes
     * this clip alone, and playback is limited to its in and out points. The selector handles take
     * no touch while a clip is highlighted.
     */
    public void highlightClip(Clip clip) {
        if (clip != null) {
            ArrayList<String> selectedString = new ArrayList<>();
            selectedString.add(clip.getId());

            this.timelineEditor.setSelectedClipIds(selectedString);
            this.timelineEditor.setSelectMode(true);
            ((app.video.keyframe.adjust.TimelineController) this.seekView.getToucher()).pasterTool.setTouchEnabled(false);

            // Playback is bounded to the clip's in and out points until the edges are cancelled.
            effectEditor.assignLeftEdge(clip.getInPoint());
            effectEditor.assignRightEdge(clip.getOutPoint());
        } else {
            this.timelineEditor.setSelectedClipIds(null);
            this.timelineEditor.setSelectMode(false);
            ((app.video.keyframe.adjust.TimelineController) this.seekView.getToucher()).pasterTool.setTouchEnabled(true);

            effectEditor.cancelLeftEdge();
            effectEditor.cancelRightEdge();
        }
    }

    public DrawerMode getDrawerMode() {
        return this.timelineController.getDrawerMode();
    }

    public float getRecognizeProgress() {
        return this.timelineEditor.getRecognizeProgress();
    }


    /**
     * Null when nothing is selected.
     */
    @Nullable
    public Clip getCurrentClip() {
        return this.timelineEditor.getSelectedClip();
    }

    /** Makes clip the selected (edited) one, e.g. the mask clip a switch has just created. */
    public void setClip(Clip clip) {
        this.timelineEditor.selectClip(clip, false);
    }

    /** The seg manager the mask presenter works with (the mask panel restores clips through it). */
    public com.eltator.library.recognize.seg.SegManager getSegManager() {
        return this.maskPresenter.segManager;
    }

    /**
     * While a panel edits the mask of a clip the tracks draw in the mask editing state; null ends
     * it. The edited clip itself stays the selected one (getCurrentClip).
     */
    public void setEditingClip(@Nullable Clip clip) {
        this.timelineController.setMaskEditing(clip != null);
    }

    /**
     * While a panel edits the current clip (the beauty menu, from createView to onDismiss) the
     * tracks draw in the editing state, as for setEditingClip.
     */
    public void setEditing(boolean editing) {
        this.timelineController.setMaskEditing(editing);
    }

    /**
     * The mask panel moved between an origin mode and an edit mode: the frame at the playhead is
     * drawn again in the new mode, and the timeline with it.
     */
    public void refreshEditMode() {
        // Seeking to the current position makes the frame under the playhead redraw in the new
        // mode.
        this.getLiveWindow().seekTo(this.getPlaybackPosition());
        this.timelineEditor.refreshTimeline();
        this.seekView.invalidate();
    }

    /**
     * The playback controller as the live window that draws the masks (as segSelectCallback uses
     * it).
     */
    public BaseNvsLiveWindow getLiveWindow() {
        return (BaseNvsLiveWindow) this.effectEditor;
    }

    public Pair<ITrackingItem, AbsTracking3DItem> getTrackingPair() {
        return this.timelineEditor.getSelectedTrackingPair();
    }

    public Transition getTransition() {
        return this.timelineEditor.getSelectedTransition();
    }

    public SyncController getSyncManager() {
        return this.syncController;
    }

    /**
     * Records the clip's track order for statistics when the clip has a track. It then runs
     * MasterSwitcher inside the sync with the factory and clip, and casts the result to
     * TrackClipSet.
     */
    public final TrackClipSet createPicInPicTrack(PicInPic clip, final PicInPicFactory picInPicFactory) {
        TimelineEditor presenter = this.timelineEditor;

        Track clipTrack = presenter.findTrack(clip);

        if (clipTrack != null) {
            ClipStatistics.lastVideoOrder = clipTrack.getOrder();
        }

        final PicInPic picInPic = clip;

        return (TrackClipSet) this.syncController.runSynced(new MasterSwitcher(this, picInPicFactory, picInPic));
    }

    /**
     * Removes both seg callbacks before releasing the mask presenter, then destroys the op
     * manager, hides the mask, and cancels and clears the overlay manager's tasks.
     */
    public void onDestroy() {
        this.maskPresenter.removeSegCallback(this.segSelectCallback);
        this.maskPresenter.removeSegCallback(this.recognizeCallback);
        this.maskPresenter.release();
        this.opManager.onDestroy();
        this.setMaskVisible(false);
        TransitionTagManager manager = this.overlayManager;
        for (Map.Entry<VideoKey, MaskSegTask> entry : manager.bindings.entrySet()) {
            // Each MaskSegTask is cancelled as a coroutine scope with no cause.
            CoroutineScopeKt.cancel(entry.getValue(), null);
        }
        manager.bindings.clear();
        manager.callbacks.clear();
    }

    /**
     * Showing always redraws the mask; hiding stops background seg work only when the helper is
     * enabled.
     */
    public void setMaskVisible(boolean show) {
        if (show) {
            this.segHelper.refreshMask();
        } else {
            MaskInstructionHelper helper = this.segHelper;
            if (helper.enabled) {
                helper.maskPresenter.stopBackground();
            }
        }
    }

    /**
     * Starting runs seg over the recognize tracks from the playhead to the engine's maximum
     * duration, and does nothing if there is no timeline editor. Stopping ends forced seg on the
     * seg manager.
     */
    public void setRecognizing(boolean start) {
        if (start) {
            TimelineEditor presenter = this.timelineEditor;
            if (presenter == null) {
                return;
            }
            this.maskPresenter.updateSegRange(presenter.getRecognizeTracks(), this.effectEditor.getCurrentPosition(),
                    this.effectEditor.getMaxDuration());
        } else {
            this.maskPresenter.segManager.stopForceSeg();
        }
    }

    /**
     * Returns every clip, since the class filter is Clip itself.
     */
    public List<Clip> getClips() {
        return this.timelineEditor.getClips(Clip.class);
    }

    @Override
    public List<RecognizeTrack> getItems() {
        return this.timelineEditor.getRecognizeTracks();
    }

    /**
     * The touch container viewed as an AbsTouchView.
     */
    public AbsTouchView getTouchView() {
        return this.touchContainer;
    }

    @Override
    public boolean containsItem(RecognizedMap familyId) {
        return this.timelineEditor.containsItem(familyId);
    }

    public VideoOp getPlaybackController() {
        return this.effectEditor;
    }

    public VideoSeekView getSeekView() {
        return this.seekView;
    }

    /**
     * Does nothing; teardown is done in onDestroy.
     */
    @Override
    public void release() {
    }

    public void playRange(long startUs, long endUs) {
        this.getPlaybackController().play(startUs, endUs);
    }

    /**
     * Uses the engine's interruptStop, unlike stopPlayback, which calls stop.
     */
    public void pausePlayback() {
        this.getPlaybackController().interruptStop();
    }

    public void stopPlayback() {
        this.getPlaybackController().stop();
    }

    @Override
    public boolean isPrepared() {
        return this.timelineEditor.isPrepared();
    }

    /** Whether the clip can be edited: a clip that is there and not the ending (TimelineEditor.canOperate). */
    public boolean checkClipWritable(@Nullable Clip clip) {
        return clip != null && this.timelineEditor.canOperate(clip);
    }

    public final boolean isClipSelected(@Nullable Clip clip) {
        return this.timelineEditor.isSelected(clip);
    }

    @Override
    public MaskPresenter getMaskPresenter() {
        return this.maskPresenter;
    }

    /**
     * Refreshes the track's recognize state from time 0 and then redraws the seek view.
     */
    public void refreshSeg(RecognizeTrack track) {
        this.timelineEditor.refreshRecognize(track, 0L);
        this.seekView.invalidate();
    }

    /**
     * Only RecognizeTrack clips start recognition; any other clip is ignored. MaskChangeListener
     * and MaskCompleteRefresher receive the progress and completion.
     */
    public void startMaskRecognize(Clip clip) {
        if (clip instanceof RecognizeTrack) {
            RecognizeTrack track = (RecognizeTrack) clip;
            this.maskPresenter.prepareResource(track, false, new MaskChangeListener(this), new MaskCompleteRefresher(this));
        }
    }

    @Override
    public ClipSync getEffectInfo() {
        return this.stateHolder;
    }

    public void removeScrollListener(ScrollListener onScrollListener) {
        this.getSeekView().removeOnScrollListener(onScrollListener);
    }

    public void removeSelectorListener(SelectorEventListener onSelectChangeListener) {
        this.getSeekView().removeOnSelectorChangedListener(onSelectChangeListener);
    }

    /** Selects the clip in the timeline and tells the selection listeners; null clears the selection. */
    public void removeClip(Clip clip) {
        this.timelineEditor.selectClip(clip, true);
    }

    public void addScrollListener(ScrollListener onScrollListener) {
        this.getSeekView().addOnScrollListener(onScrollListener);
    }

    public void addSelectorListener(SelectorEventListener onSelectChangeListener) {
        this.getSeekView().addOnSelectorChangedListener(onSelectChangeListener);
    }

    public void setDrawerMode(DrawerMode mode) {
        this.timelineController.setDrawerMode(mode);
    }

    /**
     * ClipFlipper runs inside the sync with this clip.
     */
    public void onClipRemoved(Clip clip) {
        this.syncController.runSynced(new ClipFlipper(this, clip));
    }

    /**
     * Runs RecognizeCaptionAction inside the sync and returns its result as a list, which may be
     * null.
     */
    @Nullable
    public List<RecognizeCaption> recognizeCaptions(List<ClipTiming> clipsubs, List<RecognizeCaption> captions,
                                                    Clip clip, @RecognizeCaption.Type int type) {
        return (List) this.syncController.runSynced(new RecognizeCaptionAction(this, clipsubs, clip, type, captions));
    }

    /**
     * Opens a transaction and adds a clip between sodiumUs and s, then sets up the sticker in the
     * engine and op manager. If that setup throws a NullPointerException, the transaction is
     * rolled back and null is returned. No sync is opened here.
     */
    public Sticker addSticker(String absPath, String path, String rootPath, String netPath,
                              long sodiumUs, long s, String categoryType, boolean isNeedDeleteFile) {
        AbsRecord transaction = this.timelineEditor.beginTransaction();
        TrackClipSet trackSet = this.timelineEditor.addClip(sodiumUs, s);
        Sticker clip = (Sticker) trackSet.clip;
        PasterTrack clipTrack = (PasterTrack) trackSet.track;
        try {
            this.effectEditor.addSticker(this.timelineEditor.getTrackList(), clipTrack,
                    clip, absPath, path, rootPath, netPath, categoryType);
            this.timelineEditor.setNeedDeleteFile(clip, isNeedDeleteFile);
            this.opManager.addSticker(clip);
            // The pulse passes isNeedDeleteFile on to changeClipMatrix.
            this.pulseClipMatrix(clip, true);
            return clip;
        } catch (NullPointerException exception) {
            this.timelineEditor.rollbackTransaction(transaction);
            exception.printStackTrace();
            return null;
        }
    }

    /**
     * Moves the master onto a picture-in-picture track inside a sync and a transaction.
     * Track-limit and null-check errors roll the transaction back and are rethrown; on success the
     * engine and op manager are updated and the menu switches to picture-in-picture if needed.
     */
    public TrackClipSet switchToPicInPic(Master master, Track<PicInPic> track, MOVE_TYPE moveType, long start, long end,
                                         Master target, boolean autoAdjust, VideoAttachItem item)
            throws TrackNumLimitException, CheckNullException {
        TrackClipSet clipSet;
        this.syncController.beginSync2();

        try {
            // The order is recorded before the move, so it still reflects the master's original
            // track.
            ClipStatistics.recordVideoOrder(this.timelineEditor, master);
            AbsRecord transaction = this.timelineEditor.beginTransaction();

            try {
                clipSet = this.timelineEditor.movePicInPic(master, track, moveType, start, end, target, autoAdjust);
            } catch (TrackNumLimitException | CheckNullException exception) {
                this.timelineEditor.rollbackTransaction(transaction);
                throw exception;
            }

            ClipStatistics.reportLayerInsert(this.timelineEditor, master, clipSet.clip);

            PicInPicTrack picInPicTrack = (PicInPicTrack) clipSet.track;
            PicInPic picInPic = (PicInPic) clipSet.clip;
            this.effectEditor.switchToPicInPic(this.timelineEditor.getTrackList(), picInPic, picInPicTrack, master);

            // A UHD source on the master is carried over to the new picture-in-picture clip: its
            // attach item takes the master item's paths and UHD state.
            if (master.getAttachItem().isUHDVideoSrc()) {
                picInPic.getAttachItem().copy(item);
            }

            this.opManager.switchToPicInPic(master, picInPic);

            // If the drawer is not yet in picture-in-picture mode, the environment's clip
            // presenter switches to PicInPic.
            if (this.timelineController.getDrawerMode() != DrawerMode.PIC_IN_PIC) {
                ((LayerManager) this.environment).applyClipPresenter(PicInPic.class);
            }
        } finally {
            this.syncController.commitTransaction();
        }

        return clipSet;
    }

    /**
     * Prepares the timeline for writing and attaches the engine and sync to the op manager. It
     * then attaches the writers as an array, whose order is the order they are passed. Because of
     * the array type, the touch view and the tracking container must implement IOpWriter.
     */
    public void attachWriters() {
        this.timelineEditor.prepareWrite();
        this.opManager.attachVideoOp(this.effectEditor);
        this.opManager.attachSyncManager(this.syncController);
        IOpWriter[] writers = {
                this.segWriter, this.seekWriter, this.frameWriter,
                new IOpWriter() {
                    @Override
                    public void init(Record id) {
                        VideoEditPresenter.this.effectEditor.init(id);
                    }

                    @Override
                    public void read(Record rect) {
                        VideoEditPresenter.this.effectEditor.read(rect);
                    }

                    @Override
                    public void write(Record lines) {
                        VideoEditPresenter.this.effectEditor.write(lines);
                    }
                },
                this.segRecognizeWriter,
                this.getTouchView(), this.viewWriter, this.tracking3DTouchContainer};
        this.opManager.attachOpWriter(writers);
    }

    /**
     * Rebuilds mask state from the last of the records. It collects that record's recognize
     * tracks, prepares mask times for its videos, and calls PasterRecordSubmitCallback once the
     * resources are prepared.
     */
    public void restoreDraft(Draft draft, List<Record> records, PasterTrack pasterTrack, MaskPresenter.DoneCallback callback) {

        // An empty records list throws here, since the index is -1.
        Record record = records.get(records.size() - 1);
        List<Clip> clips = record.getClips();
        List<RecognizeTrack> segTracks = new ArrayList<>();

        for (Clip clip : clips) {
            if (clip instanceof RecognizeTrack) {
                segTracks.add((RecognizeTrack) clip);
            }
            if (clip instanceof Video) {
                Video video = (Video) clip;
                video.prepareMaskTime();
            }
        }

        this.maskPresenter.prepareResources(segTracks, new PasterRecordSubmitCallback(this, record, pasterTrack, callback, records, draft));
    }

    /**
     * Plays a 200 ms scale pulse on the clip. Under CycleInterpolator(1) the fraction follows one
     * sine period, so the value goes 1, 1.1, 1, 0.9, back to 1; for example, a quarter of the way
     * in it reaches 1.1. The clip must also be a Clip for the casts in the listener.
     */
    public void pulseClipMatrix(final Touchable clip, final boolean isNeedDeleteFile) {
        final Matrix animMatrix = new Matrix();
        ValueAnimator animator = new ValueAnimator();
        animator.setFloatValues(1f, 1.1f);
        animator.setDuration(200);
        animator.setInterpolator(new CycleInterpolator(1));
        animator.addUpdateListener(new MatrixScaleListener(this, clip, animMatrix, isNeedDeleteFile));
        // On start the shared matrix is registered on the touch view and the engine. On cancel or
        // end it is unregistered from both, and each callback calls changeClipMatrix.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                VideoEditPresenter.this.getTouchView().registerAnimationClipMatrix(clip, animMatrix);
                VideoEditPresenter.this.effectEditor.registerAnimationClipMatrix((Clip) clip, animMatrix);
                VideoEditPresenter.this.effectEditor.changeClipMatrix((Clip) clip, isNeedDeleteFile);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                VideoEditPresenter.this.getTouchView().unregisterAnimationClipMatrix(clip);
                VideoEditPresenter.this.effectEditor.unregisterAnimationClipMatrix((Clip) clip);
                VideoEditPresenter.this.effectEditor.changeClipMatrix((Clip) clip, isNeedDeleteFile);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                VideoEditPresenter.this.getTouchView().unregisterAnimationClipMatrix(clip);
                VideoEditPresenter.this.effectEditor.unregisterAnimationClipMatrix((Clip) clip);
                VideoEditPresenter.this.effectEditor.changeClipMatrix((Clip) clip, isNeedDeleteFile);
            }
        });
        animator.start();
    }

    /**
     * The left edge comes from rect and the right edge from id.
     */
    public void assignEdges(long rect, long id) {
        effectEditor.assignLeftEdge(rect);
        effectEditor.assignRightEdge(id);
    }

    public void clearEdges() {
        effectEditor.cancelLeftEdge();
        effectEditor.cancelRightEdge();
    }

    /**
     * Runs CaptionRangeFilterAction inside the sync and returns its result as a raw list.
     */
    public List getClipsInRange(long topLeft, long bottomRight) {
        return (List) this.syncController.runSynced(new CaptionRangeFilterAction(this, topLeft, bottomRight));
    }

    /**
     * Calls detachTracking with isClose3D set to true.
     */
    public void addTrackingItem(Clip familyId) {
        this.detachTracking(familyId, true);
    }

    /**
     * Acts only on a trackable clip that is tracking. If flag is true, an op layer is opened and a
     * confirm dialog decides the outcome; otherwise the 3D item's position and the clip time are
     * applied at once. Either way the sync is committed and true is returned; any other clip
     * returns false.
     */
    public final boolean attachTrackingItem(Clip clip, boolean flag) {
        if (clip instanceof ITrackable && ((ITrackable) clip).isTracking()) {
            SelectedItem selectedItem = this.timelineEditor.getTrackingSelection(clip);
            ITrackingItem trackingItem = (ITrackingItem) selectedItem.belongClip;
            AbsTracking3DItem tracking3D = (AbsTracking3DItem) selectedItem.selected;

            if (flag) {
                // For example, a clip with id "c1" gets the layer "Tracking_Attach_c1".
                String layerName = "Tracking_Attach_" + clip.getId();
                this.opManager.addLayer(layerName);

                TrackingAttachCallback trackingCallback = new TrackingAttachCallback() {
                    @Override
                    public void execute() {
                        // Removes the layer, changes the tracking clip time, and steps the op
                        // history back with prev(true).
                        VideoEditPresenter.this.opManager.removeLayer(layerName);
                        VideoEditPresenter.this.opManager.changeTrackingClipTime((Clip) trackingItem, tracking3D.getOriginClip().getId());
                        VideoEditPresenter.this.opManager.prev(true);
                    }

                    // The attach's records are merged into the layer below.
                    @Override
                    public void onComplete() {
                        VideoEditPresenter.this.opManager.applyLayer(layerName);
                    }
                };

                // The confirm and cancel listeners both receive the same callback object.
                BaseDialogFragment fragment = new BaseDialogFragment();
                BaseDialogFragment.Listeners listeners = new BaseDialogFragment.Listeners();
                listeners.onConfirm = new app.video.edit.action.TrackingAttachCallback(this, trackingItem, tracking3D, trackingCallback);
                listeners.onCancel = new DialogDismissCallback(trackingCallback);
                fragment.listeners = listeners;
                fragment.show(this.activity.getSupportFragmentManager(), logTag);
            } else {
                effectEditor.changeTracking3DItemPosition(tracking3D);
                opManager.changeTrackingClipTime((Clip) trackingItem, tracking3D.getOriginClip().getId());
            }

            this.syncController.commitTransaction();
            return true;
        }
        return false;
    }

    /**
     * If the selected tracking pair's origin clip has this clip's id, that 3D item is detached
     * from its video and the views refresh. Otherwise ClipDeleter runs inside the sync.
     */
    public final void detachTracking(Clip clip, boolean isClose3D) {

        Pair<ITrackingItem, AbsTracking3DItem> pair = this.getTrackingPair();

        if (pair != null && pair.second != null && pair.second.getOriginClip() != null &&
                TextUtils.equals(pair.second.getOriginClip().getId(), clip.getId())) {

            Clip after = this.timelineEditor.findClip(pair.second.getOriginClip().getId());

            // The origin clip is looked up again in the timeline and selected.
            this.timelineEditor.selectClip(after);

            // Removes only the first 3D item whose origin clip id matches.
            Iterator<AbsTracking3DItem> iterator = pair.first.getTracking3DItems().iterator();
            while (iterator.hasNext()) {
                if (TextUtils.equals(iterator.next().getOriginClip().getId(), pair.second.getOriginClip().getId())) {
                    iterator.remove();
                    break;
                }
            }

            // The tracking item must be a Video for this cast.
            this.getPlaybackController().delete((Video) pair.first, pair.second);
            this.getPlaybackController().refresh();
            this.getTouchView().invalidate();
            this.getSeekView().invalidate();
            this.opManager.applyTrackingRefresh((Video) pair.first);
        } else {
            this.getSyncManager().runSynced(new ClipDeleter(this, clip, isClose3D));
        }

    }

    /**
     * Copies the clip inside a sync. When a copy is made, the engine and op manager are told, the
     * copy records its source id, a Touchable copy pulses, and a template video's drafts are
     * exported. A null copy changes nothing, but the sync is still committed.
     */
    public void copyClip(Clip clip) throws TrackNumLimitException {
        this.syncController.beginSync2();
        try {
            TrackClipSet clipSet = this.timelineEditor.copyClip(clip);

            if (clipSet != null) {
                this.effectEditor.copy(this.timelineEditor.getTrackList(), clipSet.track, clipSet.clip);
                this.opManager.copy(clipSet.track, clipSet.clip);
                Clip c = clipSet.clip;
                c.setCopyFormClipId(clip.getId());

                if (c instanceof Touchable) {
                    this.pulseClipMatrix((Touchable) c, false);
                }

                // Whether the drafts are exported depends on the source clip's template flag; the
                // drafts are applied to the copy.
                if (clip instanceof Video && ((Video) clip).getAttachItem().isTemplate()) {
                    Video newVideo = (Video) clip;
                    this.applyTemplateDrafts((Video) c);
                }
            }
        } finally {
            this.syncController.commitTransaction();
        }

    }

    /**
     * Set in initEditor; applyTemplateDrafts exports through it.
     */
    public UserTemplateDraftManager userTemplateDraftManager;

    /**
     * Returns silently if the draft store, its infos or its draft list is missing or empty, or if
     * no draft matches. Otherwise it exports the matching draft over the full list.
     */
    public final void applyTemplateDrafts(Video video) {
        DraftSaver facade = DraftManager.getRalmeVelInstance().draftStore;
        if (facade == null) {
            return;
        }
        DraftInfos draftManager = facade.getDraftInfos();
        if (draftManager == null) {
            return;
        }

        List<Draft> templateDraft = draftManager.getDrafts();
        if (templateDraft == null || templateDraft.size() == 0) {
            return;
        }

        // the last draft whose id matches the video's template draft id
        Draft usedDraft = null;
        // The loop keeps overwriting, so the last match wins. For example, with draft ids 5, 7 and
        // 5 and a template id of 5, the third draft is used.
        for (Draft draft : templateDraft) {
            // A null template id never matches.
            Long templateDraftId = video.getAttachItem().getTemplateDraftId();
            if (templateDraftId != null && draft.getId() == templateDraftId.longValue()) {
                usedDraft = draft;
            }
        }
        if (usedDraft == null) {
            return;
        }

        // TemplateDraftSaver handles the exported result for this video, and
        // CopyTemplateErrorLogger handles errors.
        userTemplateDraftManager.exportDrafts(usedDraft,
                activity,
                templateDraft,
                new TemplateDraftSaver(this, video),
                new CopyTemplateErrorLogger(this));
    }

    /**
     * Clips that are not IHideClip are ignored; otherwise ClipHideAction runs inside the sync.
     */
    public void showHiddenClip(Clip clip) {
        if (!(clip instanceof IHideClip)) {
            return;
        }
        this.syncController.runSynced(new ClipHideAction(this, clip));
    }

    /**
     * Moves the clip inside a sync and a transaction. It returns true on success, and a
     * track-limit error rolls back the transaction and is rethrown.
     */
    public boolean moveClip(Clip clip, Track<Clip> track, MOVE_TYPE moveType, long start, long end) throws TrackNumLimitException {
        this.syncController.beginSync2();

        try {
            // A right-edge clip is pulled back so it ends within the total duration. For example,
            // with a total of 10000000, a duration of 3000000 and a start of 8000000, the start
            // becomes 7000000.
            if (clip instanceof IRightEdgeClip) {
                long maxDuration = this.timelineEditor.getTotalDuration();
                if (start + clip.getPlayDuration() > maxDuration) {
                    start = maxDuration - clip.getPlayDuration();
                }
            }

            // The order is recorded before the move.
            ClipStatistics.recordVideoOrder(this.timelineEditor, clip);

            AbsRecord transaction = this.timelineEditor.beginTransaction();
            Pair trackTransform;
            try {
                trackTransform = this.timelineEditor.moveClip(clip, track, moveType, start, end);
            } catch (TrackNumLimitException exception) {
                this.timelineEditor.rollbackTransaction(transaction);
                exception.printStackTrace();
                throw exception;
            }

            ClipStatistics.reportLayerInsert(this.timelineEditor, clip, clip);

            // A null result skips the engine and op manager. The pair's second element is the
            // track passed to the engine.
            if (trackTransform != null) {
                this.effectEditor.moveClip(this.timelineEditor.getTrackList(), clip, (Track) trackTransform.second, start, true);
                this.opManager.moveChild(clip, moveType);
            }

        } finally {
            this.syncController.commitTransaction();
        }

        return true;
    }

    /**
     * The writer of segWriter; ApplyMaskCategoriesRunnable and MaskRefreshRunnable reach the
     * presenter through it.
     */
    public abstract static class CategoryOpWriter implements IOpWriter {
        public final VideoEditPresenter presenter;

        public CategoryOpWriter(VideoEditPresenter presenter) {
            this.presenter = presenter;
        }
    }

    /**
     * The writer of segRecognizeWriter; MaskApplyCallback reaches the presenter through it.
     */
    public abstract static class MaskSegOpWriter implements IOpWriter {
        public final VideoEditPresenter presenter;

        public MaskSegOpWriter(VideoEditPresenter presenter) {
            this.presenter = presenter;
        }
    }

    /**
     * Handed to both the confirm and cancel actions of the tracking dialog. execute undoes the
     * attach; onComplete keeps it once tracking has finished, and onClose (the tracking page or the
     * dialog closed without finishing) undoes it.
     */
    public interface TrackingAttachCallback {
        void execute();

        void onComplete();

        /**
         * Closing without finishing undoes the attach the same way execute does.
         */
        default void onClose() {
            execute();
        }
    }

    /**
     * Returns the origin clip of the selected tracking pair when one exists; otherwise the
     * argument is returned unchanged. Because T is erased, the cast is not checked here, and a
     * wrong type fails only where the caller uses the result.
     */
    public <T> T resolveOriginClip(T clip) {
        Pair<ITrackingItem, AbsTracking3DItem> pair = this.getTrackingPair();
        if (pair != null && pair.second != null && pair.second.getOriginClip() != null) {
            try {
                clip = (T) pair.second.getOriginClip();
            } catch (Exception e) {
            }
        }

        return clip;
    }

    /**
     * MasterSwitcher calls it to build the picture-in-picture in createPicInPicTrack.
     */
    public interface PicInPicFactory {
        TrackClipSet createPicInPic(PicInPic picInPic);
    }
}
