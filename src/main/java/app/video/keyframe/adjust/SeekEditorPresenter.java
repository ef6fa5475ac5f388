package app.video.keyframe.adjust;

import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewParent;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import app.editor.frame.scroll.FrameScrollCallback;
import app.editor.layer.presenter.LayerListener;
import app.editor.layer.presenter.LayerRef;
import app.editor.pip.PicInPicController;
import app.editor.timeline.track.ClipManager;
import app.editor.transition.TransitionTrackController;
import app.paster.sticker.PasterTrackController;
import app.seek.audio.track.AudioTrackModule;
import app.seek.clip.touch.LongPressHandler;
import app.seek.recognize.track.MaskRangeController;
import app.seek.scale.PinchZoomToucher;
import app.seek.scale.ScaleModel;
import app.seek.scale.ScaleToucher;
import app.timeline.keyframe.control.KeyFrameController;
import app.timeline.keyframe.control.KeyFrameInfo;
import app.timeline.master.BlankMasterFactory;
import app.timeline.master.EndingFactory;
import app.timeline.master.MasterInserter;
import app.timeline.master.PlayheadInserter;
import app.timeline.master.MasterTimeline;
import app.timeline.selector.ClipSelectInterceptor;
import app.timeline.selector.SelectedItem;
import app.timeline.selector.SelectorPresenter;
import app.timeline.videofx.VideoFxTrackController;
import app.video.EditorCallback;
import app.video.anim.combo.ClipPresenter;
import app.video.bridge.RecordListener;
import app.video.bridge.RecordSource;
import app.video.bridge.TrackSource;
import app.video.bridge.VideoInfoProvider;
import app.video.editor.TimelineListener;
import app.video.editor.timeline.ClipFilter;
import app.video.editor.timeline.EditorObserver;
import app.video.editor.timeline.SeekLinkListener;
import app.video.editor.timeline.TimelineController;
import app.video.editor.timeline.TimelineEditor;
import app.video.editor.timeline.TimelineEditorHandle;
import app.video.effect.StateProvider;
import app.video.render.track.AbstractTrackDrawer;
import app.video.render.track.SeekActionListener;
import app.video.render.track.SeekEventHandler;
import app.video.render.track.SeekPresenter;
import app.video.render.track.TrackPresenter;
import app.video.render.track.recognize.RecognizeTrackManager;
import app.video.replace.ClipTiming;
import app.video.replace.MasterSync;
import app.video.replace.PicInPicSync;
import app.video.transition2.TransitionController;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.video.op.SyncCtResult;
import com.eltator.library.base.exception.CheckNullException;
import com.eltator.library.recognize.bean.RigidData;
import com.eltator.library.recognize.bean.map.feature.FeatureEnum;
import com.eltator.library.record.AbsRecord;
import com.eltator.library.video.bean.Anime;
import com.eltator.library.video.bean.CaptionAnim;
import com.eltator.library.video.bean.CombinationAnim;
import com.eltator.library.video.bean.CaptionBubble;
import com.eltator.library.video.bean.CaptionTtf;
import com.eltator.library.video.bean.Filter;
import com.eltator.library.video.bean.FrameLock;
import com.eltator.library.video.bean.PrettifyLeg;
import com.eltator.library.video.bean.Transition;
import com.eltator.library.video.bean.attachitem.AudioAttachItem;
import com.eltator.library.video.bean.attachitem.IAttachItem;
import com.eltator.library.video.bean.clip.ClipMatrix;
import com.eltator.library.video.bean.attachitem.VideoAttachItem;
import com.eltator.library.video.bean.attachitem.VideoFxAttachItem;
import com.eltator.library.video.bean.clip.Audio;
import com.eltator.library.video.bean.clip.Music;
import com.eltator.library.video.bean.clip.Caption;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.CombinedCaptionStyle;
import com.eltator.library.video.bean.clip.Ending;
import com.eltator.library.video.bean.clip.ISelectable;
import com.eltator.library.video.bean.clip.MaskMaster;
import com.eltator.library.video.bean.clip.MaskPicInPic;
import com.eltator.library.video.bean.clip.Master;
import com.eltator.library.video.bean.clip.PicInPic;
import com.eltator.library.video.bean.clip.PinchResult;
import com.eltator.library.video.bean.clip.RecognizeCaption;
import com.eltator.library.video.bean.clip.RecordAudio;
import com.eltator.library.video.bean.clip.Sticker;
import com.eltator.library.video.bean.clip.TransitionClip;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.library.video.bean.clip.VideoFxClip;
import com.eltator.library.video.bean.clip.tracking.AbsTracking3DItem;
import com.eltator.library.video.bean.clip.tracking.ITrackable;
import com.eltator.library.video.bean.clip.tracking.ITrackingItem;
import com.eltator.library.video.bean.clip.tracking.Tracking3DCaption;
import com.eltator.library.video.bean.clip.tracking.Tracking3DPicInPic;
import com.eltator.library.video.bean.clip.tracking.Tracking3DSticker;
import com.eltator.library.video.bean.flag.Dirty;
import com.eltator.library.video.bean.keyframe.IKeyFrameClip;
import com.eltator.library.video.bean.keyframe.KeyFrame;
import com.eltator.library.video.bean.keyframe.KeyFrameResult;
import com.eltator.library.video.bean.overlay.Overlay;
import com.eltator.library.video.bean.track.MasterTrack;
import com.eltator.library.video.bean.track.PasterTrack;
import com.eltator.library.video.bean.track.PicInPicTrack;
import com.eltator.library.video.bean.track.Track;
import com.eltator.library.video.bean.track.VideoTrack;
import com.eltator.library.video.widget.seek.VideoSeekView;
import com.eltator.library.video.widget.seek.module.base.ChangeSizeType;
import com.eltator.library.video.widget.seek.module.longclick.displace.MOVE_TYPE;
import com.eltator.library.video.widget.seek.module.manager.Linker;
import com.eltator.library.video.widget.seek.module.recognizer.SegResultRangeChangeListener;
import com.eltator.library.video.widget.seek.module.selector.SelectorToucher;
import com.eltator.library.video.widget.seek.module.thumbnail.TrackNumLimitException;
import com.eltator.library.video.widget.seek.module.thumbnail.normal.tracking.TrackingStickerAdjustPresenter;
import com.eltator.library.view.bean.BaseSyncCtResult;
import editor.timeline.clip.layout.TimelineDimens;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import recognize.mask.RecognizeTrack;
import recognize.mask.map.RecognizedMap;
import video.seek.cursor.PlayheadState;
import video.seek.module.SeekModule;
import video.seek.result.CaptionResult;
import video.seek.result.CutResult;
import video.seek.result.ReverseResult;
import video.seek.result.TrackClipSet;
import video.seek.result.TrackingSelection;

/**
 * The seek view's presenter manager. It keeps one SeekPresenter per clip type in clipManager and
 * the single presenters of the other timeline parts, as VideoSeekView registers them through
 * onModuleUpdated, and routes the TimelineEditor calls to them, to the drawer manager and to the
 * seek view.
 */
public class SeekEditorPresenter implements TimelineEditor {

    /**
     * An edit of a clip's value. It runs once; the implementations write the value for each
     * presenter that owns the clip.
     */
    public interface Action {
        void apply();
    }

    /**
     * Copies a clip's just-edited value into the key frame at the playhead.
     */
    public interface KeyFrameCallback {
        void apply(KeyFrame keyFrame);
    }

    public VideoSeekView seekView;
    public final ClipManager clipManager = new ClipManager();
    public TimelineController drawer;
    public TimelineEditorHandle toucher;

    // single presenters of the timeline parts, by Linker.TYPE
    public KeyFrameController keyFrameController;
    public SeekModule transitionPresenter;
    public SelectorPresenter selector;
    public ScaleModel scaleModel;
    public PlayheadState divider;
    public SeekModule toolPresenter;
    public MaskRangeController recoRange;
    public SeekModule scrollerPresenter;
    public SeekModule frameScrollerPresenter;
    public SeekModule animationPresenter;
    public TrackingStickerAdjustPresenter trackingStickerPresenter;

    public final List<SeekActionListener> actionListeners = new ArrayList<>();
    public final List<EditorObserver> editorObservers = new ArrayList<>();
    public final List<FrameScrollCallback> frameScrollCallbacks = new ArrayList<>();
    public EditorCallback editorCallback;
    public TimelineListener timelineListener;
    public VideoInfoProvider videoInfoProvider;
    public AdjustTag adjustTag;
    public AdjustTag timeAndDurationListener;
    public boolean limitDisabled;

    /**
     * Playback may start once every recognizer clip is recognized from the playhead on.
     */
    public final StateProvider playState = new StateProvider() {
        @Override
        public boolean isEnabled() {
            return !getRecognizerClips().isEmpty();
        }

        @Override
        public boolean isReady() {
            long time = getCurrentTime();
            return isRecognizeFinished() || isRecognizeFinishedInRange(time, time);
        }
    };

    public boolean keyFrameMode;
    public boolean autoScroll;
    public boolean recordEnabled;
    public boolean trackingStickerEnabled;
    public boolean timelineEnabled;
    public boolean muted;
    public boolean selectMode;
    public boolean pinchEnabled;
    public boolean seekEnabled;
    public boolean syncEnabled;
    public boolean autoPlay;
    public boolean previewEnabled;
    public boolean endingDisabled;
    public boolean animationsEnabled;
    public boolean fastMode;
    public boolean hasVolume;
    public boolean layerLinking;
    public boolean layerMode;
    public boolean layerOverlay;
    public boolean layerSelecting;
    public boolean looping;
    public boolean playbackEnabled;
    public boolean locked;
    public List<String> selectedClipIds;
    /** Told when a clip is deleted from the timeline (SeekPresenter.Listener, e.g. the sticker menu). */
    public final List<SeekPresenter.Listener> clipListeners = new ArrayList<>();
    public boolean longPressing;
    public final Dirty dirty = new Dirty();
    public AbsRecord segmentRecord;
    public boolean syncing;
    public int syncBatchDepth;
    /** Reads between beginRead and endRead see no sync update half done (it holds the write side). */
    public final ReentrantReadWriteLock timelineLock = new ReentrantReadWriteLock();
    /** The long-click (drag) presenter of each clip type, as VideoSeekView registers them. */
    public final Map<Class<? extends Clip>, LongPressHandler<?>> longPressHandlers = new LinkedHashMap<>();
    /** The master as it was when its background replace started (startReplace); a cancel restores it. */
    public Master replaceOriginMaster;
    /** The replace item being dragged (prepareMoveReplaceMaster). */
    public Master replaceMovingItem;

    public SeekEditorPresenter(VideoSeekView seekView) {
        this.seekView = seekView;
        clipManager.timeline = this;
    }

    /**
     * Runs the edit, then, when the clip already holds key frames, copies the new value into the
     * key frame at the playhead (added there if none is near).
     */
    public final void applyWithKeyFrame(Clip clip, Action action, KeyFrameCallback callback) {
        action.apply();
        if (clip instanceof IKeyFrameClip && ((IKeyFrameClip) clip).isKeyFramesAvailable() && keyFrameController != null) {
            KeyFrameResult result = keyFrameController.getOrAddKeyFrame(clip, getCurrentTimeStamp());
            if (result != null) {
                callback.apply(result.getKeyFrame());
            }
        }
        if (seekView != null) {
            seekView.invalidate();
        }
    }

    public final void registerClipPresenter(Class<? extends Clip> clipClass, SeekModule... modules) {
        clipManager.addItem((SeekPresenter) modules[0], clipClass);
        // The second module of a clip type is its long-click presenter (VideoSeekView's ModuleSet).
        if (modules.length > 1 && modules[1] instanceof LongPressHandler) {
            longPressHandlers.put(clipClass, (LongPressHandler<?>) modules[1]);
        }
    }

    /** The seek view's transition module (a TransitionPresenter). */
    public final TransitionController transitions() {
        return (TransitionController) transitionPresenter;
    }

    public boolean isLimitDisabled() {
        return limitDisabled;
    }

    public boolean isRecognizeFinished() {
        for (RecognizeTrack track : getRecognizerClips()) {
            if (!track.isRecognizeFinished()) {
                return false;
            }
        }
        return true;
    }

    public boolean containsRecognizedMap(RecognizedMap map) {
        return containsItem(map);
    }

    public void refreshRecognizedMap(RecognizedMap map) {
        if (recoRange != null) {
            recoRange.onFeatureSegChanged(map);
        }
    }

    public void onRecognizeMapUpdated(RecognizedMap map, int frameIndex, FeatureEnum feature, String category, boolean imprecise, Set<Integer> linkedFrames) {
        updateRecognizedMap(map, frameIndex, feature, category, imprecise, linkedFrames);
    }

    /**
     * Finds the tracking item whose origin clip is the given clip, or has the given id.
     */
    public final Pair<ITrackingItem, AbsTracking3DItem> findTrackingPair(@Nullable Clip clip, @Nullable String id) {
        for (SeekPresenter presenter : clipManager.getAllItems()) {
            for (Object o : presenter.getAllClips()) {
                if (o instanceof ITrackingItem) {
                    for (AbsTracking3DItem item : ((ITrackingItem) o).getTracking3DItems()) {
                        Clip origin = item.getOriginClip();
                        if ((clip != null && origin == clip) || (id != null && origin != null && id.equals(origin.getId()))) {
                            return new Pair<>((ITrackingItem) o, item);
                        }
                    }
                }
            }
        }
        return null;
    }

    // Edit locks of a view-only timeline (the tracking previews set them).
    public boolean selectLocked;
    public boolean dragLocked;
    public boolean trimLocked;
    public boolean scaleLocked;

    public void setSelectLocked(boolean locked) {
        this.selectLocked = locked;
    }

    public void setDragLocked(boolean locked) {
        this.dragLocked = locked;
    }

    public void setTrimLocked(boolean locked) {
        this.trimLocked = locked;
    }

    public void setScaleLocked(boolean locked) {
        this.scaleLocked = locked;
    }

    public void initFromRecord(AbsRecord record) {
        initRecord(record);
    }

    public void writeToRecord(AbsRecord record) {
        writeRecord(record);
    }

    public void readFromRecord(AbsRecord record) {
        readRecord(record);
    }

    @Override
    public TrackClipSet addClip(long start, long duration) {
        // A sticker clip from start, on the first paster track with room (the sticker menu's add).
        try {
            // The clip's end is its source end, so a sticker of the given length ends at duration.
            return clipManager.getPasterManager().addClipToTrack(new Sticker(start, duration));
        } catch (TrackNumLimitException e) {
            return null;
        }
    }

    @Override
    public TrackClipSet addAudio(AudioAttachItem attachItem) {
        // The audio taken out of a video, at the playhead (AudioAddTask).
        try {
            return clipManager.addExtractedAudio(attachItem);
        } catch (TrackNumLimitException e) {
            return null;
        }
    }

    @Override
    public TrackClipSet addAudioItem(AudioAttachItem attachItem) {
        try {
            return clipManager.getAudioManager().addAudioFromAttachItem(attachItem);
        } catch (TrackNumLimitException e) {
            return null;
        }
    }

    @Override
    public boolean selectClipInterceptor(Clip clip) {
        // In select mode a tap ticks or unticks the clip instead of selecting it; else the screen's interceptor
        // (a tap on a clip whose file is missing opens the replace picker) may take the tap.
        if (!selectMode || selectedClipIds == null) {
            ClipSelectInterceptor interceptor = seekView.getOnClipCheckAvailable();
            return interceptor != null && interceptor.selectClipInterceptor(clip);
        }
        if (!selectedClipIds.remove(clip.getId())) {
            selectedClipIds.add(clip.getId());
        }
        drawer.invalidate();
        return true;
    }

    @Override
    public TrackClipSet addAudioAt(AudioAttachItem attachItem, long time) {
        // A music clip starting at the given time.
        try {
            return clipManager.getAudioManager().addAudioClipAtInPoint(attachItem, time, new Music(), false);
        } catch (TrackNumLimitException e) {
            return null;
        }
    }

    @Override
    public void setFrameScrollCallback(FrameScrollCallback callback) {
        frameScrollCallbacks.add(callback);
    }

    @Override
    public void removeFrameScrollCallback(FrameScrollCallback callback) {
        frameScrollCallbacks.remove(callback);
    }

    @Override
    public long[] getClipRange(Clip clip) {
        for (SeekPresenter presenter : clipManager.getItemsFor(clip)) {
            return presenter.getClipRange(clip);
        }
        return new long[0];
    }

    @Override
    public TrackClipSet addSticker(Sticker sticker) {
        try {
            return insertClip(sticker);
        } catch (TrackNumLimitException e) {
            return null;
        }
    }

    @Override
    public void restoreState() {
        // Not derived yet: no implementation in the tree and no caller-visible rule.
    }

    @Override
    public TrackClipSet addClipWithResource(long start, long duration, String dest, String rotate, String crop, String startCrop, String endCrop) {
        // Not derived yet: no implementation in the tree and no caller-visible rule.
        return null;
    }

    @Override
    public TrackClipSet addTransitionClip(TransitionClip transitionClip) {
        try {
            return insertClip(transitionClip);
        } catch (TrackNumLimitException e) {
            return null;
        }
    }

    @Override
    public TrackClipSet insertClip(Clip clip) throws TrackNumLimitException {
        // The presenter of the clip's type puts the clip on the first track with room, or on a
        // new track (SeekPresenter.lookupTrack).
        for (SeekPresenter presenter : clipManager.getItemsFor(clip)) {
            Track<?> track = presenter.lookupTrack(clip);
            drawer.invalidate();
            return new TrackClipSet(track, clip);
        }
        return null;
    }

    @Override
    public TrackClipSet addVideo(VideoAttachItem videoAttachItem) throws TrackNumLimitException {
        // A picture in picture of the video, from the playhead (the album's picture-in-picture import).
        PicInPic pic = new PicInPic();
        pic.setAttachItem(videoAttachItem);
        return clipManager.getPicInPicManager().addPicInPic(pic, getCurrentTime());
    }

    @Override
    public TrackClipSet addPicInPic(PicInPic clip) throws TrackNumLimitException {
        return insertClip(clip);
    }

    @Override
    public Dirty getDirty() {
        // What the timeline changed since the sync manager last collected it (it clears it after).
        return dirty;
    }

    @Override
    public void resize(float scaleRadio, int screenX, int screenY, int button_min, int button_w_inner, int button_h_inner, int icon_dp, ChangeSizeType sizeType) {
        // Every clip presenter lays its clips out for the new canvas size.
        for (SeekPresenter presenter : clipManager.getAllItems()) {
            presenter.resize(scaleRadio, screenX, screenY, button_min, button_w_inner, button_h_inner, icon_dp, sizeType);
        }
        drawer.invalidate();
    }

    @Override
    public void dragSelected(float xDiff, float yDiff, SelectedItem selectedClip) {
        // Not derived yet: no implementation in the tree and no caller-visible rule.
    }

    @Override
    public void addOverlay(Video video, Overlay overlay) {
        applyWithKeyFrame(video, new OverlayUpdater(this, video, overlay), new OverlayKeyFrameSyncer(video, overlay));
    }

    @Override
    public Pair<VideoTrack, Pair<Integer, Master>> addMasterVideo(Master master, VideoAttachItem videoAttachItem) {
        // Replace: a new master from the picked video takes the master's place on its track.
        // Returns (track, (index, new master)); the history keeps the index and the track id.
        MasterTimeline masters = clipManager.getMasterManager();
        MasterTrack track = masters.getTrackOf(master);
        if (track == null) {
            return null;
        }
        int index = track.getClips().indexOf(master);
        Master replacement = (Master) master.clone(true);
        replacement.setAttachItem(videoAttachItem);
        // The range picked on the trim screen (applyReplaceItem wrote it onto the replaced clip), not
        // the whole file that setAttachItem gives.
        replacement.setEnd(master.getEnd());
        replacement.setStart(master.getStart());
        replacement.setAvailable(true); // the picked file is on the device, whatever the replaced clip's was
        ClipMatrix baseMatrix = masters.createBaseMatrix(videoAttachItem);
        replacement.setBaseMatrix(baseMatrix);
        replacement.setMatrix(baseMatrix);
        masters.replaceClip(master, replacement);
        masters.relayoutClips();
        drawer.invalidate();
        return new Pair<>(track, new Pair<>(index, replacement));
    }

    @Override
    public boolean isFocusing() {
        // Not derived yet: no implementation in the tree and no caller-visible rule.
        return false;
    }

    @Override
    public void refreshView() {
        drawer.invalidate();
    }

    @Override
    public SelectedItem getFocusedItem() {
        return selector.getSelectedItem();
    }

    @Override
    public long getSelectionStart() {
        // Not derived yet: no implementation in the tree and no caller-visible rule.
        return 0;
    }

    @Override
    public MaskPicInPic createMaskPicInPic(VideoAttachItem other) {
        // A mask picture in picture of the picked video at the playhead, not yet on the timeline:
        // the matting popup shows it first (nothing reaches playback or the history here).
        MaskPicInPic pic = new MaskPicInPic();
        pic.setAttachItem(other);
        ClipMatrix baseMatrix = clipManager.getPicInPicManager().createBaseMatrix(other);
        pic.setBaseMatrix(baseMatrix);
        pic.setMatrix(baseMatrix);
        pic.setInPoint(getCurrentTime());
        return pic;
    }

    @Override
    public RecognizeTrack getRecognizeTrack(Master master) {
        return master instanceof RecognizeTrack ? (RecognizeTrack) master : null;
    }

    @Override
    public Pair<List<Master>, Master> addMastersWithTrack(List<VideoAttachItem> addition) {
        // Not derived yet: no implementation in the tree and no caller-visible rule.
        return null;
    }

    @Override
    public float getRecognizeProgress() {
        float progress = 1f;
        for (RecognizeTrack track : getRecognizerClips()) {
            progress = Math.min(progress, track.getRecognizeProgress());
        }
        return progress;
    }

    @Override
    public void deselectAll() {
        selector.clearSelection();
    }

    @Override
    public void updateRecognizedMap(RecognizedMap map, int index, FeatureEnum mapType, String recognizeType, boolean single, @Nullable Set<Integer> frameSet) {
        recoRange.onFeatureResult(map, index, mapType, recognizeType, single);
    }

    @Override
    public void setRecognizeTracks(List<RecognizeTrack> items) {
        // The videos whose custom masks were restored: their ranges are drawn from their maps again.
        for (RecognizeTrack track : items) {
            refreshRecognizedMap(track.getRecognizedMap());
        }
    }

    @Override
    public SelectedItem getSelectedItemOf(ISelectable selectable) {
        // A 3D item belongs to its tracking item; a clip to itself; nothing selects nothing.
        if (selectable == null) return null;
        if (selectable instanceof AbsTracking3DItem) {
            Pair<ITrackingItem, AbsTracking3DItem> pair = findTrackingPair(null, ((AbsTracking3DItem) selectable).getId());
            return new SelectedItem(selectable, pair == null ? null : (Clip) pair.first);
        }
        return new SelectedItem(selectable, selectable instanceof Clip ? (Clip) selectable : null);
    }

    @Override
    public boolean selectItem(ISelectable item, boolean removeSiblings) {
        return selector.trySelect(item, true, false, false);
    }

    @Override
    public boolean selectItemAndRefresh(ISelectable item, boolean removeSiblings, boolean needRefreshAll, boolean needRefreshView) {
        boolean selected = selectItem(item, removeSiblings);
        if (needRefreshAll) {
            refreshAll();
        }
        if (needRefreshView) {
            refreshView();
        }
        return selected;
    }

    @Override
    public void unselectAll() {
        selector.clearSelection();
    }

    @Override
    public void onSelectorSizeMoved(Clip clip, SelectorToucher.SELECTOR selector) {
        recoRange.onSelectorSizeMoved(clip, selector);
    }

    @Override
    public boolean isItemSelected(ISelectable item) {
        SelectedItem selected = selector.getSelectedItem();
        return selected != null && selected.selected == item;
    }

    @Override
    public SelectedItem getSelectedItem() {
        return selector.getSelectedItem();
    }

    @Override
    public void setAutoScroll(boolean autoScroll) {
        this.autoScroll = autoScroll;
    }

    @Override
    public boolean isKeyFrameMode() {
        return keyFrameMode;
    }

    @Override
    public void cancelDrag() {
        // Not derived yet: no implementation in the tree and no caller-visible rule.
    }

    @Override
    public boolean canDrag(Clip clip) {
        // Not derived yet: no implementation in the tree and no caller-visible rule.
        return false;
    }

    @Override
    public boolean onDoubleTap(Clip clip) {
        return selector.onDoubleTap(clip);
    }

    @Override
    public Pair<Ending, Ending> getEndings(VideoAttachItem other, int duration) {
        // The ending is replaced by one from the item (duration carries the ending's background
        // colour, ReplaceEndingAction): it goes in before the old ending, which leaves the track.
        // Returns (old ending, new ending).
        MasterTimeline masters = clipManager.getMasterManager();
        Ending old = masters.getEndingClip();
        List<Master> added = masters.addAttachItemsAsClips(Collections.singletonList(other), old, EndingFactory.INSTANCE);
        Ending ending = (Ending) added.get(0);
        ending.setBgColor(duration);
        if (old != null) {
            masters.getMainTrack().getClips().remove(old);
            masters.relayoutClips();
        }
        drawer.invalidate();
        return new Pair<>(old, ending);
    }

    @Override
    public KeyFrameResult findAddKeyFrame(Clip clip) {
        // The key frame near the cursor, or a new one added there.
        return keyFrameController.getOrAddKeyFrame(clip, getCurrentTime());
    }

    @Override
    public KeyFrameResult findDelKeyFrame(Clip clip) {
        // The selected key frame is taken off the clip; null when none is selected.
        return keyFrameController.removeSelectedKeyFrame(clip, getCurrentTime());
    }

    @Override
    public void setAdjustTag(AdjustTag adjustTag) {
        this.adjustTag = adjustTag;
    }

    @Override
    public KeyFrameInfo getKeyFrameInfo() {
        return keyFrameController.getKeyFrameInfo();
    }

    @Override
    public boolean isRecognized(RecognizedMap recognizedMap) {
        return containsItem(recognizedMap);
    }

    @Override
    public boolean isRecognizeFinishedInRange(long currentSeconds, long maxLen) {
        for (RecognizeTrack track : getRecognizerClips()) {
            if (!track.isRecognizeFinishedInRange(currentSeconds, maxLen)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void changeAudioVoice(Clip clip, String voice) {
        if (clip instanceof Audio) {
            ((Audio) clip).setVoiceType(voice);
        }
        refreshClip(clip);
    }

    @Override
    public void changeVolumn(Clip clip, float leftVol) {
        clipManager.changeVolumn(clip, leftVol);
    }

    @Override
    public void changeVolumeFade(Clip clip, long inMs, long outMs) {
        for (SeekPresenter presenter : clipManager.getItemsFor(clip)) {
            presenter.changeVolumeFade(clip, inMs, outMs);
        }
    }

    @Override
    public Audio getAudio() {
        // The audio clip under the playhead, which a tap on the main mode's audio band selects; null (none there)
        // opens the audio tool instead.
        long time = getCurrentTime();
        for (Audio audio : clipManager.getClipsOfType(Audio.class, false)) {
            if (audio.getInPoint() <= time && time < audio.getOutPoint()) return audio;
        }
        return null;
    }

    @Override
    public TrackClipSet addRecordAudio(@Nullable RecordAudio audioObj) {
        try {
            return clipManager.addRecordAudio(audioObj);
        } catch (TrackNumLimitException e) {
            return null;
        }
    }

    @Override
    public TrackClipSet addMusicEffect(AudioAttachItem attachItem) {
        try {
            return clipManager.addMusicEffect(attachItem);
        } catch (TrackNumLimitException e) {
            return null;
        }
    }

    @Override
    public CutResult getCutResult() {
        // The cut of the selected clip at the playhead, by the presenter that holds the clip; without
        // a selection, the master under the playhead is cut.
        Clip clip = getSelectedClip();
        if (clip == null) {
            clip = getMainVideo();
        }
        if (clip == null) {
            return null;
        }
        for (SeekPresenter presenter : clipManager.getItemsFor(clip)) {
            return presenter.getClipInfo(clip, getCurrentTime());
        }
        return null;
    }

    @Override
    public void removeRecognizedMap(RecognizedMap recognizedMap) {
        // Not derived yet: no implementation in the tree and no caller-visible rule.
    }

    @Override
    public boolean hasPreview() {
        return previewEnabled;
    }

    @Override
    public void onPause() {
        // Not derived yet: no implementation in the tree and no caller-visible rule.
    }

    @Override
    public void updateTimeline() {
        // Not derived yet: no implementation in the tree and no caller-visible rule.
    }

    @Override
    public void onResume() {
        // Not derived yet: no implementation in the tree and no caller-visible rule.
    }

    @Override
    public void finish() {
        // Not derived yet: no implementation in the tree and no caller-visible rule.
    }

    @Override
    public void replaceVideo(Video old, Video newVideo) {
        // Not derived yet: no implementation in the tree and no caller-visible rule.
    }

    @Override
    public void updateVideo(Video video, String path, String xPosExp, String yPosExp, String widthExp, String heightExp, int parseInt, long endSeconds, boolean needProcessMap) {
        // Not derived yet: no implementation in the tree and no caller-visible rule.
    }

    @Override
    public void updateResource(String oldPicInfo, String path) {
        // Not derived yet: no implementation in the tree and no caller-visible rule.
    }

    @Override
    public void removeResources(List<String> resources) {
        // Not derived yet: no implementation in the tree and no caller-visible rule.
    }

    @Override
    public void setVideoLayer(Video video, int index) {
        // Not derived yet: no implementation in the tree and no caller-visible rule.
    }

    @Override
    public void swapVideos(Video left, Video right) {
        // Not derived yet: no implementation in the tree and no caller-visible rule.
    }

    @Override
    public long getCurrentTime() {
        // The playhead stands at the middle of the view: the time of the scroll position.
        return drawer.secondsToTime(seekView.getScrollX());
    }

    @Override
    public void updateRecognizeTrack(RecognizeTrack recognizeTrack, long mRecognizeIndex) {
        // Not derived yet: no implementation in the tree and no caller-visible rule.
    }

    @Override
    public void updateCaption(Caption caption) {
        // Not derived yet: no implementation in the tree and no caller-visible rule.
    }

    @Override
    public void resetAll() {
        // Not derived yet: no implementation in the tree and no caller-visible rule.
    }

    @Override
    public void clearAll() {
        // Not derived yet: no implementation in the tree and no caller-visible rule.
    }

    @Override
    public ReverseResult reverseVideo(Video mCurrentVideo) {
        return buildReverse(mCurrentVideo);
    }

    @Override
    public void updateClipData(String oldPath, String newPath, String trimInExp, String trimOutExp, long durationMs, boolean shouldRefresh) {
        // Not derived yet: no implementation in the tree and no caller-visible rule.
    }

    @Override
    public void updateReplaceRanges() {
        clipManager.updateReplaceRanges();
    }

    @Override
    public void updateTransition(Transition transition, String middleJ, String middleJ1, String middleJ2, String middleJ3, long duration, boolean needUpdate) {
        // middleJ..middleJ3 are the server id, uuid, resource path and licence path (ChangeTransitionLambda).
        transitions().applyToTransition(transition, middleJ, middleJ1, middleJ2, middleJ3, duration, needUpdate);
        drawer.invalidate();
    }

    @Override
    public void updateTracking(ITrackingItem item, AbsTracking3DItem selectedItem, float X, boolean isRefactor) {
        List<SeekPresenter> presenters = item instanceof Clip ? clipManager.getItemsFor((Clip) item) : clipManager.getAllItems();
        for (SeekPresenter presenter : presenters) {
            presenter.updateTracking(item, selectedItem, isRefactor, X);
        }
    }

    @Override
    public void lockTimeline() {
        setLocked(true);
    }

    @Override
    public void setRecordEnabled(boolean enabled) {
        this.recordEnabled = enabled;
    }

    @Override
    public Pair<ITrackingItem, AbsTracking3DItem> getTrackingById(String trackingItemId) {
        return findTrackingPair(null, trackingItemId);
    }

    @Override
    public void addPasterTrack(PasterTrack pasterTrack) {
        // A paster track that a record brings back (PasterTrackRecordCallback) joins the paster tracks.
        try {
            clipManager.getPasterManager().addTrack(pasterTrack);
        } catch (TrackNumLimitException e) {
            return;
        }
        drawer.invalidate();
    }

    @Override
    public void setTrackingStickerEnabled(boolean enabled) {
        this.trackingStickerEnabled = enabled;
    }

    @Override
    public List<Long> getFrameTimes(Pair<Long, Long> range, Video video) {
        // The times where the video's thumbnails meet inside the range: the thumbnails are one
        // aligned thumbnail width apart from the clip's in point; the range's part of the clip
        // starts and ends the list.
        List<Long> times = new ArrayList<>();
        long start = Math.max(range.first, video.getInPoint());
        long end = Math.min(range.second, video.getOutPoint());
        if (start >= end) {
            return times;
        }
        long step = Math.max(1L, drawer.secondsToTime(TimelineDimens.alignedThumbSize()));
        times.add(start);
        long time = video.getInPoint() + ((start - video.getInPoint()) / step + 1) * step;
        for (; time < end; time += step) {
            times.add(time);
        }
        times.add(end);
        return times;
    }

    @Override
    public Pair<Long, Long> getSelectionRange() {
        // Not derived yet: no implementation in the tree and no caller-visible rule.
        return null;
    }

    @Override
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    @Override
    public Pair<ITrackingItem, AbsTracking3DItem> getTrackingPair(Clip sticker) {
        return findTrackingPair(sticker, null);
    }

    @Override
    public boolean isRecording() {
        return recording;
    }

    /** A voice take is running: set by onRecordStart, cleared by resetSeekState. */
    public boolean recording;

    /** Cleared when an auto drawing finishes (setActive). */
    public boolean active;

    @Override
    public void showEditMenu() {
        // Selecting the main video opens its edit menu (the selector's callback shows the clip's
        // menu, as a tap on the clip does).
        selectVideo(getMainVideo());
    }

    @Override
    public boolean hasReachedLimit(Class<? extends Clip> clipType, boolean showToast) {
        // The limit of the clip type's tracks, as VideoSeekView.checkTrackNumLimit checks it for
        // picture in picture; the exception names the toast.
        try {
            ((TrackPresenter) clipManager.getManagerByClipType(clipType)).ensureTrackCapacity(1);
            return false;
        } catch (TrackNumLimitException e) {
            if (showToast) {
                app.core.VideoUtils.showToastRes(app.core.VideoUtils.appContext, e.getToastStrId());
            }
            return true;
        }
    }

    @Override
    public List<Clip> getClips() {
        return getAllClips();
    }

    @Override
    public void onRecordStart() {
        this.recording = true;
    }

    @Override
    public void refreshClip(String clipId) {
        // The take starts with zero length at its in point (addRecordAudio) and reaches the playhead.
        Clip clip = clipManager.findClipById(clipId);
        clip.setEnd(getCurrentTime() - clip.getInPoint());
        refreshView();
    }

    @Override
    public void enterRecordMode() {
        setRecordEnabled(true);
    }

    @Override
    public void exitRecordMode() {
        setRecordEnabled(false);
    }

    @Override
    public TrackClipSet setRecordingResult(String recordId, String path) {
        Audio audio = (Audio) clipManager.findClipById(recordId);
        audio.getOriginAttachItem().setPath(path);
        return new TrackClipSet(getTrackOf(audio), audio);
    }

    @Override
    public void resetSeekState() {
        this.recording = false;
    }

    @Override
    public void setActive(boolean active) {
        this.active = active;
    }

    @Override
    public void toggleFlip(Clip item) {
        if (item instanceof Video) {
            ((Video) item).setFlip(!((Video) item).isFlip());
        } else if (item instanceof Sticker) {
            ((Sticker) item).setFlip(!((Sticker) item).isFlip());
        }
        refreshClip(item);
    }

    @Override
    public TrackClipSet addCaption(Caption caption) {
        try {
            return insertClip(caption);
        } catch (TrackNumLimitException e) {
            return null;
        }
    }

    @Override
    public void setCaptionFont(Caption caption, String font) {
        // Not derived yet: no implementation in the tree and no caller-visible rule.
    }

    @Override
    public void setCaptionColor(Caption caption, int color) {
        // Not derived yet: no implementation in the tree and no caller-visible rule.
    }

    @Override
    public void setCaptionColorIndex(Caption caption, int selectedIndex) {
        // Not derived yet: no implementation in the tree and no caller-visible rule.
    }

    @Override
    public void setCaptionSize(Caption caption, int size) {
        // Not derived yet: no implementation in the tree and no caller-visible rule.
    }

    @Override
    public void setCaptionAlign(@NonNull Caption caption, @Caption.AlignType int align) {
        caption.setAlignType(align);
        refreshClip(caption);
    }

    @Override
    public void setCaptionShadow(Caption caption, @Caption.ShadowType int type) {
        // Not derived yet: no implementation in the tree and no caller-visible rule.
    }

    @Override
    public void setCaptionLayer(Caption caption, int layer) {
        // Not derived yet: no implementation in the tree and no caller-visible rule.
    }

    @Override
    public TrackingStickerAdjustPresenter getTrackingStickerPresenter() {
        return trackingStickerPresenter;
    }

    @Override
    public void removeCaption(Caption caption) {
        removeClip(caption);
    }

    @Override
    public void setCaptionLock(@NonNull Caption caption, boolean lock) {
        // Not derived yet: no implementation in the tree and no caller-visible rule.
    }

    @Override
    public void setCaptionText(Caption caption, String old, String newText, String argsString) {
        // Not derived yet: no implementation in the tree and no caller-visible rule.
    }

    @Override
    public void setCaptionBold(Caption caption, boolean isBold) {
        caption.setBold(isBold);
        refreshClip(caption);
    }

    @Override
    public void setCaptionRotation(@NonNull Caption caption, float rotation) {
        // Not derived yet: no implementation in the tree and no caller-visible rule.
    }

    @Override
    public void setCaptionCombinedStyle(Caption caption, String font, String originStyle, String newStyle, String base64, String argsString) {
        // Not derived yet: no implementation in the tree and no caller-visible rule.
    }

    @Override
    public void setCaptionAnim(Caption caption, @Nullable CaptionAnim.CaptionAnimChild animChild, int duration) {
        // The third argument is the animation kind, as playback reads it: 7 in, 8 out, 9 loop. In and
        // out exclude a loop, and a loop excludes both.
        CaptionAnim anim = caption.getCaptionAnim() == null ? new CaptionAnim() : caption.getCaptionAnim();
        if (duration == 7) {
            anim.inAnim = animChild;
            anim.loopAnim = null;
        } else if (duration == 8) {
            anim.outAnim = animChild;
            anim.loopAnim = null;
        } else if (duration == 9) {
            anim.loopAnim = animChild;
            anim.inAnim = null;
            anim.outAnim = null;
        }
        caption.setCaptionAnim(anim);
        refreshClip(caption);
    }

    @Override
    public void setCaptionLocked(@NonNull Caption caption, boolean lock) {
        // Not derived yet: no implementation in the tree and no caller-visible rule.
    }

    @Override
    public void setCaptionEnabled(Caption caption, boolean enabled) {
        // Not derived yet: no implementation in the tree and no caller-visible rule.
    }

    @Override
    public void setCaptionTime(Caption caption, long startUs, long endUs, int align) {
        // Not derived yet: no implementation in the tree and no caller-visible rule.
    }

    @Override
    public void setCaptionVisible(@NonNull Caption caption, boolean visible) {
        // Not derived yet: no implementation in the tree and no caller-visible rule.
    }

    @Override
    public void setCaptionSelectable(Caption caption, boolean selectable) {
        // Not derived yet: no implementation in the tree and no caller-visible rule.
    }

    @Override
    public void setCaptionAlpha(@NonNull Caption caption, float alpha) {
        // Not derived yet: no implementation in the tree and no caller-visible rule.
    }

    @Override
    public TrackClipSet insertClipAt(long startTime, long duration) {
        // A new caption from startTime, on the first paster track with room (CaptionAdder). Its
        // attach item holds its size, which the player measures once the text is laid out.
        Caption caption = new Caption(startTime, duration);
        caption.setAttachItem(IAttachItem.asCaption().asItem(null, 0f, 0f, null, null, null, null, duration).create());
        VideoInfoProvider video = getVideoInfoProvider();
        caption.setBaseMatrix(app.video.util.VideoUtils.buildMatrixFromSize(caption.getAttachItem(), video.getVideoWidth(),
                video.getVideoHeight(), video.getOriginVideoWidth(), video.getOriginVideoHeight(), 1f));
        caption.setMatrix(new ClipMatrix(caption.getBaseMatrix()));
        try {
            return clipManager.getPasterManager().addClipToTrack(caption);
        } catch (TrackNumLimitException e) {
            return null;
        }
    }

    @Override
    public boolean hasMaster() {
        return !getMasters().isEmpty();
    }

    @Override
    public void prepare() {
        // Not derived yet: no implementation in the tree and no caller-visible rule.
    }

    @Override
    public void setPinchEnabled(boolean pinchEnabled) {
        this.pinchEnabled = pinchEnabled;
    }

    @Override
    public boolean isClipEditable(Clip clip) {
        // Not derived yet: no implementation in the tree and no caller-visible rule.
        return false;
    }

    @Override
    public void refresh() {
        drawer.refreshTimeline();
        selector.refreshSelection();
        drawer.invalidate();
    }

    @Override
    public BaseSyncCtResult getSyncResult() {
        // Not derived yet: no implementation in the tree and no caller-visible rule.
        return null;
    }

    @Override
    public boolean isClipLocked(Clip clip) {
        // Not derived yet: no implementation in the tree and no caller-visible rule.
        return false;
    }

    @Override
    public void reload() {
        // Not derived yet: no implementation in the tree and no caller-visible rule.
    }

    @Override
    public void setSeekEnabled(boolean enable) {
        this.seekEnabled = enable;
    }

    @Override
    public void refreshAll() {
        drawer.requestLayout();
        refresh();
        if (keyFrameController != null) {
            keyFrameController.invalidate();
        }
    }

    @Override
    public void pause() {
        // Not derived yet: no implementation in the tree and no caller-visible rule.
    }

    @Override
    public void post(Runnable runnable) {
        seekView.post(runnable);
    }

    @Override
    public boolean hasChanges() {
        return drawer.hasChanges();
    }

    @Override
    public void notifyChanged(Object o, boolean requestRender) {
        selector.notifyChanged(o, requestRender);
    }

    @Override
    public boolean isModified() {
        return drawer.hasChanges();
    }

    @Override
    public void removeAll() {
        // Not derived yet: no implementation in the tree and no caller-visible rule.
    }

    @Override
    public void close() {
        // Not derived yet: no implementation in the tree and no caller-visible rule.
    }

    @Override
    public void clear() {
        // Not derived yet: no implementation in the tree and no caller-visible rule.
    }

    @Override
    public void release() {
        actionListeners.clear();
        editorObservers.clear();
        frameScrollCallbacks.clear();
    }

    @Override
    public void setTimelineEnabled(boolean isEnabled) {
        this.timelineEnabled = isEnabled;
    }

    @Override
    public PicInPicSync getPicInPicSync() throws TrackNumLimitException {
        // Not derived yet: no implementation in the tree and no caller-visible rule.
        return null;
    }

    @Override
    public PicInPicController getPicInPicManager() {
        return clipManager.getPicInPicManager();
    }

    @Override
    public PasterTrackController getPasterManager() {
        return clipManager.getPasterManager();
    }

    @Override
    public Pair<Track, Clip> getTrackAndClip() {
        // The clip the timeline works on now (the focused one) and its track.
        Clip clip = getCurrentClip();
        return clip == null ? null : new Pair<>(getTrackOf(clip), clip);
    }

    @Override
    public void removeListener(SeekActionListener listener) {
        actionListeners.remove(listener);
        for (SeekPresenter presenter : clipManager.getAllItems()) {
            presenter.removeListener(listener);
        }
    }

    @Override
    public boolean canTrack(ITrackingItem item, AbsTracking3DItem tracking3DItem) {
        // Not derived yet: no implementation in the tree and no caller-visible rule.
        return false;
    }

    @Override
    public TrackingSelection cutTrackableItem(ITrackingItem tracking3DItem, AbsTracking3DItem selectedItem) {
        // The tracking is cut at the playhead by the presenter that holds the tracking item.
        for (SeekPresenter presenter : clipManager.getItemsFor((Clip) tracking3DItem)) {
            TrackingSelection selection = presenter.getTrackingBounds(tracking3DItem, selectedItem);
            refreshView();
            return selection;
        }
        return null;
    }

    @Override
    public void selectVideo(Video video) {
        selectItem(video, false);
        drawer.selectClip(video);
    }

    @Override
    public void resetZoom() {
        // Back to one second per thumbnail.
        if (scaleModel != null) {
            scaleModel.scale = 1;
        }
        drawer.requestLayout();
        drawer.invalidate();
    }

    @Override
    public MasterSync addMasterSync(Master focusItem, long lengthUs, long startDiff) {
        // Not derived yet: no implementation in the tree and no caller-visible rule.
        return null;
    }

    @Override
    public List<Video> getNeighborVideos(Video video) {
        // Not derived yet: no implementation in the tree and no caller-visible rule.
        return new ArrayList<>();
    }

    @Override
    public void clearCache() {
        drawer.clearCache();
    }

    @Override
    public MasterSync findMasterSync(VideoAttachItem item, long startDiff, boolean isReverse) {
        // Not derived yet: no implementation in the tree and no caller-visible rule.
        return null;
    }

    @Override
    public RecognizeTrackManager getRecognizeTrackManager() {
        // Not derived yet: no implementation in the tree and no caller-visible rule.
        return null;
    }

    @Override
    public void stop() {
        // Not derived yet: no implementation in the tree and no caller-visible rule.
    }

    @Override
    public TrackClipSet extractAudioFromVideo(Video video) {
        try {
            return clipManager.extractAudioFromVideo(video);
        } catch (TrackNumLimitException e) {
            return null;
        }
    }

    @Override
    public VideoInfoProvider getVideoInfoProvider() {
        return videoInfoProvider;
    }

    @Override
    public boolean isPreviewing() {
        return previewEnabled;
    }

    @Override
    public void registerDrawer(@Nullable Class<? extends Clip> clz, SeekEventHandler handler) {
        for (SeekPresenter presenter : clipManager.getItemsForClass(clz)) {
            presenter.registerDrawer(clz, handler);
        }
    }

    @Override
    public void setCurrentMaster(Master master) {
        // Not derived yet: no implementation in the tree and no caller-visible rule.
    }

    @Override
    public boolean canReplaceVideo(@NonNull Video oldVideo, @NonNull Video newVideo, String s, String s1, long l, String s2, String s3, int videoStartTime) {
        // Not derived yet: no implementation in the tree and no caller-visible rule.
        return false;
    }

    @Override
    public boolean isEmpty() {
        return clipManager.getAllClips().isEmpty();
    }

    @Override
    public boolean hasTemporaryMasterState() {
        // Not derived yet: no implementation in the tree and no caller-visible rule.
        return false;
    }

    @Override
    public void setLocked(boolean locked) {
        this.locked = locked;
        selector.setLocked(locked);
    }

    @Override
    public void removeAccompanyingMaster(Master master) {
        // Not derived yet: no implementation in the tree and no caller-visible rule.
    }

    @Override
    public TrackClipSet addClipFromPath(String pureFxPath, String videoFxPath) {
        // Not derived yet: no implementation in the tree and no caller-visible rule.
        return null;
    }

    @Override
    public void removeClipById(String fxId) {
        Clip clip = findClip(fxId);
        if (clip != null) {
            removeClip(clip);
        }
    }

    @Override
    public Clip findClip(String fxId) {
        return clipManager.findClipById(fxId);
    }

    @Override
    public void setClipTime(Clip clip, long startTime) {
        // Not derived yet: no implementation in the tree and no caller-visible rule.
    }

    @Override
    public void setMutedAll(boolean muted) {
        this.muted = muted;
    }

    @Override
    public void rollbackTransaction(AbsRecord record) {
        // The edit is undone: the timeline reads back what beginTransaction wrote.
        readRecord(record);
        drawer.refreshTimeline();
        drawer.invalidate();
    }

    @Override
    public void setVideoInfoProvider(VideoInfoProvider videoInfoProvider) {
        this.videoInfoProvider = videoInfoProvider;
    }

    @Override
    public void setVideoVolume(Video video, float volume) {
        // Not derived yet: no implementation in the tree and no caller-visible rule.
    }

    @Override
    public void setVideoFx(VideoFxClip videoFxClip, String s, String s1, String toString, String s2, String s3) {
        // Another effect on the effect clip (ReplaceVideoFxAction): id, path, licence path, name
        // and resource id of the effect, as addVideoFx writes them; the clip keeps its range.
        long inPoint = videoFxClip.getInPoint();
        long start = videoFxClip.getStart();
        long end = videoFxClip.getEnd();
        VideoFxAttachItem attachItem = new VideoFxAttachItem();
        attachItem.setUuid(s);
        attachItem.setPath(s1);
        attachItem.setUuidResPath(s1);
        attachItem.setUuidLicPath(toString);
        attachItem.setFxDisplayName(s2);
        attachItem.setResourceId(s3);
        videoFxClip.setAttachItem(attachItem);
        videoFxClip.setInPoint(inPoint);
        videoFxClip.setStart(start);
        videoFxClip.setEnd(end);
        refreshClip(videoFxClip);
    }

    @Override
    public void setDefaultBeauty(Video video) {
        // Not derived yet: no implementation in the tree and no caller-visible rule.
    }

    @Override
    public void setClipEnabled(Clip clip, boolean enabled) {
        for (SeekPresenter presenter : clipManager.getItemsFor(clip)) {
            presenter.setClipEnabled(clip, enabled);
        }
    }

    @Override
    public void setClipDuration(Clip clip, long duration) {
        for (SeekPresenter presenter : clipManager.getItemsFor(clip)) {
            presenter.setClipDuration(clip, duration);
        }
    }

    @Override
    public void ensureTrackCapacity(int track) throws TrackNumLimitException {
        // Not derived yet: no implementation in the tree and no caller-visible rule.
    }

    @Override
    public List<Clip> getSelectableClips() {
        // Not derived yet: no implementation in the tree and no caller-visible rule.
        return new ArrayList<>();
    }

    @Override
    public List<Clip> getSelectedClips() {
        List<Clip> clips = new ArrayList<>();
        // In select mode the ticked clips are the selection.
        if (selectMode && selectedClipIds != null) {
            for (String id : selectedClipIds) {
                Clip ticked = findClip(id);
                if (ticked != null) {
                    clips.add(ticked);
                }
            }
            return clips;
        }
        Clip clip = getSelectedClip();
        if (clip != null) {
            clips.add(clip);
        }
        return clips;
    }

    @Override
    public Clip getCurrentClip() {
        // Null while nothing is selected (getTrackAndClip and the mode switch then keep the view).
        return selector.selectedItem == null ? null : selector.getCurrentClip();
    }

    @Override
    public <CLIP extends Clip> List<CLIP> getClipsOfType(Class<CLIP> trackType, boolean checkVisible) {
        return clipManager.getClipsOfType(trackType, checkVisible);
    }

    @Override
    public TransitionClip addTransition(Transition transition) {
        // Not derived yet: no implementation in the tree and no caller-visible rule.
        return null;
    }

    @Override
    public FrameLock addFrameLock(Video video, String path, long start, long end) throws TrackNumLimitException {
        // Freeze frame: the video is split at the frame and the still image from path goes
        // between the parts (ClipPresenter.splitWithAttachItem; start is the timeline time, end
        // the time in the video).
        for (SeekPresenter presenter : clipManager.getItemsFor(video)) {
            if (presenter instanceof ClipPresenter) {
                FrameLock frameLock = ((ClipPresenter) presenter).splitWithAttachItem(video, path, start, end);
                drawer.invalidate();
                return frameLock;
            }
        }
        return null;
    }

    @Override
    public Clip getPrevClip(Clip clip) {
        // The clip before this one on its track, or null when it is the first.
        for (SeekPresenter presenter : clipManager.getItemsFor(clip)) {
            Track<?> track = presenter.getTrackOf(clip);
            if (track != null) {
                List<? extends Clip> clips = track.getClips();
                int index = clips.indexOf(clip);
                return index > 0 ? clips.get(index - 1) : null;
            }
        }
        return null;
    }

    @Override
    public Clip getMaster(Clip clip) {
        // A master is its own; another clip belongs to the master under its in point.
        if (clip instanceof Master) {
            return clip;
        }
        List<Master> masters = getMastersAt(clip.getInPoint(), false);
        return masters.isEmpty() ? null : masters.get(0);
    }

    @Override
    public void resizeClip(Clip clip, long delta) {
        for (SeekPresenter presenter : clipManager.getItemsFor(clip)) {
            presenter.setClipDuration(clip, presenter.getClipDuration(clip) + delta);
        }
        drawer.invalidate();
    }

    @Override
    public void resizeMaster(Clip clip, long delta) {
        // The replaced master is a clip of the main track: the master presenter changes its length.
        resizeClip(clip, delta);
    }

    @Override
    public void setSyncEnabled(boolean enabled) {
        this.syncEnabled = enabled;
    }

    @Override
    public Clip getNextClip(Clip clip) {
        for (SeekPresenter presenter : clipManager.getItemsFor(clip)) {
            Clip next = presenter.getNextClip(clip);
            if (next != null) {
                return next;
            }
        }
        return null;
    }

    @Override
    public Pair<Video, Video> getTransitionVideos(Transition transition) {
        return transitions().findAdjacentPair(transition);
    }

    @Override
    public Map<Video, Transition> getVideoTransitionMap() {
        return transitions().backupTransitions();
    }

    @Override
    public int getTrackCount() {
        return drawer.getTrackCount();
    }

    @Override
    public String getTransitionName(Transition transitionClip) {
        // Not derived yet: no implementation in the tree and no caller-visible rule.
        return null;
    }

    @Override
    public boolean isSeeking() {
        // Not derived yet: no implementation in the tree and no caller-visible rule.
        return false;
    }

    @Override
    public VideoFxTrackController getVideoFxController() {
        return clipManager.getVideoFxManager();
    }

    @Override
    public boolean canRecord() {
        return recordEnabled;
    }

    @Override
    public TransitionClip addVideoTransition(Video video) {
        // Not derived yet: no implementation in the tree and no caller-visible rule.
        return null;
    }

    @Override
    public Pair<PicInPicTrack, Pair<Integer, PicInPic>> addPicInPicVideo(PicInPic picInPic, VideoAttachItem videoAttachItem) {
        // As addMasterVideo, for a picture in picture: the new clip keeps its in point on the track.
        PicInPicController pips = clipManager.getPicInPicManager();
        PicInPicTrack track = pips.getTrackOf(picInPic);
        if (track == null) {
            return null;
        }
        int index = track.getClips().indexOf(picInPic);
        PicInPic replacement = (PicInPic) picInPic.clone(true);
        replacement.setAttachItem(videoAttachItem);
        replacement.setEnd(picInPic.getEnd()); // the picked range, as in addMasterVideo
        replacement.setStart(picInPic.getStart());
        replacement.setAvailable(true);
        ClipMatrix baseMatrix = pips.createBaseMatrix(videoAttachItem);
        replacement.setBaseMatrix(baseMatrix);
        replacement.setMatrix(baseMatrix);
        pips.replaceClip(picInPic, replacement);
        drawer.invalidate();
        return new Pair<>(track, new Pair<>(index, replacement));
    }

    @Override
    public List<Video> getVideosAt(float position) {
        // Not derived yet: no implementation in the tree and no caller-visible rule.
        return new ArrayList<>();
    }

    @Override
    public void setVideoSpeed(Video video, float speed) {
        // Not derived yet: no implementation in the tree and no caller-visible rule.
    }

    @Override
    public List<Clip> pinchClip(Clip clip, Matrix oldMatrix, Matrix newMatrix, PinchResult pinchResult) {
        clipManager.applyPinch(clip, oldMatrix, newMatrix, pinchResult);
        List<Clip> pinched = new ArrayList<>();
        pinched.add(clip);
        return pinched;
    }

    @Override
    public void setEditorCallback(EditorCallback callback) {
        this.editorCallback = callback;
    }

    @Override
    public TransitionClip getTransitionClip(Clip clip) {
        // The transition clip of the transition that follows the video, if it is a clip transition.
        if (!(clip instanceof Video) || ((Video) clip).getTransition() == null) {
            return null;
        }
        return getTransitionClipOf(((Video) clip).getTransition());
    }

    @Override
    public TrackClipSet attachPicInPic(PicInPic picInPic, Master master) {
        // A picture in picture dropped on the main track becomes a master right after the target
        // master (MasterInserter); the clip set holds the new master and the master after it.
        clipManager.removeClip(picInPic);
        MasterTimeline masters = clipManager.getMasterManager();
        TrackClipSet result = masters.insertPicInPic(picInPic, new MasterInserter(master));
        drawer.invalidate();
        return result;
    }

    @Override
    public void addTrackingItem(AbsTracking3DItem trackingItem, Clip clip, long start, long end) {
        // The item joins the clip that tracks it, then takes the given range.
        ((ITrackingItem) clip).getTracking3DItems().add(trackingItem);
        moveTrackingItem(trackingItem, clip, start, end);
    }

    @Override
    public void moveTrackingItem(AbsTracking3DItem trackingItem, Clip clip, long start, long end) {
        for (SeekPresenter presenter : clipManager.getItemsFor(clip)) {
            presenter.moveTracking(trackingItem, clip, start, end - start);
            break;
        }
        refreshView();
    }

    @Override
    public void removeTrackingItem(ITrackingItem clip, AbsTracking3DItem trackingItem) {
        clip.getTracking3DItems().remove(trackingItem);
        refreshView();
    }

    @Override
    public void setVideoOpacity(Video video, float opacity) {
        applyWithKeyFrame(video, new OpacityUpdater(this, video, opacity), new OpacityAdjuster(video));
    }

    @Override
    public void setVideoRotation(Video video, float rotation) {
        // Not derived yet: no implementation in the tree and no caller-visible rule.
    }

    @Override
    public void addListener(SeekActionListener listener) {
        actionListeners.add(listener);
        for (SeekPresenter presenter : clipManager.getAllItems()) {
            presenter.addListener(listener);
        }
    }

    @Override
    public void addListener(SeekPresenter.Listener listener) {
        if (!clipListeners.contains(listener)) {
            clipListeners.add(listener);
        }
    }

    @Override
    public void removeListener(SeekPresenter.Listener listener) {
        clipListeners.remove(listener);
    }

    @Override
    public List<Track<?>> getTracksInRange(float start, float end) {
        // The tracks whose order lies strictly between the two orders, in either direction.
        float low = Math.min(start, end);
        float high = Math.max(start, end);
        List<Track<?>> tracks = new ArrayList<>();
        for (Track<?> track : getAllTracks()) {
            if (track.getOrder() > low && track.getOrder() < high) {
                tracks.add(track);
            }
        }
        return tracks;
    }

    @Override
    public List<Video> getVideos() {
        return clipManager.getVideoClips();
    }

    @Override
    public TrackClipSet insertMaster(Master master) throws TrackNumLimitException {
        return insertClip(master);
    }

    @Override
    public List<Clip> getAttachedClips(Video video) {
        // Not derived yet: no implementation in the tree and no caller-visible rule.
        return new ArrayList<>();
    }

    @Override
    public void addEditorObserver(EditorObserver observer) {
        editorObservers.add(observer);
    }

    @Override
    public void setVideoAdjustValue(Video video, String key, float value) {
        // Not derived yet: no implementation in the tree and no caller-visible rule.
    }

    @Override
    public List<Clip> getVisibleClips() {
        return clipManager.getClipsOfType(null, true);
    }

    @Override
    public List<RecognizeTrack> getRecognizeTracks() {
        return clipManager.getRecognizableVideos();
    }

    @Override
    public boolean removeClips(List<Clip> clips) {
        boolean removed = false;
        for (Clip clip : clips) {
            removed |= clipManager.removeClip(clip);
        }
        return removed;
    }

    @Override
    public void setVideoScale(Video video, float scale) {
        // Not derived yet: no implementation in the tree and no caller-visible rule.
    }

    @Override
    public AbsTracking3DItem createTracking3DItem(ITrackable trackable, RigidData rigidData, ITrackingItem trackingItem, float x, float y) {
        // The 3D item that matches the clip type takes the clip as its origin, the rigid pose and the
        // base scales, and joins the tracking item.
        AbsTracking3DItem item;
        if (trackable instanceof PicInPic) {
            item = new Tracking3DPicInPic();
        } else if (trackable instanceof Caption) {
            item = new Tracking3DCaption();
        } else {
            item = new Tracking3DSticker();
        }
        trackable.setTracking(true);
        item.setOriginClip((Clip) trackable);
        item.setRigid(rigidData);
        item.setBaseScaleX(x);
        item.setBaseScaleY(y);
        item.syncStartAndEndInMaster(trackingItem);
        trackingItem.getTracking3DItems().add(item);
        return item;
    }

    @Override
    public MaskPicInPic getMaskPicInPic() {
        // The mask picture in picture of a background replace (PicInPicController.getMaskPip).
        return clipManager.getPicInPicManager().getMaskPip();
    }

    @Override
    public Pair<Track, Track> moveClip(Clip clip, Track track, MOVE_TYPE moveType, long start, long end) throws TrackNumLimitException {
        for (SeekPresenter presenter : clipManager.getItemsFor(clip)) {
            return presenter.onClipMove(clip, track, moveType, start, end);
        }
        return null;
    }

    @Override
    public void applyCombinedCaptionStyle(Caption caption, CombinedCaptionStyle style, Caption styleCaption) {
        caption.setCombinedStyles(seekView.getResources(), style, styleCaption);
        refreshClip(caption);
    }

    @Override
    public List<Clip> getAllClips() {
        return clipManager.getAllClips();
    }

    @Override
    public void setVideoBrightness(Video video, float brightness) {
        applyWithKeyFrame(video, new ClipParamUpdater(this, video, brightness), new BrightnessKeyFrameCopier(video));
    }

    @Override
    public List<Sticker> getStickersAt(float position) {
        // Not derived yet: no implementation in the tree and no caller-visible rule.
        return new ArrayList<>();
    }

    @Override
    public void setVideoAdjustValues(Video video, Map<String, Float> values) {
        // Not derived yet: no implementation in the tree and no caller-visible rule.
    }

    @Override
    public void setBlackPoint(Video video, float value) {
        applyWithKeyFrame(video, new BlackPointUpdater(this, video, value), new BlackPointKeyFrameCopier(video));
    }

    @Override
    public void setBrightness(Video video, float value) {
        applyWithKeyFrame(video, new ClipParamUpdater(this, video, value), new BrightnessKeyFrameCopier(video));
    }

    @Override
    public void setContrast(Video video, float value) {
        applyWithKeyFrame(video, new ContrastUpdater(this, video, value), new ContrastKeyFrameCopier(video));
    }

    @Override
    public void setDarkAngle(Video video, float value) {
        applyWithKeyFrame(video, new DarkAngleUpdater(this, video, value), new DarkAngleKeyFrameCopier(video));
    }

    @Override
    public void setExposure(Video video, float value) {
        applyWithKeyFrame(video, new ExposureUpdater(this, video, value), new ExposureKeyFrameCopier(video));
    }

    @Override
    public void setHighlight(Video video, float value) {
        applyWithKeyFrame(video, new HighlightUpdater(this, video, value), new HighlightKeyFrameCopier(video));
    }

    @Override
    public void setReddening(Video video, float value) {
        applyWithKeyFrame(video, new ReddeningUpdater(this, video, value), new ReddeningAdjuster(video));
    }

    @Override
    public void setSaturation(Video video, float value) {
        applyWithKeyFrame(video, new SaturationUpdater(this, video, value), new SaturationKeyFrameCopier(video));
    }

    @Override
    public void setShadow(Video video, float value) {
        applyWithKeyFrame(video, new ShadowAdjuster(this, video, value), new ShadowKeyFrameCopier(video));
    }

    @Override
    public void setSharpness(Video video, float value) {
        applyWithKeyFrame(video, new SharpnessUpdater(this, video, value), new SharpnessKeyFrameCopier(video));
    }

    @Override
    public void setTemperature(Video video, float value) {
        applyWithKeyFrame(video, new TemperatureUpdater(this, video, value), new TemperatureKeyFrameCopier(video));
    }

    @Override
    public void setTint(Video video, float value) {
        applyWithKeyFrame(video, new TintUpdater(this, video, value), new TintKeyFrameCopier(video));
    }

    @Override
    public List<Clip> applyAllAdjusts(Video video) {
        // Every other video takes the adjusts of this one; the changed videos are returned.
        List<Clip> changed = new ArrayList<>();
        for (Video other : clipManager.getVideoClips()) {
            if (other != video) {
                other.copyAdjustsFromOther(video);
                changed.add(other);
            }
        }
        drawer.invalidate();
        return changed;
    }

    @Override
    public void resetAdjust(Video video) {
        video.resetAdjusts();
        refreshClip(video);
    }

    @Override
    public Master getReplaceOriginMaster() {
        return replaceOriginMaster;
    }

    @Override
    public MaskPicInPic getReplacingMask() {
        return clipManager.getPicInPicManager().getMaskPip();
    }

    @Override
    public List<Master> getReplaceMasters() {
        // The clips of the replaced range once a background is in it; none before (a confirm
        // without a background is a cancel, BackgroundLayer.onConfirm).
        MasterTimeline masters = clipManager.getMasterManager();
        if (masters.getReplaceItems().isEmpty()) {
            return new ArrayList<>();
        }
        return masters.getReplacingClips();
    }

    /**
     * Takes a replace item out of the replaced range: it and the template part before it leave the
     * main track, and the template part after it starts where the part before started (its source
     * start follows the template, as the parts that MasterTimeline.replaceMasterRange makes do).
     * Returns {part before (may be null), item, part after, the clip after that (may be null)}, or
     * null when the clip is no replace item or has no template part after it.
     */
    public final Master[] closeReplaceGap(Master master) {
        MasterTimeline masters = clipManager.getMasterManager();
        Master template = masters.templateMaster;
        List<Master> clips = masters.getMainTrack().getClips();
        int index = clips.indexOf(master);
        if (template == null || index < 0 || !master.isReplaceItem() || index + 1 >= clips.size()) {
            return null;
        }
        Master next = clips.get(index + 1);
        if (!next.isReplacing() || next.isReplaceItem()) {
            return null;
        }
        Master prev = index > 0 ? clips.get(index - 1) : null;
        if (prev != null && (!prev.isReplacing() || prev.isReplaceItem())) {
            prev = null;
        }
        Master nextNext = index + 2 < clips.size() ? clips.get(index + 2) : null;
        long inPoint = prev != null ? prev.getInPoint() : master.getInPoint();
        next.setStart(Math.round(template.getStart() + template.getSpeed() * (inPoint - template.getInPoint())));
        clips.remove(master);
        if (prev != null) {
            clips.remove(prev);
        }
        masters.relayoutClips();
        return new Master[]{prev, master, next, nextNext};
    }

    @Override
    public TrackClipSet createReplaceMask(Master master) throws TrackNumLimitException {
        // The person of the master, as a mask picture in picture over it, linked to it by id.
        return clipManager.getPicInPicManager().createMaskedPip(master);
    }

    @Override
    public void startReplace(Master master) {
        // The master as it is now is kept for a cancel (same id), and it becomes the template that
        // the replaced range is filled with between the chosen backgrounds.
        replaceOriginMaster = (Master) master.clone(false);
        replaceMovingItem = null;
        clipManager.getMasterManager().setTemplateMaster(master);
        drawer.invalidate();
    }

    @Override
    public MasterSync createReplaceMaster(VideoAttachItem attachItem, long position, boolean fromUser) {
        // The chosen background becomes a replace item over the replaced range: at position (the
        // playhead when -1) for its own length, kept inside the range; the replacing clips are
        // rebuilt around it. masters: the clips before, overlayMasters: after, overlayMaster: the
        // clip that follows the range.
        MasterTimeline masters = clipManager.getMasterManager();
        List<Master> replaces = masters.getReplacingClips();
        if (masters.templateMaster == null || replaces.isEmpty()) {
            return null;
        }
        List<Master> before = new ArrayList<>(replaces);
        long rangeStart = replaces.get(0).getInPoint();
        long rangeEnd = replaces.get(replaces.size() - 1).getOutPoint();
        Master item = new Master();
        item.setAttachItem(attachItem);
        ClipMatrix baseMatrix = masters.createBaseMatrix(attachItem);
        item.setBaseMatrix(baseMatrix);
        item.setMatrix(baseMatrix);
        item.setReplaceItem(true);
        item.setReplaceRecognizedLinkedId(replaces.get(0).getReplaceRecognizedLinkedId());
        long length = Math.min(item.getPlayDuration(), rangeEnd - rangeStart);
        long inPoint = position < 0 ? getCurrentTime() : position;
        inPoint = Math.max(rangeStart, Math.min(inPoint, rangeEnd - length));
        item.setInPoint(inPoint);
        item.setEnd(item.getStart() + Math.round(length * item.getSpeed()));
        Master next = masters.replaceMasterRange(item, replaces);
        masters.relayoutClips();
        clipManager.updateReplaceRanges();
        drawer.invalidate();
        return new MasterSync(before, replaces, item, next);
    }

    @Override
    public void prepareMoveReplaceMaster(Master master) {
        // The replace item about to be dragged; moveReplaceMaster moves only this one.
        replaceMovingItem = master;
    }

    @Override
    public MasterSync moveReplaceMaster(Master master, long inPoint, long outPoint) {
        // The dragged replace item leaves its place (the template footage around it closes the
        // gap) and goes in again over [inPoint, outPoint]. master: the moved item.
        MasterTimeline masters = clipManager.getMasterManager();
        List<Master> replaces = masters.getReplacingClips();
        if (master != replaceMovingItem || masters.templateMaster == null || !replaces.contains(master)) {
            return null;
        }
        List<Master> before = new ArrayList<>(replaces);
        if (closeReplaceGap(master) == null) {
            return null;
        }
        master.setInPoint(inPoint);
        master.setEnd(master.getStart() + Math.round((outPoint - inPoint) * master.getSpeed()));
        List<Master> after = masters.getReplacingClips();
        Master next = masters.replaceMasterRange(master, after);
        masters.relayoutClips();
        clipManager.updateReplaceRanges();
        drawer.invalidate();
        return new MasterSync(before, after, master, next);
    }

    @Override
    public Master[] removeReplaceItem(Master master) {
        // The replace item and the template part before it go; the template part after it covers
        // their time. Returns {part before, item, part after, the clip after that} for the player
        // and the history, or null when the item has no template part after it.
        Master[] removed = closeReplaceGap(master);
        if (removed == null) {
            return null;
        }
        clipManager.updateReplaceRanges();
        drawer.invalidate();
        return removed;
    }

    @Override
    public PicInPicSync buildReplaceResult() {
        // Confirming: the replaced range becomes the original master again on the main track, each
        // background a picture in picture on a track under the person's mask, which stays on top.
        MasterTimeline masters = clipManager.getMasterManager();
        PicInPicController pips = clipManager.getPicInPicManager();
        MaskPicInPic mask = pips.getMaskPip();
        List<Master> replaces = masters.getReplacingClips();
        if (mask == null || replaces.isEmpty() || replaceOriginMaster == null) {
            return null;
        }
        MasterTrack masterTrack = masters.getMainTrack();
        List<Master> clips = masterTrack.getClips();
        int index = clips.indexOf(replaces.get(0));
        Master after = index + replaces.size() < clips.size() ? clips.get(index + replaces.size()) : null;
        List<PicInPic> backgrounds = new ArrayList<>();
        for (Master replace : replaces) {
            if (replace.isReplaceItem()) {
                PicInPic background = replace.switchToPicInPic();
                background.setInPoint(replace.getInPoint());
                backgrounds.add(background);
            }
        }
        PicInPicTrack maskTrack = pips.getTrackOf(mask);
        PicInPicTrack backgroundTrack = null;
        try {
            for (PicInPic background : backgrounds) {
                if (backgroundTrack == null) {
                    backgroundTrack = pips.addPicInPicAfter(background, maskTrack);
                } else {
                    backgroundTrack.addClip(background);
                }
            }
        } catch (TrackNumLimitException e) {
            return null;
        }
        clips.removeAll(replaces);
        Master origin = replaceOriginMaster;
        origin.clearReplacing();
        clips.add(Math.max(0, index), origin);
        masters.relayoutClips();
        masters.setTemplateMaster(null);
        replaceOriginMaster = null;
        replaceMovingItem = null;
        List<PicInPic> masks = new ArrayList<>();
        masks.add(mask);
        drawer.invalidate();
        return new PicInPicSync(new PicInPicSync.MasterEntry(masterTrack, origin, after, replaces),
                new PicInPicSync.PicInPicEntry(backgroundTrack, backgrounds),
                new PicInPicSync.PicInPicEntry(maskTrack, masks), mask);
    }

    @Override
    public void notifyClipChanged() {
        // A clip changed outside the timeline (the mask picture in picture of a background replace).
        refresh();
    }

    @Override
    public TrackClipSet convertToMaskMaster(Master master) {
        // The master becomes a mask master in its place on the main track (Master.switchToMaskMaster).
        if (master instanceof MaskMaster) {
            return new TrackClipSet(getTrackOf(master), master);
        }
        MasterTimeline masters = clipManager.getMasterManager();
        MaskMaster mask = master.switchToMaskMaster();
        masters.replaceClip(master, mask);
        drawer.invalidate();
        return new TrackClipSet(masters.getTrackOf(mask), mask);
    }

    @Override
    public TrackClipSet convertToMaskPicInPic(PicInPic picInPic) {
        // The picture in picture becomes a mask picture in picture in its place on its track.
        if (picInPic instanceof MaskPicInPic) {
            return new TrackClipSet(getTrackOf(picInPic), picInPic);
        }
        PicInPicController pips = clipManager.getPicInPicManager();
        MaskPicInPic mask = picInPic.switchToMaskPicInPic();
        pips.replaceClip(picInPic, mask);
        drawer.invalidate();
        return new TrackClipSet(pips.getTrackOf(mask), mask);
    }

    @Override
    public TrackClipSet revertMaskMaster(MaskMaster master) {
        // The mask master goes back to a plain master in its place (MasterTimeline.restoreClip).
        MasterTimeline masters = clipManager.getMasterManager();
        Master plain = masters.restoreClip(master);
        masters.replaceClip(master, plain);
        drawer.invalidate();
        return new TrackClipSet(masters.getTrackOf(plain), plain);
    }

    @Override
    public TrackClipSet revertMaskPicInPic(MaskPicInPic picInPic) {
        // The mask picture in picture goes back to a plain one in its place (PicInPicController.restoreClip).
        PicInPicController pips = clipManager.getPicInPicManager();
        PicInPic plain = pips.restoreClip(picInPic);
        pips.replaceClip(picInPic, plain);
        drawer.invalidate();
        return new TrackClipSet(pips.getTrackOf(plain), plain);
    }

    @Override
    public void setBeautyValue(Video video, String beautyId, float value) {
        // Stored under the effect's id, the key BeautyRenderer reads back (and maps to its type).
        video.getBeauty().setBeautyEffect(beautyId, value);
    }

    @Override
    public List<Clip> findAllVideos(Video video) {
        // The video and its copies on the timeline (copies keep the id they were copied from).
        List<Clip> videos = new ArrayList<>();
        for (Video other : clipManager.getVideoClips()) {
            if (other == video || video.getId().equals(other.getCopyFormClipId())
                    || other.getId().equals(video.getCopyFormClipId())) {
                videos.add(other);
            }
        }
        return videos;
    }

    @Override
    public TrackClipSet addVideoFx(long inPoint, long duration, String id, String path, String licPath, String name, String resourceId) {
        // The effect's package (id, resource and licence paths) on a VideoFxClip from inPoint, on the
        // first effect track with room (VideoFxTrackController.addFxClip).
        VideoFxAttachItem attachItem = new VideoFxAttachItem();
        attachItem.setUuid(id);
        attachItem.setPath(path);
        attachItem.setUuidResPath(path);
        attachItem.setUuidLicPath(licPath);
        attachItem.setFxDisplayName(name);
        attachItem.setResourceId(resourceId);
        return clipManager.getVideoFxManager().addFxClip(inPoint, duration, attachItem);
    }

    @Override
    public void updatePrettifyLeg(Video video, PrettifyLeg prettifyLeg) {
        video.setPrettifyLeg(prettifyLeg);
        refreshClip(video);
    }

    @Override
    public MasterTrack createMasterTrack(List<IAttachItem> attachItems, VideoAttachItem videoAttachItem) {
        // Not derived yet: no implementation in the tree and no caller-visible rule.
        return null;
    }

    @Override
    public Clip getFocusedClip() {
        return selector.getFocusedClip();
    }

    @Override
    public void updateRecognizeRange(RecognizeTrack recognizeTrack, int start, int end, SegResultRangeChangeListener.RangeType rangeType) {
        recoRange.onSegRangeChanged(recognizeTrack, start, end, rangeType);
    }

    @Override
    public void setVideoContrast(Video video, float contrast) {
        applyWithKeyFrame(video, new ContrastUpdater(this, video, contrast), new ContrastKeyFrameCopier(video));
    }

    @Override
    public void setVideoSaturation(Video video, float saturation) {
        applyWithKeyFrame(video, new SaturationUpdater(this, video, saturation), new SaturationKeyFrameCopier(video));
    }

    @Override
    public void setStickerVisible(Sticker sticker, boolean visible) {
        // Not derived yet: no implementation in the tree and no caller-visible rule.
    }

    @Override
    public CaptionResult addRecognizeCaptions(List<ClipTiming> timings, Clip clip, @RecognizeCaption.Type int type) {
        try {
            return clipManager.addRecognizedCaptions(timings, clip, type);
        } catch (TrackNumLimitException e) {
            return null;
        }
    }

    @Override
    public List<Master> getMastersAt(long time, boolean checkVisible) {
        List<Master> masters = new ArrayList<>();
        for (Master master : clipManager.getClipsOfType(Master.class, checkVisible)) {
            if (master.getInPoint() <= time && time < master.getOutPoint()) {
                masters.add(master);
            }
        }
        return masters;
    }

    @Override
    public void beginSegmentEdit() {
        // An instruction's transaction: the timeline is recorded so the edit can be rolled back.
        segmentRecord = beginTransaction();
    }

    @Override
    public void endSegmentEdit() {
        if (segmentRecord != null) {
            commitTransaction(segmentRecord);
            segmentRecord = null;
        }
    }

    @Override
    public TrackClipSet createSegment(String path, boolean isTextEdge, long timestamp, long duration, String name) {
        // The text-based cut (TimelineJs/RalmeVel): a master of path (a video when isTextEdge,
        // else an image) from timestamp to duration in the source, before the master with the id
        // name (before the ending when null). The clip set holds it and the master after it.
        MasterTimeline masters = clipManager.getMasterManager();
        Master next = name == null ? null : masters.findClip(name);
        VideoAttachItem attachItem = IAttachItem.asVideo(isTextEdge).asItem(path).create();
        if (attachItem == null) {
            return null;
        }
        Master master = masters.addAttachItemsAsClips(Collections.singletonList(attachItem), next, BlankMasterFactory.INSTANCE).get(0);
        master.setStart(timestamp);
        master.setEnd(duration);
        masters.relayoutClips();
        drawer.invalidate();
        return new TrackClipSet(masters.getMainTrack(), master, getNextClip(master));
    }

    @Override
    public Clip trimStart(String clipId, long start) {
        Clip clip = findClip(clipId);
        if (clip == null) {
            return null;
        }
        clip.setStart(start);
        drawer.refreshTimeline();
        return clip;
    }

    @Override
    public Clip trimOut(String clipId, long end) {
        Clip clip = findClip(clipId);
        if (clip == null) {
            return null;
        }
        clip.setEnd(end);
        drawer.refreshTimeline();
        return clip;
    }

    @Override
    public Clip trimIn(String clipId, long end) {
        Clip clip = findClip(clipId);
        if (clip == null) {
            return null;
        }
        clip.setInPoint(end);
        drawer.refreshTimeline();
        return clip;
    }

    @Override
    public long getSegmentStart(String clipId) {
        // Where the clip with the id starts on the timeline; -1 when there is none.
        Clip clip = findClip(clipId);
        return clip == null ? -1L : clip.getInPoint();
    }

    @Override
    public Master[] splitMaster(Master master) {
        // Not derived yet: no implementation in the tree and no caller-visible rule.
        return null;
    }

    @Override
    public TrackClipSet splitClip(Clip clip, float speed, boolean isSpeedToneModify) throws TrackNumLimitException {
        // The speed change of the presenter that holds the clip (SeekPresenter.splitClip(clip,
        // toneModify, speed)).
        for (SeekPresenter presenter : clipManager.getItemsFor(clip)) {
            return presenter.splitClip(clip, isSpeedToneModify, speed);
        }
        return null;
    }

    @Override
    public MasterTrack getMasterTrack() {
        return clipManager.getMasterTrack();
    }

    @Override
    public float getZoomScale() {
        return drawer.getZoomScale();
    }

    @Override
    public List<Video> applyPrettifyLeg(Video video, PrettifyLeg prettifyLeg) {
        // Not derived yet: no implementation in the tree and no caller-visible rule.
        return new ArrayList<>();
    }

    @Override
    public TrackClipSet addMaskMaster(MaskMaster maskMaster) {
        try {
            return insertClip(maskMaster);
        } catch (TrackNumLimitException e) {
            return null;
        }
    }

    @Override
    public Track<? extends Clip> getOrCreateTrack(Clip clip) throws TrackNumLimitException {
        // Not derived yet: no implementation in the tree and no caller-visible rule.
        return null;
    }

    @Override
    public List<Master> getMasters() {
        return clipManager.getClipsOfType(Master.class, false);
    }

    @Override
    public void removeClip(Clip clip) {
        if (clipManager.removeClip(clip)) {
            for (SeekPresenter.Listener listener : new ArrayList<>(clipListeners)) {
                listener.onClipDeleted(clip);
            }
        }
    }

    @Override
    public TrackClipSet addMaskPicInPic(MaskPicInPic maskPicInPic) {
        try {
            return insertClip(maskPicInPic);
        } catch (TrackNumLimitException e) {
            return null;
        }
    }

    @Override
    public void setVideoSharpness(Video video, float sharpness) {
        applyWithKeyFrame(video, new SharpnessUpdater(this, video, sharpness), new SharpnessKeyFrameCopier(video));
    }

    @Override
    public TrackClipSet movePicInPic(Master master, Track<PicInPic> track, MOVE_TYPE moveType, long start, long end, Master target, boolean select) throws TrackNumLimitException, CheckNullException {
        // The master leaves the main track as a picture in picture (PicInPicController.addPipClip
        // places it as the drag ended: on the given track, or a new one near or away from it).
        TrackClipSet result = clipManager.getPicInPicManager().addPipClip(master, track, moveType, start, end, target, select);
        clipManager.removeClip(master);
        drawer.invalidate();
        return result;
    }

    @Override
    public void setTimelineListener(TimelineListener listener) {
        this.timelineListener = listener;
    }

    @Override
    public List<Video> getSelectedVideos() {
        // Not derived yet: no implementation in the tree and no caller-visible rule.
        return new ArrayList<>();
    }

    @Override
    public List<Video> getAllVideos() {
        return clipManager.getVideoClips();
    }

    @Override
    public Pair<List<Master>, Master> addMasters(List<VideoAttachItem> attachItems) {
        // The new masters go before the ending clip; nothing is replaced, so the second is null.
        List<Master> masters = clipManager.getMasterManager().addAttachItemsAsClips(attachItems, null, BlankMasterFactory.INSTANCE);
        return new Pair<>(masters, null);
    }

    @Override
    public void applyFilter(Video video, Filter filter) {
        // The clip keeps its own copy: the filter layer goes on changing its list's filters.
        video.setFilter(filter == null ? null : filter.clone());
        refreshClip(video);
    }

    @Override
    public boolean isPlaying() {
        return drawer.isPlaying();
    }

    @Override
    public boolean hasClipOfType(Class<? extends Clip> clipType, boolean checkVisible) {
        return clipType == null ? !clipManager.getAllClips().isEmpty() : !clipManager.getClipsOfType(clipType, checkVisible).isEmpty();
    }

    @Override
    public List<Master> getSelectedMasters() {
        // Not derived yet: no implementation in the tree and no caller-visible rule.
        return new ArrayList<>();
    }

    @Override
    public Map<String, String> getVideoExtras(Video video) {
        // The video's custom and renamed mask categories get fresh ids; the old-to-new map comes
        // back (ClipPresenter.remapRecognizeCategories), null for a clip without recognition.
        for (SeekPresenter presenter : clipManager.getItemsFor(video)) {
            if (presenter instanceof ClipPresenter) {
                return ((ClipPresenter) presenter).remapRecognizeCategories(video);
            }
        }
        return null;
    }

    @Override
    public AbsRecord beginTransaction() {
        // The timeline as it is now, kept so that rollbackTransaction can put it back.
        AbsRecord record = RecordSource.instance.proxy.value.getRecord();
        writeRecord(record);
        return record;
    }

    @Override
    public Transition getCurrentTransition() {
        return transitions().getSelectedTransition();
    }

    @Override
    public List<Track<? extends Clip>> getTracks() {
        // In the tracks' order, as the track drawer lays them out (audio below the master, the others above).
        return (List) clipManager.getSortedTracks(null);
    }

    @Override
    public void changeBgColor(int color) {
        clipManager.getMasterManager().backgroundColor = color;
        drawer.invalidate();
    }

    @Override
    public boolean isDragging() {
        return drawer.isDragging();
    }

    @Override
    public void setVideoTemperature(Video video, float temperature) {
        applyWithKeyFrame(video, new TemperatureUpdater(this, video, temperature), new TemperatureKeyFrameCopier(video));
    }

    @Override
    public Set<Pair<RecognizeTrack, String>> getRecognizeTasks() {
        // Not derived yet: no implementation in the tree and no caller-visible rule.
        return new java.util.HashSet<>();
    }

    @Override
    public TrackClipSet updatePicInPic(PicInPic picInPic) {
        // The picture in picture changed (its mask was prepared): it is redrawn on its track.
        refreshClip(picInPic);
        return new TrackClipSet(getTrackOf(picInPic), picInPic);
    }

    @Override
    public void setVideoTransitionMap(Map<Video, Transition> transitionMap) {
        // The transitions backed up before the menu opened come back (matched by clip id).
        transitions().restoreTransitions(transitionMap);
        drawer.invalidate();
    }

    @Override
    public List<ClipTiming> filterRecognizeTimings(List<ClipTiming> timings, @RecognizeCaption.Type int type) {
        // The timings that make captions (as ClipManager.addRecognizedCaptions builds them): not
        // empty, and starting within the project.
        List<ClipTiming> result = new ArrayList<>();
        if (timings == null) {
            return result;
        }
        long duration = getDuration();
        for (ClipTiming timing : timings) {
            if (timing.start < timing.end && timing.start <= duration) {
                result.add(timing);
            }
        }
        return result;
    }

    @Override
    public List<Clip> getLockedClips() {
        // Not derived yet: no implementation in the tree and no caller-visible rule.
        return new ArrayList<>();
    }

    @Override
    public void seekTo(long time) {
        for (SeekPresenter presenter : clipManager.getAllItems()) {
            presenter.seekTo(time);
        }
    }

    @Override
    public boolean isPinching() {
        // The scaler's toucher pinches the timeline zoom.
        ScaleToucher scaleToucher = ((app.video.keyframe.adjust.TimelineController) toucher).textTool;
        return scaleToucher instanceof PinchZoomToucher && ((PinchZoomToucher) scaleToucher).pinching;
    }

    @Override
    public void setVideoHighlight(Video video, float highlight) {
        applyWithKeyFrame(video, new HighlightUpdater(this, video, highlight), new HighlightKeyFrameCopier(video));
    }

    @Override
    public void selectClip(Clip clip) {
        selectItem(clip, false);
        drawer.selectClip(clip);
    }

    @Override
    public TrackClipSet addAudioAttachItem(AudioAttachItem attachItem, boolean select) {
        // A music clip at the playhead, selected when asked.
        TrackClipSet result = addAudioItem(attachItem);
        if (select && result != null) {
            selectItem(result.clip, false);
        }
        return result;
    }

    @Override
    public TrackClipSet removePicInPic(PicInPic picInPic) {
        removeClip(picInPic);
        return null;
    }

    @Override
    public void invalidate() {
        drawer.invalidate();
        // The keyframe under the playhead follows the redrawn timeline (the keyframe op removes it).
        if (keyFrameController != null) {
            keyFrameController.invalidate();
        }
    }

    @Override
    public TrackClipSet copyClip(Clip clip) {
        // The presenter that holds the clip inserts a copy of it on the first track with room
        // (SeekPresenter.insertClip copies the clip it is given).
        for (SeekPresenter presenter : clipManager.getItemsFor(clip)) {
            try {
                return presenter.insertClip(clip);
            } catch (TrackNumLimitException e) {
                return null;
            }
        }
        return null;
    }

    @Override
    public void setVideoShadow(Video video, float shadow) {
        applyWithKeyFrame(video, new ShadowAdjuster(this, video, shadow), new ShadowKeyFrameCopier(video));
    }

    @Override
    public boolean isAutoScroll() {
        return autoScroll;
    }

    @Override
    public Master getCurrentMaster() {
        // Not derived yet: no implementation in the tree and no caller-visible rule.
        return null;
    }

    @Override
    public void updateClipResource(String oldPath, String newPath, String trimInExp, String trimOutExp, long durationMs, boolean shouldRefresh) {
        // Not derived yet: no implementation in the tree and no caller-visible rule.
    }

    @Override
    public float getPixelsPerSecond() {
        // Not derived yet: no implementation in the tree and no caller-visible rule.
        return 0;
    }

    @Override
    public List<Track<?>> getAllTracks() {
        List<Track<?>> tracks = new ArrayList<>();
        for (SeekPresenter presenter : clipManager.getAllItems()) {
            tracks.addAll(presenter.getTracks());
        }
        return tracks;
    }

    @Override
    public void setStickerAlpha(Sticker sticker, float alpha) {
        sticker.setOpacity(alpha);
        refreshClip(sticker);
    }

    @Override
    public boolean isLocked() {
        return locked;
    }

    @Override
    public void removeResource(String path) {
        // Not derived yet: no implementation in the tree and no caller-visible rule.
    }

    @Override
    public void setVideoVignette(Video video, float vignette) {
        applyWithKeyFrame(video, new DarkAngleUpdater(this, video, vignette), new DarkAngleKeyFrameCopier(video));
    }

    @Override
    public Video getCurrentVideo() {
        Clip clip = getSelectedClip();
        return clip instanceof Video ? (Video) clip : null;
    }

    @Override
    public void play() {
        // Not derived yet: no implementation in the tree and no caller-visible rule.
    }

    @Override
    public void focusClip(Clip clip) {
        // The timeline scrolls so that the clip shows below the top bar.
        drawer.selectClip(clip);
    }

    @Override
    public void syncPlayback() {
        // Not derived yet: no implementation in the tree and no caller-visible rule.
    }

    @Override
    public boolean isMuted() {
        return muted;
    }

    @Override
    public void selectCaption(Caption caption) {
        selectItem(caption, false);
        drawer.selectClip(caption);
    }

    @Override
    public TrackClipSet addMasterClip(Master master) {
        try {
            return insertClip(master);
        } catch (TrackNumLimitException e) {
            return null;
        }
    }

    @Override
    public void setKeyFrameMode(boolean keyFrameMode) {
        this.keyFrameMode = keyFrameMode;
    }

    @Override
    public boolean isTrackingStickerEnabled() {
        return trackingStickerEnabled;
    }

    @Override
    public TrackClipSet insertPicInPic(PicInPic picInPic) throws TrackNumLimitException {
        return insertClip(picInPic);
    }

    @Override
    public void setTransitionDuration(TransitionClip transitionClip, long duration) {
        // Not derived yet: no implementation in the tree and no caller-visible rule.
    }

    @Override
    public long getSelectionEnd() {
        // Not derived yet: no implementation in the tree and no caller-visible rule.
        return 0;
    }

    @Override
    public long getDuration() {
        // The timeline ends where the last master clip ends.
        long duration = 0;
        for (Master master : clipManager.getClipsOfType(Master.class, false)) {
            duration = Math.max(duration, master.getInPoint() + master.getPlayDuration());
        }
        return duration;
    }

    @Override
    public Track<?> getTrackOf(Clip clip) {
        for (SeekPresenter presenter : clipManager.getItemsFor(clip)) {
            Track<?> track = presenter.getTrackOf(clip);
            if (track != null) {
                return track;
            }
        }
        return null;
    }

    @Override
    public boolean isTimelineEnabled() {
        return timelineEnabled;
    }

    @Override
    public void setDragEnabled(boolean enabled) {
        drawer.setDragEnabled(enabled);
    }

    @Override
    public void deleteMaster(Master master) {
        // Not derived yet: no implementation in the tree and no caller-visible rule.
    }

    @Override
    public long moveKeyFrame(Clip clip, KeyFrame keyFrame, long from, long to) {
        return keyFrameController.moveKeyFrame(clip, keyFrame, from, to);
    }

    @Override
    public void requestLayout() {
        drawer.requestLayout();
    }

    @Override
    public Pair<List<Master>, Master> addMaster(VideoAttachItem attachItem, boolean select) {
        Pair<List<Master>, Master> result = clipManager.addVideoItemAsMaster(attachItem);
        if (select && !result.first.isEmpty()) {
            selectItem(result.first.get(0), false);
        }
        return result;
    }

    @Override
    public List<Master> getVisibleMasters() {
        return clipManager.getClipsOfType(Master.class, true);
    }

    @Override
    public Pair<ITrackingItem, AbsTracking3DItem> getSelectedTracking() {
        return selector.getTrackingPair();
    }

    @Override
    public void notifyTracksChanged() {
        // Not derived yet: no implementation in the tree and no caller-visible rule.
    }

    @Override
    public void setCaptionStroke(Caption caption, int stroke) {
        // Not derived yet: no implementation in the tree and no caller-visible rule.
    }

    @Override
    public Pair<Track, Clip> getSelectedTrackAndClip() {
        Clip clip = getSelectedClip();
        return clip == null ? null : new Pair<>(getTrackOf(clip), clip);
    }

    @Override
    public void commitTransaction(AbsRecord record) {
        // The edit stays; the record taken at the start is no longer needed, the timeline redraws.
        drawer.refreshTimeline();
        drawer.invalidate();
    }

    @Override
    public void scrollToCurrent() {
        // Not derived yet: no implementation in the tree and no caller-visible rule.
    }

    @Override
    public void setPreviewEnabled(boolean enabled) {
        this.previewEnabled = enabled;
    }

    @Override
    public void setClipLayer(Clip clip, int layer) {
        // Not derived yet: no implementation in the tree and no caller-visible rule.
    }

    @Override
    public void removeEditorObserver(EditorObserver observer) {
        editorObservers.remove(observer);
    }

    @Override
    public void addClipFilter(ClipFilter filter) {
        selector.addSelectionListener(filter);
    }

    @Override
    public void removeClipFilter(ClipFilter filter) {
        selector.removeSelectionListener(filter);
    }

    @Override
    public void beginRead() {
        // Edits of a sync update take the write side (startSyncUpdate), so the values read here
        // belong to one state of the timeline.
        timelineLock.readLock().lock();
    }

    @Override
    public void endRead() {
        timelineLock.readLock().unlock();
    }

    @Override
    public void bindVideo(TransitionClip transitionClip, Video video) {
        // The transition clip follows the adjusts of the video it belongs to.
        transitionClip.copyAdjustsFromOther(video);
        refreshView();
    }

    @Override
    public void bindView(VideoSeekView seekView) {
        this.seekView = seekView;
    }

    @Override
    public ReverseResult buildReverse(Video video) {
        // Reverse: a copy of the clip with its id plays the source backwards (its attach
        // item, prepared by ReverseBackItem, switches to the reversed file; the source range is
        // mirrored in the file's length) and takes the clip's place on its track. Its mask
        // categories get fresh ids with mirrored ranges (ClipPresenter.remapRecognizeCategories);
        // nextVideo is the clip after it.
        Video reverse = (Video) video.clone(false);
        VideoAttachItem attachItem = reverse.getAttachItem();
        attachItem.setReverse(!attachItem.getReverse());
        long duration = attachItem.getDuration();
        long start = reverse.getStart();
        long end = reverse.getEnd();
        reverse.setStart(duration - end);
        reverse.setEnd(duration - start);
        Map<String, String> categoryMap = null;
        for (SeekPresenter presenter : clipManager.getItemsFor(video)) {
            if (presenter instanceof ClipPresenter) {
                ((ClipPresenter) presenter).replaceClip(video, reverse);
                categoryMap = ((ClipPresenter) presenter).remapRecognizeCategories(reverse);
                break;
            }
        }
        drawer.invalidate();
        Clip next = getNextClip(reverse);
        return new ReverseResult(video, reverse, next instanceof Video ? (Video) next : null, categoryMap);
    }

    @Override
    public void clearPending() {
        divider.clearPending();
    }

    @Override
    public boolean containsItem(RecognizedMap map) {
        for (RecognizeTrack track : getRecognizerClips()) {
            if (track.getRecognizedMap() == map) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Pair<ITrackingItem, AbsTracking3DItem> findTrackingItem(String id) {
        return findTrackingPair(null, id);
    }

    @Override
    public void selectClip(Clip clip, boolean notify) {
        // A tap on the preview selects its clip; null (a tap beside the clips, a deleted clip) clears the selection.
        selector.trySelect(clip, notify, false, false);
    }

    @Override
    public void updateProgress(String currentTime, String totalTime) {
        updateTime(currentTime, totalTime);
    }

    @Override
    public boolean isBusy() {
        // A drag or a long press in progress is an edit being applied.
        return drawer.isDragging() || longPressing;
    }

    @Override
    public Clip getTouchingClip() {
        // The clip under the finger while the seek touch router holds a press.
        Object item = ((app.video.keyframe.adjust.TimelineController) toucher).touchRouter.touchedItem;
        return item instanceof Clip ? (Clip) item : null;
    }

    @Override
    public void startSyncBatch() {
        syncBatchDepth++;
    }

    @Override
    public void finishSyncBatch() {
        if (syncBatchDepth > 0) {
            syncBatchDepth--;
        }
        if (syncBatchDepth == 0) {
            drawer.invalidate();
        }
    }

    @Override
    public void startSyncUpdate() {
        timelineLock.writeLock().lock();
        syncing = true;
    }

    @Override
    public void finishSyncUpdate() {
        // The sync is over: the timeline is laid out once for all its changes.
        syncing = false;
        drawer.refreshTimeline();
        if (timelineLock.isWriteLockedByCurrentThread()) {
            timelineLock.writeLock().unlock();
        }
    }

    @Override
    public void forceVisible() {
        divider.forceVisible();
    }

    @Override
    public Clip getActiveClip() {
        return selector.getSelectedClip();
    }

    @Override
    public int getBackgroundColor() {
        return clipManager.getMasterManager().backgroundColor;
    }

    @Override
    public Video getCounterpartVideo(Video video) {
        // The video on the other side of a transition: the clip before this one on its track.
        Clip prev = getPrevClip(video);
        return prev instanceof Video ? (Video) prev : null;
    }

    @Override
    public long getCurrentTimeStamp() {
        // The playhead stands at the middle of the view: the time of the scroll position.
        return drawer.secondsToTime(seekView.getScrollX());
    }

    @Override
    public long getCursorTime() {
        // The playhead stands at the middle of the view: the time of the scroll position.
        return drawer.secondsToTime(seekView.getScrollX());
    }

    @Override
    public Set<Pair<RecognizeTrack, String>> getCustomCategories() {
        // The custom mask categories each recognized video holds, with the video.
        Set<Pair<RecognizeTrack, String>> categories = new java.util.HashSet<>();
        for (RecognizeTrack track : getRecognizerClips()) {
            RecognizedMap map = track.getRecognizedMap();
            if (map == null) {
                continue;
            }
            for (Pair<FeatureEnum, String> category : map.listCategories()) {
                if (category.first == FeatureEnum.CUSTOM) {
                    categories.add(new Pair<>(track, category.second));
                }
            }
        }
        return categories;
    }

    @Override
    public ISelectable getDragTarget(ISelectable item) {
        return item;
    }

    @Override
    public void startDrag(float x, float y, ISelectable target) {
        // A long press starts dragging the pressed item: the long-click presenter registered with
        // the clip type of the item's clip takes it (LongClickController.longPressStart).
        SelectedItem item = getSelectedItemOf(target);
        for (Map.Entry<Class<? extends Clip>, LongPressHandler<?>> entry : longPressHandlers.entrySet()) {
            if (entry.getKey().isInstance(item.belongClip)) {
                entry.getValue().longPressStart(x, y, item);
                return;
            }
        }
    }

    @Override
    public void onItemTapped(ISelectable item) {
        // A tap selects what it hit; a tap on nothing clears the selection.
        selector.trySelect(item, true, false, true);
    }

    @Override
    public List<Clip> getFollowAudioClips() {
        // The clips that follow an audio clip when it moves.
        List<Clip> clips = new ArrayList<>();
        for (Clip clip : clipManager.getAllClips()) {
            if (clip instanceof com.eltator.library.video.bean.clip.follow.IFollowAudioClip) {
                clips.add(clip);
            }
        }
        return clips;
    }

    @Override
    public List<Clip> getFollowMasterClips() {
        // The clips that follow a master clip when it moves.
        List<Clip> clips = new ArrayList<>();
        for (Clip clip : clipManager.getAllClips()) {
            if (clip instanceof com.eltator.library.video.bean.clip.follow.IFollowMasterClip) {
                clips.add(clip);
            }
        }
        return clips;
    }

    @Override
    public Video getMainVideo() {
        // The master under the playhead.
        List<Master> masters = getMastersAt(getCurrentTime(), false);
        return masters.isEmpty() ? null : masters.get(0);
    }

    @Override
    public AbstractTrackDrawer getMasterOp() {
        return (AbstractTrackDrawer) drawer.getClipHandler(Master.class);
    }

    @Override
    public AbstractTrackDrawer getPicInPicOp() {
        return (AbstractTrackDrawer) drawer.getClipHandler(PicInPic.class);
    }

    @Override
    public TrackPresenter getMasterPresenter() {
        return clipManager.getMasterManager();
    }

    @Override
    public TrackPresenter getVideoFxPresenter() {
        return clipManager.getVideoFxManager();
    }

    @Override
    public TransitionClip getMatrixClip(Video video) {
        // The transition clip whose matrix follows the video's (MatrixRecorder).
        return getTransitionClip(video);
    }

    @Override
    public TransitionClip getTransitionClipOf(Transition transition) {
        return clipManager.getTransitionManager().findTransitionClip(transition);
    }

    @Override
    public void removeTransitionClip(TransitionClip transitionClip) {
        removeClip(transitionClip);
    }

    @Override
    public long getPlayTime() {
        return divider.getTime(false);
    }

    @Override
    public long getSeekTime() {
        return divider.getTime(true);
    }

    @Override
    public long getTotalDuration() {
        return getDuration();
    }

    @Override
    public long getTotalTime() {
        return getDuration();
    }

    @Override
    public double getTimeBase() {
        // The seconds one thumbnail width spans: the scaler's zoom (1 until the timeline is pinched).
        return scaleModel != null ? scaleModel.getScale() : 1.0;
    }

    @Override
    public Clip getSelectedClip() {
        return selector.getSelectedClip();
    }

    @Override
    public Pair<ITrackingItem, AbsTracking3DItem> getSelectedTracker() {
        return selector.getTrackingPair();
    }

    @Override
    public Pair<ITrackingItem, AbsTracking3DItem> getSelectedTrackingPair() {
        return selector.getTrackingPair();
    }

    @Override
    public Transition getSelectedTransition() {
        // The transition whose point was tapped on the timeline (TransitionTouchHandler selects it).
        return transitions().getSelectedTransition();
    }

    @Override
    public Pair<Video, Clip> findTransitionPair(Transition transition) {
        // The video that carries the transition and the clip after it on its track.
        for (Video video : clipManager.getVideoClips()) {
            if (video.getTransition() == transition) {
                return new Pair<>(video, getNextClip(video));
            }
        }
        return null;
    }

    @Override
    public List<Clip> getAudibleClips() {
        // The clips that carry sound: videos and audios.
        List<Clip> clips = new ArrayList<>();
        for (Clip clip : clipManager.getAllClips()) {
            if (clip instanceof Video || clip instanceof Audio) {
                clips.add(clip);
            }
        }
        return clips;
    }

    @Override
    public SelectedItem getTrackingSelection(Clip clip) {
        // A tracked clip is selected as its 3D item inside the tracking item.
        Pair<ITrackingItem, AbsTracking3DItem> pair = findTrackingPair(clip, null);
        return pair == null ? null : new SelectedItem(pair.second, (Clip) pair.first);
    }

    @Override
    public SelectedItem getSelection() {
        return selector.getSelectedItem();
    }

    @Override
    public List<Long> getSnapTimes(Clip clip) {
        // A dragged clip snaps to this clip's edges: its in and out points (with a transition, the
        // ends of the overlap), as getClipRange gives them.
        List<Long> times = new ArrayList<>();
        for (long time : getClipRange(clip)) {
            times.add(time);
        }
        return times;
    }

    @Override
    public Clip getSourceType() {
        // The clip the fast-bar action works on.
        return getSelectedClip();
    }

    @Override
    public boolean hasAudio() {
        return !clipManager.getClipsOfType(Audio.class, false).isEmpty();
    }

    @Override
    public boolean hasVideo() {
        return !getVideos().isEmpty();
    }

    @Override
    public boolean hasKeyFrame() {
        // A keyframe of the selected clip at the playhead (what the keyframe op's tap would remove).
        return keyFrameController != null && keyFrameController.findKeyFrame(getSelectedClip(), getCurrentTime()) != null;
    }

    @Override
    public boolean hasClip(Class<? extends Clip> type, boolean overlay) {
        return hasClipOfType(type, overlay);
    }

    @Override
    public void hideSelector() {
        selector.hideSelector();
    }

    @Override
    public void hidePanel() {
        // Not derived yet: the callers name no panel of the seek view (the tool bar's
        // setSelected is its volume state, not a panel).
    }

    @Override
    public void initRecord(AbsRecord record) {
        clipManager.onRecordStop(record);
    }

    @Override
    public void readRecord(AbsRecord record) {
        clipManager.onRecordPause(record);
        // The clips are the record's copies now: the selection goes (with its menu), as at the tick.
        selectClip(null, true);
    }

    @Override
    public void writeRecord(AbsRecord record) {
        clipManager.onRecordStart(record);
    }

    @Override
    public void prepareWrite() {
        // Not derived yet: no implementation in the tree and no caller-visible rule.
    }

    @Override
    public void restoreBaseMatrix(AbsRecord record) {
        // Clips of a loaded record that lost their base matrix get it again from the record's
        // sizes (ClipPresenter.recordClip keeps one that is there).
        for (Track<?> track : record.getAllTracks()) {
            for (Clip clip : track.getClips()) {
                for (SeekPresenter presenter : clipManager.getItemsFor(clip)) {
                    presenter.recordClip(record, clip);
                    break;
                }
            }
        }
    }

    @Override
    public boolean isPrepared() {
        // Prepared once every recognizer clip is recognized: playback then never waits for a mask
        // (the full-screen player pauses only while this is false and the playhead has no result).
        return isRecognizeFinished();
    }

    @Override
    public boolean isReadOnly() {
        return locked;
    }

    @Override
    public boolean isScaled() {
        // Not derived yet: no implementation in the tree and no caller-visible rule.
        return false;
    }

    @Override
    public boolean isScrubbing() {
        // The timeline zoom is being pinched.
        return isPinching();
    }

    @Override
    public boolean isSelected(Clip clip) {
        return clip != null && clip == selector.getSelectedClip();
    }

    @Override
    public boolean isShowing() {
        // The masks show while there are recognizer clips; the delayed playback of the full-screen
        // player applies only then, as playState's does.
        return playState.isEnabled();
    }

    @Override
    public boolean isSelectMode() {
        return selectMode;
    }

    @Override
    public void enterSelectMode() {
        setSelectMode(true);
    }

    @Override
    public void select(ISelectable item) {
        selector.select(item);
    }

    @Override
    public void selectTrackingItem(AbsTracking3DItem item, boolean scroll) {
        selectItem(item, false);
        if (scroll && item.getOriginClip() != null) {
            seekView.seekTo(item.getOriginClip().getInPoint());
        }
    }

    @Override
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    @Override
    public void setEndingDisabled(boolean disabled) {
        this.endingDisabled = disabled;
    }

    @Override
    public void setSelectedClipIds(List<String> ids) {
        // The clips ticked in select mode; null ends the choice.
        this.selectedClipIds = ids;
        drawer.invalidate();
    }

    @Override
    public void onSegRangeChanged(RecognizeTrack track, int startFrame, int endFrame, SegResultRangeChangeListener.RangeType type) {
        recoRange.onSegRangeChanged(track, startFrame, endFrame, type);
    }

    @Override
    public void onSegResult(RecognizedMap map, int frameIndex, FeatureEnum feature, String category, boolean imprecise, Set<Integer> linkedFrames) {
        recoRange.onFeatureResult(map, frameIndex, feature, category, imprecise);
    }

    @Override
    public void onPlayStart() {
        // Playback moves the playhead itself, so a pending divider time no longer applies.
        divider.clearPending();
    }

    @Override
    public void refreshCaptionAnim(Caption caption) {
        refreshClip(caption);
    }

    @Override
    public void refreshKeyFrame(Clip clip) {
        keyFrameController.invalidate();
    }

    @Override
    public void refreshLayout() {
        drawer.requestLayout();
    }

    @Override
    public void refreshRecognize(RecognizeTrack track, long time) {
        refreshRecognizedMap(track.getRecognizedMap());
    }

    @Override
    public void refreshSelection() {
        selector.refreshSelection();
    }

    @Override
    public void refreshTimeline() {
        drawer.refreshTimeline();
    }

    @Override
    public void refreshVideoAnim(Video video) {
        refreshClip(video);
    }

    @Override
    public void resetDividerTime() {
        divider.clearPending();
    }

    @Override
    public void resetSelection() {
        // Lifts the lock deselectAll sets after a load (SelectItemListener, TransitionLayer's dismiss).
        selector.resetState();
    }

    @Override
    public void resetTimeline() {
        drawer.requestLayout();
        refresh();
    }

    @Override
    public void reset() {
        resetDividerTime();
        resetTimeline();
    }

    @Override
    public TrackClipSet removeMasterMask(MaskMaster master) {
        // Its last tracked item is gone and it holds no recognition: it is a plain master again.
        return revertMaskMaster(master);
    }

    @Override
    public TrackClipSet removePicInPicMask(MaskPicInPic picInPic) {
        // The person's mask over a background being replaced stays: the chosen backgrounds give it
        // its person ranges (ClipManager.updateReplaceRanges).
        if (picInPic.isReplacingBackground()) {
            return new TrackClipSet(clipManager.getPicInPicManager().getTrackOf(picInPic), picInPic);
        }
        return revertMaskPicInPic(picInPic);
    }

    @Override
    public List<RecognizeTrack> getMaskAreas() {
        // The videos whose masks are segmented as the view scrolls.
        return getRecognizerClips();
    }

    @Override
    public List<RecognizeTrack> getRecognizerClips() {
        return clipManager.getRecognizableVideos();
    }

    @Override
    public void setAnimationsEnabled(boolean enabled) {
        this.animationsEnabled = enabled;
    }

    @Override
    public void setBeautyRecord(TransitionClip transitionClip, Map<String, Float> beautyRecord) {
        transitionClip.getBeautyRecord().clear();
        transitionClip.getBeautyRecord().putAll(beautyRecord);
    }

    @Override
    public void setEditable(boolean editable) {
        drawer.setEditable(editable);
    }

    @Override
    public void setFastMode(boolean fastMode) {
        this.fastMode = fastMode;
    }

    @Override
    public void setFlip(TransitionClip transitionClip, boolean flip) {
        transitionClip.setFlip(flip);
        refreshView();
    }

    @Override
    public void setHasVolume(boolean hasVolume) {
        this.hasVolume = hasVolume;
    }

    @Override
    public void setInPoint(TransitionClip transitionClip, long inPoint) {
        transitionClip.setInPoint(inPoint);
        refreshView();
    }

    @Override
    public void setOpacity(TransitionClip transitionClip, Video video) {
        transitionClip.setAdjustOpacity(video.getAdjustOpacity());
        refreshView();
    }

    @Override
    public void setLayerLinking(boolean linking) {
        this.layerLinking = linking;
    }

    @Override
    public void setLayerMode(boolean layerMode) {
        this.layerMode = layerMode;
    }

    @Override
    public void setLayerOverlay(boolean overlay) {
        this.layerOverlay = overlay;
    }

    @Override
    public void setLayerSelecting(boolean selecting) {
        this.layerSelecting = selecting;
    }

    @Override
    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    @Override
    public void setCaptionText(Caption caption, String text) {
        caption.setText(text);
        refreshClip(caption);
    }

    @Override
    public void setCaptionFont(Caption caption, String ttfFilePath, String name, String rcode) {
        CaptionTtf ttf = new CaptionTtf();
        ttf.setTtfFilePath(ttfFilePath);
        ttf.setTtfName(name);
        ttf.setResourceId(rcode);
        caption.setCaptionTtf(ttf);
        refreshClip(caption);
    }

    @Override
    public void setCaptionTextColor(Caption caption, int textColor) {
        caption.setTextColor(textColor);
        refreshClip(caption);
    }

    @Override
    public void setCaptionItalic(Caption caption, boolean italic) {
        caption.setItalic(italic);
        refreshClip(caption);
    }

    @Override
    public void setCaptionVerticalLayout(Caption caption, boolean vertical) {
        caption.setVertical(vertical);
        refreshClip(caption);
    }

    @Override
    public void setCaptionLetterSpacing(Caption caption, float spacing) {
        caption.setLetterSpacing(spacing);
        refreshClip(caption);
    }

    @Override
    public void setCaptionLineSpacing(Caption caption, float spacing) {
        caption.setLineSpacing(spacing);
        refreshClip(caption);
    }

    @Override
    public void setCaptionStrokeEnable(Caption caption, boolean enable) {
        caption.setStrokeEnable(enable);
        refreshClip(caption);
    }

    @Override
    public void setCaptionStrokeColor(Caption caption, int strokeColor) {
        caption.setStrokeColor(strokeColor);
        refreshClip(caption);
    }

    @Override
    public void setCaptionStrokeWidth(Caption caption, int width) {
        caption.setStrokeWidth(width);
        refreshClip(caption);
    }

    @Override
    public void setCaptionShadowEnable(Caption caption, boolean enable) {
        caption.setShadow(enable);
        refreshClip(caption);
    }

    @Override
    public void setCaptionShadowType(Caption caption, @Caption.ShadowType int shadowType) {
        caption.setShadowType(shadowType);
        refreshClip(caption);
    }

    @Override
    public void setCaptionShadowColor(Caption caption, int shadowColor) {
        caption.setShadowColor(shadowColor);
        refreshClip(caption);
    }

    @Override
    public void setCaptionShadowFeather(Caption caption, boolean feather) {
        caption.setShadowFeather(feather);
        refreshClip(caption);
    }

    @Override
    public void setCaptionBackgroundColor(Caption caption, int backgroundColor) {
        caption.setBackgroundEnable(true);
        caption.setBackgroundColor(backgroundColor);
        refreshClip(caption);
    }

    @Override
    public void clearCaptionBackground(Caption caption) {
        caption.setBackgroundEnable(false);
        refreshClip(caption);
    }

    @Override
    public void setCaptionBubble(Caption caption, String bubblePath, String licPath, String uuid, String name, String rcode) {
        // A null path takes the bubble off.
        CaptionBubble bubble = null;
        if (bubblePath != null) {
            bubble = new CaptionBubble(bubblePath, licPath, uuid, rcode);
            bubble.setName(name);
        }
        caption.setCaptionBubble(bubble);
        refreshClip(caption);
    }

    @Override
    public void setCaptionAnimDuration(Caption caption, long inDuration, long outDuration, int type) {
        // Bit 1 sets the in duration, bit 2 the out duration and bit 4 the loop period (from
        // inDuration), as playback applies them.
        CaptionAnim anim = caption.getCaptionAnim();
        if (anim == null) {
            return;
        }
        if ((type & 1) == 1 && anim.inAnim != null) {
            anim.inAnim.setDurationMicroSec(inDuration);
        }
        if ((type & 2) == 2 && anim.outAnim != null) {
            anim.outAnim.setDurationMicroSec(outDuration);
        }
        if ((type & 4) == 4 && anim.loopAnim != null) {
            anim.loopAnim.setDurationMicroSec(inDuration);
        }
        refreshClip(caption);
    }

    @Override
    public TrackClipSet createStickerClip(long inPoint, long duration) {
        return addClip(inPoint, duration);
    }

    @Override
    public void insertSticker(Sticker sticker, boolean select) {
        try {
            insertClip(sticker);
        } catch (TrackNumLimitException e) {
            app.core.VideoUtils.showToastRes(app.core.VideoUtils.appContext, e.getToastStrId());
            return;
        }
        if (select) {
            selectItem(sticker, false);
        }
    }

    @Override
    public List<Sticker> updateAllStickerOpacity(float opacity) {
        List<Sticker> stickers = clipManager.getClipsOfType(Sticker.class, false);
        for (Sticker sticker : stickers) {
            sticker.setOpacity(opacity);
        }
        drawer.invalidate();
        return stickers;
    }

    @Override
    public List<Video> applyAllOpacity(float opacity) {
        List<Video> videos = clipManager.getVideoClips();
        for (Video video : videos) {
            video.setAdjustOpacity(opacity);
        }
        drawer.invalidate();
        return videos;
    }

    @Override
    public void setOverlay(Video video, Overlay overlay) {
        // The same edit as addOverlay: the value goes to the clip and to its key frame at the playhead.
        addOverlay(video, overlay);
    }

    @Override
    public void applyAnime(Video video, String animeId, String animeUuid, String animePath, String animeLicPath, String animeSelfPath, int animeType, long duration, boolean isFixedDuration) {
        // An in (1), out (2) or combined (3) animation (Anime.toTypeInt) of the given length on the
        // video; a null uuid takes that kind off (AnimeInOutMenu.clearAnime). The combined one
        // takes the in side, so it and the in/out ones exclude each other. The clip presenter
        // stores it (ClipPresenter.setCombinAnim: a clip under 0.2 s keeps none).
        CombinationAnim combinAnim = video.getCombinAnim() == null ? new CombinationAnim() : video.getCombinAnim().clone();
        Anime anime = animeUuid == null ? null : new Anime(animeId, animeUuid, animePath, animeLicPath, animeSelfPath,
                animeType, duration, video.getPlayDuration(), isFixedDuration);
        switch (Anime.toType(animeType)) {
            case IN:
                combinAnim.setInAnim(anime);
                if (anime != null) {
                    combinAnim.setComplexAnim(null);
                }
                break;
            case OUT:
                combinAnim.setOutAnim(anime);
                if (anime != null) {
                    combinAnim.setComplexAnim(null);
                }
                break;
            default:
                combinAnim.setComplexAnim(anime);
                if (anime != null) {
                    combinAnim.setInAnim(null);
                    combinAnim.setOutAnim(null);
                }
                break;
        }
        boolean stored = false;
        for (SeekPresenter presenter : clipManager.getItemsFor(video)) {
            if (presenter instanceof ClipPresenter) {
                ((ClipPresenter) presenter).setCombinAnim(video, combinAnim);
                stored = true;
                break;
            }
        }
        if (!stored) {
            video.setCombinAnim(combinAnim);
        }
        refreshClip(video);
    }

    @Override
    public boolean applyClipTransition(Master preVideo, Master nextVideo, String id, String uuid, long duration, String fxPath, String licPath, int animType) {
        // A clip transition on the join of two butted masters. As for a normal transition
        // (TransitionPresenter.applyTransition) its length is capped by the shorter clip. Its clip
        // on the transition track is made later from the segmented frame (ApplyTransitionClipLambda),
        // so the transition is marked to be (re)loaded. animType is the in animation the clip gets there.
        if (preVideo.getOutPoint() != nextVideo.getInPoint()) {
            return false;
        }
        long minPlayDuration = Math.min(preVideo.getPlayDuration(), nextVideo.getPlayDuration());
        Transition transition = preVideo.getTransition();
        long newDuration = Math.min(duration, minPlayDuration);
        boolean changed = !transition.isClipTransition() || !TextUtils.equals(uuid, transition.getUuid())
                || transition.getDuration() != newDuration
                || !TextUtils.equals(nextVideo.getId(), transition.getNextVideoClipId());
        transition.setTransitionType(Transition.TYPE_CLIP);
        transition.setServerId(id);
        transition.setUuid(uuid);
        transition.setUuidResPath(fxPath);
        transition.setUuidLicPath(licPath);
        transition.setDuration(newDuration);
        transition.setNextVideoClipId(nextVideo.getId());
        if (changed) {
            transition.markNeedReloadIfClipTransition();
        }
        drawer.invalidate();
        return changed;
    }

    @Override
    public void applyTransitionToEntireMaster(String serverId, String uuid, String uuidResPath, String uuidLicPath, long duration, boolean instant) {
        transitions().applyToMasterTransitions(serverId, uuid, uuidResPath, uuidLicPath, duration, instant);
        drawer.invalidate();
    }

    @Override
    public void applyTransitionToEntirePicInPic(String serverId, String uuid, String uuidResPath, String uuidLicPath, long duration, boolean instant) {
        transitions().applyToPicInPicTransitions(serverId, uuid, uuidResPath, uuidLicPath, duration, instant);
        drawer.invalidate();
    }

    @Override
    public String removeTransition(Transition transition) {
        // A clip transition leaves its transition clip on the transition track: that clip goes.
        TransitionClip transitionClip = getTransitionClipOf(transition);
        if (transitionClip != null && clipManager.getTransitionManager().removeTransitionClip(transitionClip)) {
            drawer.invalidate();
            return transitionClip.getId();
        }
        return null;
    }

    @Override
    public RecognizeTrack createHumanRecognizeItem(Master master) {
        // A mask copy of the master, off the timeline, that segments the person for a clip
        // transition (CtTaskLoadTransition); the master itself stays as it is.
        MaskMaster item = master instanceof MaskMaster ? (MaskMaster) master.clone(true) : master.switchToMaskMaster();
        item.forceSelectFeature(FeatureEnum.HUMAN);
        return item;
    }

    @Override
    public BaseSyncCtResult syncClipTransitions() {
        // After the masters moved or changed: a transition clip whose master is gone, whose
        // transition is no clip transition any more or whose master has no butted next master
        // leaks (it leaves the transition track); one whose next master changed leaks too and its
        // master reloads the transition; the others are aligned to end at their master's out
        // point. Masters whose clip transition still waits for its clip reload it as well.
        SyncCtResult result = new SyncCtResult();
        TransitionTrackController transitionManager = clipManager.getTransitionManager();
        List<TransitionClip> linked = new ArrayList<>();
        for (Master master : clipManager.getMasterManager().getClips3()) {
            Transition transition = master.getTransition();
            if (transition == null || !transition.isClipTransition() || !transition.isAssigned()) {
                continue;
            }
            Clip next = getNextClip(master);
            boolean butted = next instanceof Master && next.getInPoint() == master.getOutPoint();
            TransitionClip transitionClip = transitionManager.findTransitionClip(transition);
            if (!butted) {
                transition.unAssign();
                continue;
            }
            if (transitionClip == null) {
                if (transition.needReloadIfClipTransition()) {
                    result.getNeedReloadMasters().add(master);
                }
                continue;
            }
            if (!TextUtils.equals(next.getId(), transition.getNextVideoClipId())) {
                transition.markNeedReloadIfClipTransition();
                result.getNeedReloadMasters().add(master);
                continue;
            }
            linked.add(transitionClip);
            long duration = Math.min(transitionClip.getPlayDuration(), master.getPlayDuration());
            long inPoint = Math.max(0L, master.getOutPoint() - duration);
            if (transitionClip.getInPoint() != inPoint || transitionClip.getFixOutPoint() != master.getOutPoint()) {
                transitionClip.setInPoint(inPoint);
                transitionClip.setFixOutPoint(master.getOutPoint());
                result.getAlignedTransitionClips().add(transitionClip);
            }
        }
        for (TransitionClip transitionClip : transitionManager.getClips3()) {
            if (!linked.contains(transitionClip)) {
                transitionManager.removeTransitionClip(transitionClip);
                result.getLeakedTransitionClips().add(transitionClip);
            }
        }
        drawer.invalidate();
        return result;
    }

    @Override
    public void setNeedDeleteFile(Sticker sticker, boolean needDeleteFile) {
        // Not derived yet: no implementation in the tree and no caller-visible rule.
    }

    @Override
    public void setPlaybackEnabled(boolean enabled) {
        this.playbackEnabled = enabled;
    }

    @Override
    public void setRecognizedMap(RecognizedMap map) {
        refreshRecognizedMap(map);
    }

    @Override
    public void setScrollable(boolean scrollable) {
        drawer.setScrollable(scrollable);
    }

    @Override
    public void setTimeAndDurationUpdateListener(AdjustTag listener) {
        this.timeAndDurationListener = listener;
    }

    @Override
    public void setVisibleTimeRange(String start, String end) {
        updateTime(start, end);
    }

    @Override
    public void updateTime(String start, String end) {
        // The play row around the seek view (the editor's, a tracking preview's) shows the playhead and the total time.
        for (ViewParent parent = seekView.getParent(); parent instanceof View; parent = parent.getParent()) {
            TextView time = ((View) parent).findViewById(R.id.play_time);
            if (time != null) {
                time.setText(start + " / " + end);
                return;
            }
        }
    }

    @Override
    public TrackClipSet switchToPicInPic(Master master, Track<PicInPic> track, MOVE_TYPE moveType, long start, long end, Master target, boolean autoAdjust) throws TrackNumLimitException {
        // Not derived yet: no implementation in the tree and no caller-visible rule.
        return null;
    }

    @Override
    public void thinRecoLine(String word) {
        // The recognition line narrows back to its normal stroke (MaskRangeController.onMessage).
        recoRange.onMessage(word);
    }

    @Override
    public void widenRecoLine() {
        // The recognition line widens and shows its ranges (MaskRangeController.onReset).
        recoRange.onReset();
    }

    @Override
    public void updateLayout() {
        drawer.updateLayout();
        // The seek view lays out after each scroll: the clips at the playhead show (the preview's touch edits them).
        seekTo(getCurrentTime());
    }

    @Override
    public void updateSelectorClip(Clip clip) {
        // The selector's handles were dragged: the clip's new range is laid out and redrawn.
        clipManager.updateVideoClip(clip);
        selector.refreshSelection();
        drawer.invalidate();
    }

    @Override
    public void beginLongPress() {
        longPressing = true;
    }

    @Override
    public void endLongPress() {
        longPressing = false;
    }

    @Override
    public long getDividerTime() {
        return divider.getTime(true);
    }

    @Override
    public Pair<Long, Long> getVisibleTimeRange() {
        // The time span the seek view shows: the playhead (the scroll position) is at its middle.
        int half = seekView.getWidth() / 2;
        long start = Math.max(0L, drawer.secondsToTime(seekView.getScrollX() - half));
        long end = drawer.secondsToTime(seekView.getScrollX() + half);
        return new Pair<>(start, end);
    }

    @Override
    public void moveMaster(Master master, int index) {
        // The master takes the given place on the main track.
        MasterTrack track = getMasterTrack();
        track.getClips().remove(master);
        track.getClips().add(index, master);
        drawer.refreshTimeline();
        drawer.invalidate();
    }

    @Override
    public void notifyMaskChanged() {
        refreshView();
    }

    @Override
    public void updateClip(Clip clip) {
        Clip old = clipManager.findClipById(clip.getId());
        if (old != clip) {
            if (old != null) {
                clipManager.removeClip(old);
            }
            try {
                insertClip(clip);
            } catch (TrackNumLimitException e) {
                throw new RuntimeException(e);
            }
        }
        clipManager.updateVideoClip(clip);
        refreshView();
    }

    @Override
    public void onClipRemoved(Clip clip) {
        // The clip was removed outside the timeline (a tracking item's origin): it is no longer selected.
        if (getSelectedClip() == clip) {
            selector.clearSelection();
        }
        refreshView();
    }

    @Override
    public void onFlingScrolled() {
        // A fling moved the timeline: a pending divider time no longer applies.
        divider.clearPending();
    }

    @Override
    public void rotateClip(Clip clip) {
        if (clip instanceof Video) {
            ((Video) clip).rotate();
        }
        refreshClip(clip);
    }

    @Override
    public void updateMaster(Master master) {
        // The master's times changed by a selector drag: its track is laid out again.
        clipManager.updateVideoClip(master);
        drawer.refreshTimeline();
    }

    @Override
    public void updateToken(app.timeline.selector.SelectorPresenter selector, boolean released) {
        // Not derived yet: no implementation in the tree and no caller-visible rule.
    }

    @Override
    public void refreshClip(Clip clip) {
        // A touch on the preview moves, turns or scales the clip (ClipActionsImpl's CLIP_MATRIX merge): the matrix it
        // set goes into the key frame at the playhead when the clip has key frames.
        if (app.video.edit.clip.task.ClipMatrixUtilKt.pendingMatrixReset) {
            applyWithKeyFrame(clip, new ClipEventDispatcher(this, clip), new MatrixKeyFrameCopier(clip));
        }
        clipManager.updateVideoClip(clip);
        refreshView();
    }

    @Override
    public void updateMasterTrackAnimationInRevert() {
        // Not derived yet: no implementation in the tree and no caller-visible rule.
    }

    @Override
    public TrackClipSet createPicInPicSet(PicInPic picInPic) {
        // "Switch to main": the picture in picture becomes a master at the playhead (PlayheadInserter).
        clipManager.removeClip(picInPic);
        MasterTimeline masters = clipManager.getMasterManager();
        TrackClipSet result = masters.insertPicInPic(picInPic, new PlayheadInserter(masters));
        drawer.invalidate();
        return result;
    }

    @Override
    public void onPlayStateChanged(boolean onPlay) {
        drawer.onPlayStateChanged(onPlay);
    }

    @Override
    public void onTouchStateChanged(boolean onTouched) {
        drawer.onTouchStateChanged(onTouched);
    }

    @Override
    public void onLayerStateChanged(boolean layerOn, int height) {
        drawer.onLayerStateChanged(layerOn, height);
    }

    @Override
    public void addLayer(LayerRef layerRef) {
        drawer.addLayer(layerRef);
    }

    @Override
    public void removeLayer(LayerRef layerRef, boolean retainEdit) {
        drawer.removeLayer(layerRef, retainEdit);
    }

    @Override
    public void onRecordStart(AbsRecord record) {
        clipManager.onRecordStart(record);
    }

    @Override
    public void onRecordStop(AbsRecord record) {
        clipManager.onRecordStop(record);
    }

    @Override
    public void onRecordPause(AbsRecord record) {
        clipManager.onRecordPause(record);
    }

    @Override
    public boolean hasTrack(String type) {
        // Not derived yet: no implementation in the tree and no caller-visible rule.
        return false;
    }

    @Override
    public <CLIP extends Clip> List<CLIP> getClips(Class<CLIP> type) {
        return clipManager.getClipsOfType(type, false);
    }

    @Override
    public <CLIP_X extends Clip> List<Track<CLIP_X>> getTracks(Class<CLIP_X> type) {
        List<Track<CLIP_X>> tracks = new ArrayList<>();
        for (SeekPresenter presenter : clipManager.getItemsForClass(type)) {
            tracks.addAll(presenter.getTracks());
        }
        return tracks;
    }

    @Override
    public Transition getTransition(Video video) {
        return video.getTransition();
    }

    @Override
    public Clip createClip(String str, long j) {
        // Not derived yet: no implementation in the tree and no caller-visible rule.
        return null;
    }

    @Override
    public TrackClipSet createClipData(String str, boolean z, long j, long j2, String str2) {
        // Not derived yet: no implementation in the tree and no caller-visible rule.
        return null;
    }

    @Override
    public Clip findClipByName(String str) {
        // Not derived yet: no implementation in the tree and no caller-visible rule.
        return null;
    }

    @Override
    public Clip getClipAtTime(String str, long j) {
        // Not derived yet: no implementation in the tree and no caller-visible rule.
        return null;
    }

    @Override
    public long getClipDuration(String str) {
        // Not derived yet: no implementation in the tree and no caller-visible rule.
        return 0;
    }

    @Override
    public Clip loadClip(String str, long j) {
        // Not derived yet: no implementation in the tree and no caller-visible rule.
        return null;
    }

    @Override
    public void onModuleUpdated(Linker.TYPE type, SeekModule... seekModuleArr) {
        // Dispatches on the Linker.TYPE order, as the drawer and toucher managers do.
        switch (type) {
            case MASTER:
                registerClipPresenter(Master.class, seekModuleArr);
                break;
            case PIC_IN_PIC:
                registerClipPresenter(PicInPic.class, seekModuleArr);
                break;
            case AUDIO:
                registerClipPresenter(Audio.class, seekModuleArr);
                break;
            case PASTER:
                registerClipPresenter(com.eltator.library.video.bean.clip.PasterClip.class, seekModuleArr);
                break;
            case KEY_FRAME:
                keyFrameController = (KeyFrameController) seekModuleArr[0];
                break;
            case TRANSITION:
                transitionPresenter = seekModuleArr[0];
                break;
            case SELECTOR:
                selector = (SelectorPresenter) seekModuleArr[0];
                break;
            case SCALER:
                scaleModel = (ScaleModel) seekModuleArr[0];
                break;
            case DIVIDER:
                divider = (PlayheadState) seekModuleArr[0];
                break;
            case TOOL:
                toolPresenter = seekModuleArr[0];
                break;
            case RECO:
                recoRange = (MaskRangeController) seekModuleArr[0];
                break;
            case SCROLLER:
                scrollerPresenter = seekModuleArr[0];
                break;
            case FRAME_SCROLLER:
                frameScrollerPresenter = seekModuleArr[0];
                break;
            case VIDEO_EFFECT:
                registerClipPresenter(VideoFxClip.class, seekModuleArr);
                break;
            case TRANSITION_CLIP:
                registerClipPresenter(TransitionClip.class, seekModuleArr);
                break;
            case ANIMATION:
                animationPresenter = seekModuleArr[0];
                break;
            case TRACKING_STICKER:
                trackingStickerPresenter = (TrackingStickerAdjustPresenter) seekModuleArr[0];
                break;
            default:
                break;
        }
    }

    @Override
    public app.editor.track.animation.ClipAnimator getClipAnimationController() {
        return (app.editor.track.animation.ClipAnimator) animationPresenter;
    }

    /** The drawing state of the drawer bound to this presenter (a SeekTimelineController). */
    @Override
    public app.editor.timeline.track.TimelineController getTimeline() {
        return ((SeekTimelineController) drawer).model;
    }

    @Override
    public void onSeekViewBound(TimelineEditor timelineEditor, TimelineController timelineController, TimelineEditorHandle timelineEditorHandle, VideoSeekView videoSeekView) {
        this.seekView = videoSeekView;
        this.drawer = timelineController;
        this.toucher = timelineEditorHandle;
    }
}
