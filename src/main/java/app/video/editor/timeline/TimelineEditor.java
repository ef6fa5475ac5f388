package app.video.editor.timeline;

import android.graphics.Matrix;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.eltator.library.base.exception.CheckNullException;
import com.eltator.library.recognize.bean.RigidData;
import com.eltator.library.recognize.bean.map.feature.FeatureEnum;
import com.eltator.library.record.AbsRecord;
import com.eltator.library.video.bean.CaptionAnim;
import com.eltator.library.video.bean.Filter;
import com.eltator.library.video.bean.FrameLock;
import com.eltator.library.video.bean.PrettifyLeg;
import com.eltator.library.video.bean.Transition;
import com.eltator.library.video.bean.attachitem.AudioAttachItem;
import com.eltator.library.video.bean.attachitem.IAttachItem;
import com.eltator.library.video.bean.attachitem.VideoAttachItem;
import com.eltator.library.video.bean.clip.Audio;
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
import com.eltator.library.video.bean.flag.Dirty;
import com.eltator.library.video.bean.keyframe.KeyFrame;
import com.eltator.library.video.bean.keyframe.KeyFrameResult;
import com.eltator.library.video.bean.overlay.Overlay;
import com.eltator.library.video.bean.track.MasterTrack;
import com.eltator.library.video.bean.track.PasterTrack;
import com.eltator.library.video.bean.track.PicInPicTrack;
import com.eltator.library.video.bean.track.Track;
import com.eltator.library.video.bean.track.VideoTrack;
import com.eltator.library.video.widget.seek.module.base.ChangeSizeType;
import com.eltator.library.video.widget.seek.module.longclick.displace.MOVE_TYPE;
import com.eltator.library.video.widget.seek.module.recognizer.SegResultRangeChangeListener;
import com.eltator.library.video.widget.seek.module.selector.SelectorToucher;
import com.eltator.library.video.widget.seek.module.thumbnail.TrackNumLimitException;
import com.eltator.library.video.widget.seek.module.thumbnail.normal.tracking.TrackingStickerAdjustPresenter;
import com.eltator.library.view.bean.BaseSyncCtResult;

import app.editor.frame.scroll.FrameScrollCallback;
import app.editor.layer.presenter.LayerListener;
import app.editor.pip.PicInPicController;
import app.paster.sticker.PasterTrackController;
import app.timeline.keyframe.control.KeyFrameInfo;
import app.timeline.selector.SelectedItem;
import app.timeline.videofx.VideoFxTrackController;
import app.video.EditorCallback;
import app.video.bridge.RecordListener;
import app.video.bridge.TrackSource;
import app.video.bridge.VideoInfoProvider;
import app.video.editor.TimelineListener;
import app.video.render.track.SeekActionListener;
import app.video.render.track.SeekPresenter;
import app.video.render.track.SeekEventHandler;
import app.video.render.track.recognize.RecognizeTrackManager;
import app.video.replace.ClipTiming;
import app.video.replace.MasterSync;
import app.video.replace.PicInPicSync;
import video.seek.result.CaptionResult;
import video.seek.result.CutResult;
import video.seek.result.ReverseResult;
import video.seek.result.TrackClipSet;
import video.seek.result.TrackingSelection;
import recognize.mask.RecognizeTrack;
import recognize.mask.map.RecognizedMap;

import com.eltator.library.video.widget.seek.VideoSeekView;
import app.video.keyframe.adjust.AdjustTag;
import app.video.render.track.AbstractTrackDrawer;
import app.video.render.track.TrackPresenter;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 时间轴上“编辑链路”的总抽象：把时间轴内核能力聚合成单一接口。
 *
 * 能力概览（按使用场景分组）：
 * 1) 轨道与时间范围
 * 2) 选择与交互
 * 3) 内容编辑：视频/字幕/关键帧/转场/识别等
 * 4) 记录：事务（AbsRecord）
 */
public interface TimelineEditor
        extends SeekLinkListener, LayerListener, ClipFactory, TrackSource, RecordListener {
    /**
     * add item
     */
    TrackClipSet addClip(long start, long duration);

    TrackClipSet addAudio(AudioAttachItem attachItem);

    TrackClipSet addAudioItem(AudioAttachItem attachItem);

  boolean selectClipInterceptor(Clip clip);

    TrackClipSet addAudioAt(AudioAttachItem attachItem, long time);

    void setFrameScrollCallback(FrameScrollCallback callback);

    void removeFrameScrollCallback(FrameScrollCallback callback);

    long[] getClipRange(Clip clip);

    TrackClipSet addSticker(Sticker sticker);

    void restoreState();

    TrackClipSet addClipWithResource(long start, long duration, String dest, String rotate, String crop, String startCrop, String endCrop);

    TrackClipSet addTransitionClip(TransitionClip transitionClip);

    default boolean hasClips() {
        // Passes a null clip type together with checkVisible false, so every implementation of
        // hasClipOfType must accept a null type without throwing. Otherwise this default fails for
        // every caller.
        return hasClipOfType(null, false);
    }

    /**
     * Declares the checked TrackNumLimitException, so every caller must catch or rethrow it.
     */
    TrackClipSet insertClip(Clip clip) throws TrackNumLimitException;

    /**
     * Declares the checked TrackNumLimitException, so every caller must catch or rethrow it.
     */
    TrackClipSet addVideo(VideoAttachItem videoAttachItem) throws TrackNumLimitException;

    /**
     * Declares the checked TrackNumLimitException, so every caller must catch or rethrow it.
     */
    TrackClipSet addPicInPic(PicInPic clip) throws TrackNumLimitException;

    @NonNull
    Dirty getDirty();

    void resize(float scaleRadio, int screenX, int screenY, int button_min, int button_w_inner, int button_h_inner, int icon_dp, ChangeSizeType sizeType);

    void dragSelected(float xDiff, float yDiff, SelectedItem selectedClip);

    void addOverlay(Video video, Overlay overlay);

    Pair<VideoTrack, Pair<Integer, Master>> addMasterVideo(Master master, VideoAttachItem videoAttachItem);

    boolean isFocusing();

    void refreshView();

    SelectedItem getFocusedItem();

    long getSelectionStart();

    MaskPicInPic createMaskPicInPic(VideoAttachItem other);

    RecognizeTrack getRecognizeTrack(Master master);

    Pair<List<Master>, Master> addMastersWithTrack(List<VideoAttachItem> addition);

    float getRecognizeProgress();

    void deselectAll();

    void updateRecognizedMap(RecognizedMap map, int index, FeatureEnum mapType, String recognizeType, boolean single, @Nullable Set<Integer> frameSet);

    void setRecognizeTracks(List<RecognizeTrack> items);

    SelectedItem getSelectedItemOf(ISelectable selectable);

    boolean selectItem(ISelectable item, boolean removeSiblings);

    boolean selectItemAndRefresh(ISelectable item, boolean removeSiblings, boolean needRefreshAll, boolean needRefreshView);

    void unselectAll();

    void onSelectorSizeMoved(Clip clip, SelectorToucher.SELECTOR selector);

    boolean isItemSelected(ISelectable item);

    /**
     * May return null, for example when nothing is selected by the implementation's rules. Callers
     * must check before use.
     */
    @Nullable
    SelectedItem getSelectedItem();

    void setAutoScroll(boolean autoScroll);

    /**
     * 键帧
     */

    boolean isKeyFrameMode();

    void cancelDrag();

    boolean canDrag(Clip clip);

    boolean onDoubleTap(Clip clip);

    Pair<Ending, Ending> getEndings(VideoAttachItem other, int duration);

    /**
     * The key frame to add to the clip at the cursor, or null when none can be added there
     * (AddKeyFrameAction).
     */
    @Nullable
    KeyFrameResult findAddKeyFrame(Clip clip);

    /**
     * The clip's key frame at the cursor to delete, or null when there is none (DelKeyFrameAction).
     */
    @Nullable
    KeyFrameResult findDelKeyFrame(Clip clip);

    void setAdjustTag(AdjustTag adjustTag);

    KeyFrameInfo getKeyFrameInfo();
    /**
     * 识别
     */
    boolean isRecognized(RecognizedMap recognizedMap);

    boolean isRecognizeFinishedInRange(long currentSeconds, long maxLen);

    /**
     * 音乐
     */
    void changeAudioVoice(Clip clip, String voice);

    void changeVolumn(Clip clip, float leftVol);

    void changeVolumeFade(Clip clip, long inMs, long outMs);

    Audio getAudio();

    TrackClipSet addRecordAudio(@Nullable RecordAudio audioObj);

    /** Adds a sound effect at the playhead; null when no audio track can take it. */
    TrackClipSet addMusicEffect(AudioAttachItem attachItem);

    CutResult getCutResult();

    void removeRecognizedMap(RecognizedMap recognizedMap);

    boolean hasPreview();

    void onPause();

    void updateTimeline();

    void onResume();

    void finish();

    void replaceVideo(Video old, Video newVideo);

    void updateVideo(Video video, String path, String xPosExp, String yPosExp, String widthExp, String heightExp, int parseInt, long endSeconds, boolean needProcessMap);

    void updateResource(String oldPicInfo, String path);

    void removeResources(List<String> resources);

    void setVideoLayer(Video video, int index);

    void swapVideos(Video left, Video right);

    long getCurrentTime();

    void updateRecognizeTrack(RecognizeTrack recognizeTrack, long mRecognizeIndex);

    void updateCaption(Caption caption);

    void resetAll();

    void clearAll();

    ReverseResult reverseVideo(Video mCurrentVideo);

    void updateClipData(String oldPath, String newPath, String trimInExp, String trimOutExp, long durationMs, boolean shouldRefresh);

    void updateReplaceRanges();

    void updateTransition(Transition transition, String middleJ, String middleJ1, String middleJ2, String middleJ3, long duration, boolean needUpdate);

    void updateTracking(ITrackingItem item, AbsTracking3DItem selectedItem, float X, boolean isRefactor);

    void lockTimeline();

    void setRecordEnabled(boolean enabled);

    Pair<ITrackingItem, AbsTracking3DItem> getTrackingById(String trackingItemId);

    void addPasterTrack(PasterTrack pasterTrack);

    void setTrackingStickerEnabled(boolean enabled);

    List<Long> getFrameTimes(Pair<Long, Long> range, Video video);

    Pair<Long, Long> getSelectionRange();

    void setAutoPlay(boolean autoPlay);

    Pair<ITrackingItem, AbsTracking3DItem> getTrackingPair(Clip sticker);

    boolean isRecording();

    /** The edit tool opens the main video's edit menu: the main video is selected (EditTool). */
    void showEditMenu();

    /**
     * Whether no further track of the clip type can be made (LabelTool checks it before the sticker
     * layer opens); with showToast the limit's toast is shown.
     */
    boolean hasReachedLimit(Class<? extends Clip> clipType, boolean showToast);

    /** Every clip of the timeline (the voice recording picks the audible ones from them). */
    List<Clip> getClips();

    /** A voice take starts (RecordToggleListener, before playback starts); isRecording is true until resetSeekState. */
    void onRecordStart();

    /** The take being recorded grows to the playhead and is drawn again (ClipRefreshTask, every 20 ms). */
    void refreshClip(String clipId);

    /** The voice recording layer opens (VoiceRecordLayer.createView): recording is allowed. */
    void enterRecordMode();

    /** The voice recording layer closes (VoiceRecordLayer.onDismiss). */
    void exitRecordMode();

    /** The finished take's file is set on its clip; returns the clip with its track (RecordingFinisher). */
    TrackClipSet setRecordingResult(String recordId, String path);

    /** After a take (RecordingFinisher): the state onRecordStart set is cleared. */
    void resetSeekState();

    /** Set false when an auto drawing finishes or is cancelled (RenderPanel.onDrawingFinished). */
    void setActive(boolean active);

    /**
     * 翻转
     */
    void toggleFlip(Clip item);

    /**
     * caption
     */
    //添加，更新字幕
    TrackClipSet addCaption(Caption caption);

    void setCaptionFont(Caption caption, String font);

    void setCaptionColor(Caption caption, int color);

    void setCaptionColorIndex(Caption caption, int selectedIndex);

    void setCaptionSize(Caption caption, int size);

    void setCaptionAlign(@NonNull Caption caption, @Caption.AlignType int align);

    void setCaptionShadow(Caption caption, @Caption.ShadowType int type);

    void setCaptionLayer(Caption caption, int layer);

    TrackingStickerAdjustPresenter getTrackingStickerPresenter();

    void removeCaption(Caption caption);

    void setCaptionLock(@NonNull Caption caption, boolean lock);

    //修改时，ui字段
    void setCaptionText(Caption caption, String old, String newText, String argsString);

    void setCaptionBold(Caption caption, boolean isBold);

    void setCaptionRotation(@NonNull Caption caption, float rotation);

    void setCaptionCombinedStyle(Caption caption, String font, String originStyle, String newStyle, String base64, String argsString);

    void setCaptionAnim(Caption caption, @Nullable CaptionAnim.CaptionAnimChild animChild, int duration);

    void setCaptionLocked(@NonNull Caption caption, boolean lock);

    void setCaptionEnabled(Caption caption, boolean enabled);

    void setCaptionTime(Caption caption, long startUs, long endUs, int align);

    void setCaptionVisible(@NonNull Caption caption, boolean visible);

    void setCaptionSelectable(Caption caption, boolean selectable);

    void setCaptionAlpha(@NonNull Caption caption, float alpha);

    TrackClipSet insertClipAt(long startTime, long duration);

    boolean hasMaster();

    void prepare();

    /**
     * misc
     */
    void setPinchEnabled(boolean pinchEnabled);

    boolean isClipEditable(Clip clip);

    void refresh();

    BaseSyncCtResult getSyncResult();

    boolean isClipLocked(Clip clip);

    void reload();

    void setSeekEnabled(boolean enable);

    void refreshAll();

    void pause();

    void post(Runnable runnable);

    boolean hasChanges();

    void notifyChanged(Object o, boolean requestRender);

    boolean isModified();

    /**
     * 管理清除和释放
     */
    void removeAll();

    void close();

    void clear();

    void release();

    void setTimelineEnabled(boolean isEnabled);

    /**
     * Even this getter declares the checked TrackNumLimitException, so callers must handle or
     * rethrow it just to obtain the sync object.
     */
    PicInPicSync getPicInPicSync() throws TrackNumLimitException;

    PicInPicController getPicInPicManager();

    PasterTrackController getPasterManager();

    Pair<Track, Clip> getTrackAndClip();

    void removeListener(SeekActionListener listener);

    boolean canTrack(ITrackingItem item, AbsTracking3DItem tracking3DItem);

    @Nullable
    TrackingSelection cutTrackableItem(ITrackingItem tracking3DItem, AbsTracking3DItem selectedItem);

    void selectVideo(Video video);

    void resetZoom();

    MasterSync addMasterSync(Master focusItem, long lengthUs, long startDiff);

    List<Video> getNeighborVideos(Video video);

    void clearCache();

    @Nullable
    MasterSync findMasterSync(VideoAttachItem item, long startDiff, boolean isReverse);

    RecognizeTrackManager getRecognizeTrackManager();

    void stop();

    TrackClipSet extractAudioFromVideo(Video video);

    VideoInfoProvider getVideoInfoProvider();

    boolean isPreviewing();

    void registerDrawer(@Nullable Class<? extends Clip> clz, SeekEventHandler handler);

    void setCurrentMaster(Master master);

    boolean canReplaceVideo(@NonNull Video oldVideo, @NonNull Video newVideo, String s, String s1, long l, String s2, String s3, int videoStartTime);

    boolean isEmpty();

    boolean hasTemporaryMasterState();

    void setLocked(boolean locked);

    void removeAccompanyingMaster(Master master);

    /**
     * ------------------------------- video fx --------------------------------
     */
    TrackClipSet addClipFromPath(String pureFxPath, String videoFxPath);

    void removeClipById(String fxId);

    Clip findClip(String fxId);

    void setClipTime(Clip clip, long startTime);

    void setMutedAll(boolean muted);

    /**
     * Takes the AbsRecord type that beginTransaction produces, the same as commitTransaction.
     */
    void rollbackTransaction(AbsRecord record);

    void setVideoInfoProvider(VideoInfoProvider videoInfoProvider);

    void setVideoVolume(Video video, float volume);

    void setVideoFx(VideoFxClip videoFxClip, String s, String s1, String toString, String s2, String s3);

    void setDefaultBeauty(Video video);

    void setClipEnabled(Clip clip, boolean enabled);

    void setClipDuration(Clip clip, long duration);

    /**
     * Declares the checked TrackNumLimitException, so callers must catch or rethrow it.
     */
    void ensureTrackCapacity(int track) throws TrackNumLimitException;

  List<Clip> getSelectableClips();

    List<Clip> getSelectedClips();

    @Nullable
    Clip getCurrentClip();

    <CLIP extends Clip> List<CLIP> getClipsOfType(Class<CLIP> trackType, boolean checkVisible);

    TransitionClip addTransition(Transition transition);

    /**
     * add视频帧锁
     */
    @Nullable
    FrameLock addFrameLock(Video video, String path, long start, long end) throws TrackNumLimitException;

    Clip getPrevClip(Clip clip);

    /** The master that the clip (a replacing item) belongs to. */
    Clip getMaster(Clip clip);

    /** Changes the clip's length by the delta (microseconds) after a selector drag. */
    void resizeClip(Clip clip, long delta);

    /** Changes the replaced master's length by the delta (microseconds). */
    void resizeMaster(Clip clip, long delta);

    void setSyncEnabled(boolean enabled);

    Clip getNextClip(Clip clip);

    Pair<Video, Video> getTransitionVideos(Transition transition);

    Map<Video, Transition> getVideoTransitionMap();

  int getTrackCount();

  String getTransitionName(Transition transitionClip);

    boolean isSeeking();

    VideoFxTrackController getVideoFxController();

    boolean canRecord();

    TransitionClip addVideoTransition(Video video);

    Pair<PicInPicTrack, Pair<Integer, PicInPic>> addPicInPicVideo(PicInPic picInPic, VideoAttachItem videoAttachItem);

    List<Video> getVideosAt(float position);

    void setVideoSpeed(Video video, float speed);

    List<Clip> pinchClip(Clip clip, Matrix oldMatrix, Matrix newMatrix, PinchResult pinchResult);

    void setEditorCallback(EditorCallback callback);

    TransitionClip getTransitionClip(Clip clip);

    TrackClipSet attachPicInPic(PicInPic picInPic, Master master);

    void addTrackingItem(AbsTracking3DItem trackingItem, Clip clip, long start, long end);

    /** Moves a tracking item on the clip to the new range (the timeline drag). */
    void moveTrackingItem(AbsTracking3DItem trackingItem, Clip clip, long start, long end);

    /** Removes the tracking item from the clip that tracks it. */
    void removeTrackingItem(ITrackingItem clip, AbsTracking3DItem trackingItem);

    void setVideoOpacity(Video video, float opacity);

    void setVideoRotation(Video video, float rotation);

    void addListener(SeekActionListener listener);

    void addListener(SeekPresenter.Listener listener);

    void removeListener(SeekPresenter.Listener listener);

    List<Track<?>> getTracksInRange(float start, float end);

    List<Video> getVideos();

    /**
     * Declares the checked TrackNumLimitException, so every caller must catch or rethrow it.
     */
    TrackClipSet insertMaster(Master master) throws TrackNumLimitException;

    List<Clip> getAttachedClips(Video video);

    void addEditorObserver(EditorObserver observer);

    void setVideoAdjustValue(Video video, String key, float value);

    List<Clip> getVisibleClips();

    List<RecognizeTrack> getRecognizeTracks();

    boolean removeClips(List<Clip> clips);

    void setVideoScale(Video video, float scale);

    AbsTracking3DItem createTracking3DItem(ITrackable trackable, RigidData rigidData, ITrackingItem trackingItem, float x, float y);

    MaskPicInPic getMaskPicInPic();

    /**
     * Declares the checked TrackNumLimitException, so every caller must catch or rethrow it.
     */
    Pair<Track, Track> moveClip(Clip clip, Track track, MOVE_TYPE moveType, long start, long end) throws TrackNumLimitException;

    void applyCombinedCaptionStyle(Caption caption, CombinedCaptionStyle style, Caption styleCaption);

    List<Clip> getAllClips();

    void setVideoBrightness(Video video, float brightness);

    List<Sticker> getStickersAt(float position);

    void setVideoAdjustValues(Video video, Map<String, Float> values);

    // One adjust value of the video (the adjust layer's *ContinuousAdjust actions; bodies as the
    // app.video.keyframe.adjust *Updater actions), all of them, and their reset.
    void setBlackPoint(Video video, float value);

    void setBrightness(Video video, float value);

    void setContrast(Video video, float value);

    void setDarkAngle(Video video, float value);

    void setExposure(Video video, float value);

    void setHighlight(Video video, float value);

    void setReddening(Video video, float value);

    void setSaturation(Video video, float value);

    void setShadow(Video video, float value);

    void setSharpness(Video video, float value);

    void setTemperature(Video video, float value);

    void setTint(Video video, float value);

    List<Clip> applyAllAdjusts(Video video);

    void resetAdjust(Video video);

    // Background replace (the background layer's replace actions): the master being replaced, the
    // mask picture in picture over it and the masters cut from it while replacing.
    Master getReplaceOriginMaster();

    MaskPicInPic getReplacingMask();

    List<Master> getReplaceMasters();

    TrackClipSet createReplaceMask(Master master) throws TrackNumLimitException;

    void startReplace(Master master);

    MasterSync createReplaceMaster(VideoAttachItem attachItem, long position, boolean fromUser);

    void prepareMoveReplaceMaster(Master master);

    MasterSync moveReplaceMaster(Master master, long inPoint, long outPoint);

    /** The four masters that deleteReplaceItem takes, or null when the master is not a replace item. */
    Master[] removeReplaceItem(Master master);

    PicInPicSync buildReplaceResult();

    void notifyClipChanged();

    // A clip with a recognized mask (beauty segmentation) and back.
    TrackClipSet convertToMaskMaster(Master master);

    TrackClipSet convertToMaskPicInPic(PicInPic picInPic);

    TrackClipSet revertMaskMaster(MaskMaster master);

    TrackClipSet revertMaskPicInPic(MaskPicInPic picInPic);

    // Face beauty (StBeautyApply): one SenseTime beauty value of the video, and the videos that
    // share its beauty (the video and its copies on the timeline).
    void setBeautyValue(Video video, String beautyId, float value);

    List<Clip> findAllVideos(Video video);

    // Video effects (AddVideoFxAction): a VideoFxClip of the effect from inPoint for duration, with
    // its track, as VideoFxTrackController.addFxClip makes it.
    TrackClipSet addVideoFx(long inPoint, long duration, String id, String path, String licPath, String name, String resourceId);

    // Leg shaping (the body layer's ConfirmPrettifyAction).
    void updatePrettifyLeg(Video video, PrettifyLeg prettifyLeg);

    MasterTrack createMasterTrack(List<IAttachItem> attachItems, VideoAttachItem videoAttachItem);

    Clip getFocusedClip();

    void updateRecognizeRange(RecognizeTrack recognizeTrack, int start, int end, SegResultRangeChangeListener.RangeType rangeType);

    void setVideoContrast(Video video, float contrast);

    void setVideoSaturation(Video video, float saturation);

    void setStickerVisible(Sticker sticker, boolean visible);

    CaptionResult addRecognizeCaptions(List<ClipTiming> timings, Clip clip, @RecognizeCaption.Type int type);

    List<Master> getMastersAt(long time, boolean checkVisible);

    /** Opens a batch of segment edits (the text-based cut); endSegmentEdit closes it. */
    void beginSegmentEdit();

    void endSegmentEdit();

    /** Adds the file as a new master at the time, with the master after it; null when nothing was added. */
    TrackClipSet createSegment(String path, boolean isTextEdge, long timestamp, long duration, String name);

    /** Moves the start of the clip with the id; null when there is no such clip. */
    Clip trimStart(String clipId, long start);

    /** Moves the end of the clip with the id; null when there is no such clip. */
    Clip trimOut(String clipId, long end);

    /** Moves the in point of the clip with the id; null when there is no such clip. */
    Clip trimIn(String clipId, long end);

    long getSegmentStart(String clipId);

    Master[] splitMaster(Master master);

    /**
     * Changes the clip's speed (ChangeSpeedAction) through the presenter that holds it: the result's
     * secondTrack is the clip's old track, track the new one when the longer clip had to move
     * (null when it stayed). Declares the checked TrackNumLimitException, so every caller must
     * catch or rethrow it.
     */
    TrackClipSet splitClip(Clip clip, float speed, boolean isSpeedToneModify) throws TrackNumLimitException;

    MasterTrack getMasterTrack();

    float getZoomScale();

    List<Video> applyPrettifyLeg(Video video, PrettifyLeg prettifyLeg);

    TrackClipSet addMaskMaster(MaskMaster maskMaster);

    /**
     * Declares the checked TrackNumLimitException. A caller cannot assume a track comes back for
     * every clip and must handle that exception.
     */
    Track<? extends Clip> getOrCreateTrack(Clip clip) throws TrackNumLimitException;

    List<Master> getMasters();

    void removeClip(Clip clip);

    TrackClipSet addMaskPicInPic(MaskPicInPic maskPicInPic);

    void setVideoSharpness(Video video, float sharpness);

    /**
     * Declares two checked exceptions, TrackNumLimitException and CheckNullException, and callers
     * must catch or rethrow both.
     */
    TrackClipSet movePicInPic(Master master, Track<PicInPic> track, MOVE_TYPE moveType, long start, long end, Master target, boolean select)
            throws TrackNumLimitException, CheckNullException;

    void setTimelineListener(TimelineListener listener);

    List<Video> getSelectedVideos();

    List<Video> getAllVideos();

    Pair<List<Master>, Master> addMasters(List<VideoAttachItem> attachItems);

    void applyFilter(Video video, Filter filter);

    boolean isPlaying();

    /**
     * clipType may be null because the default hasClips calls this with null and false. An
     * implementation has to handle a null type here rather than reject it.
     */
    boolean hasClipOfType(Class<? extends Clip> clipType, boolean checkVisible);

    List<Master> getSelectedMasters();

    Map<String, String> getVideoExtras(Video video);

    /**
     * The AbsRecord returned here is the type that commitTransaction and rollbackTransaction take.
     * The record from this call is what gets handed to them.
     */
    AbsRecord beginTransaction();

    Transition getCurrentTransition();

    List<Track<? extends Clip>> getTracks();

    void changeBgColor(int color);

    boolean isDragging();

    void setVideoTemperature(Video video, float temperature);

    Set<Pair<RecognizeTrack, String>> getRecognizeTasks();

    TrackClipSet updatePicInPic(PicInPic picInPic);

    /** The tracks of a clip type: TrackSource's getTracks under the name its callers use. */
    default <CLIP_X extends Clip> List<Track<CLIP_X>> getTracksOfType(Class<CLIP_X> trackType) {
        return getTracks(trackType);
    }

    void setVideoTransitionMap(Map<Video, Transition> transitionMap);

    List<ClipTiming> filterRecognizeTimings(List<ClipTiming> timings, @RecognizeCaption.Type int type);

    List<Clip> getLockedClips();

    void seekTo(long time);

    boolean isPinching();

    void setVideoHighlight(Video video, float highlight);

    void selectClip(Clip clip);

    TrackClipSet addAudioAttachItem(AudioAttachItem attachItem, boolean select);

    TrackClipSet removePicInPic(PicInPic picInPic);

    void invalidate();

    /** Copies the clip next to itself; the copy and its track, or null when it cannot be copied (VideoEditPresenter.copyClip). */
    TrackClipSet copyClip(Clip clip);

    void setVideoShadow(Video video, float shadow);

    boolean isAutoScroll();

    Master getCurrentMaster();

    void updateClipResource(String oldPath, String newPath, String trimInExp, String trimOutExp, long durationMs, boolean shouldRefresh);

    float getPixelsPerSecond();

    List<Track<?>> getAllTracks();

    void setStickerAlpha(Sticker sticker, float alpha);

    boolean isLocked();

    void removeResource(String path);

    void setVideoVignette(Video video, float vignette);

    Video getCurrentVideo();

    void play();

    void focusClip(Clip clip);

    void syncPlayback();

    boolean isMuted();

    void selectCaption(Caption caption);

    TrackClipSet addMasterClip(Master master);

    void setKeyFrameMode(boolean keyFrameMode);

    boolean isTrackingStickerEnabled();

    /**
     * Declares the checked TrackNumLimitException, so every caller must catch or rethrow it.
     */
    TrackClipSet insertPicInPic(PicInPic picInPic) throws TrackNumLimitException;

    void setTransitionDuration(TransitionClip transitionClip, long duration);

    long getSelectionEnd();

    long getDuration();

    Track<?> getTrackOf(Clip clip);

    boolean isTimelineEnabled();

    void setDragEnabled(boolean enabled);

    void deleteMaster(Master master);

    long moveKeyFrame(Clip clip, KeyFrame keyFrame, long from, long to);

    void requestLayout();

    // Ending 片段返回 false
    default boolean canOperate(@Nullable Clip clip) {
        // A null clip is an instance of nothing, so canOperate(null) returns true. Callers that
        // need a real clip must check for null themselves. Subclasses of Ending also return false.
        return !(clip instanceof Ending);
    }

    Pair<List<Master>, Master> addMaster(VideoAttachItem attachItem, boolean select);

    List<Master> getVisibleMasters();

    @Nullable
    Pair<ITrackingItem, AbsTracking3DItem> getSelectedTracking();

    void notifyTracksChanged();

    void setCaptionStroke(Caption caption, int stroke);

    Pair<Track, Clip> getSelectedTrackAndClip();

    /**
     * Takes the AbsRecord type that beginTransaction produces.
     */
    void commitTransaction(AbsRecord record);

    void scrollToCurrent();

    void setPreviewEnabled(boolean enabled);

    void setClipLayer(Clip clip, int layer);

    void removeEditorObserver(EditorObserver observer);

    // ---- what the seek view, the sync and the editor session call as well ----

    void addClipFilter(ClipFilter filter);

    void removeClipFilter(ClipFilter filter);

    /** Brackets a read of several values that must stay consistent. */
    void beginRead();

    void endRead();

    void bindVideo(TransitionClip transitionClip, Video video);

    void bindView(VideoSeekView seekView);

    ReverseResult buildReverse(Video video);

    void clearPending();

    boolean containsItem(RecognizedMap map);

    default Clip findClipById(String id) {
        return findClip(id);
    }

    default Clip getClipById(String id) {
        return findClip(id);
    }

    /** Whether the clip being edited (the selected one) lies on the main track (ClipPresenter.setClipVisible). */
    default boolean isMainTrack() {
        return getSelectedClip() instanceof Master;
    }

    /** The canvas clips are placed on: the video's current and original sizes (ClipPresenter.createBaseMatrix). */
    default VideoInfoProvider getCanvasSize() {
        return getVideoInfoProvider();
    }

    default Track<?> findTrack(Clip clip) {
        return getTrackOf(clip);
    }

    Pair<ITrackingItem, AbsTracking3DItem> findTrackingItem(String id);

    default <C extends Clip> List<Track<C>> findTracks(Class<C> type) {
        return getTracks(type);
    }

    default <C extends Clip> List<Track<C>> getRelativeTracks(Class<C> type) {
        return getTracks(type);
    }

    default <C extends Clip> List<C> getClipsByType(Class<C> type) {
        return getClips(type);
    }

    default List<Master> getMasterClips() {
        return getClips(Master.class);
    }

    default List<Track<? extends Clip>> getTrackList() {
        return getTracks();
    }

    /** The clips of the type; checkVisible keeps only the visible ones (see getClipsOfType). */
    default <C extends Clip> List<C> getClips(Class<C> type, boolean checkVisible) {
        return getClipsOfType(type, checkVisible);
    }

    default <C extends Clip> List<C> getClipsOfType(Class<C> type) {
        return getClips(type);
    }

    /** Selects the clip; notify tells the selection listeners too. */
    void selectClip(Clip clip, boolean notify);

    /** Shows the playhead time and the total time, both already formatted. */
    void updateProgress(String currentTime, String totalTime);

    /** Whether the editor is busy (loading or applying an edit); scrolling waits for it. */
    boolean isBusy();

    /** The clip under the finger while the timeline is touched, or null. */
    Clip getTouchingClip();

    void startSyncBatch();

    void finishSyncBatch();

    void startSyncUpdate();

    void finishSyncUpdate();

    void forceVisible();

    Clip getActiveClip();

    int getBackgroundColor();

    Video getCounterpartVideo(Video video);

    long getCurrentTimeStamp();

    long getCursorTime();

    Set<Pair<RecognizeTrack, String>> getCustomCategories();

    ISelectable getDragTarget(ISelectable item);

    void startDrag(float x, float y, ISelectable target);

    void onItemTapped(ISelectable item);

    List<Clip> getFollowAudioClips();

    List<Clip> getFollowMasterClips();

    Video getMainVideo();

    AbstractTrackDrawer getMasterOp();

    AbstractTrackDrawer getPicInPicOp();

    TrackPresenter getMasterPresenter();

    TrackPresenter getVideoFxPresenter();

    TransitionClip getMatrixClip(Video video);

    TransitionClip getTransitionClipOf(Transition transition);

    void removeTransitionClip(TransitionClip transitionClip);

    long getPlayTime();

    long getSeekTime();

    long getTotalDuration();

    long getTotalTime();

    double getTimeBase();

    Clip getSelectedClip();

    Pair<ITrackingItem, AbsTracking3DItem> getSelectedTracker();

    Pair<ITrackingItem, AbsTracking3DItem> getSelectedTrackingPair();

    Transition getSelectedTransition();

    /** The video that carries the transition and the clip after it. */
    Pair<Video, Clip> findTransitionPair(Transition transition);

    /** The clips that play sound (their volume can be changed together). */
    List<Clip> getAudibleClips();

    SelectedItem getTrackingSelection(Clip clip);

    SelectedItem getSelection();

    List<Long> getSnapTimes(Clip clip);

    Clip getSourceType();

    boolean hasAudio();

    boolean hasVideo();

    boolean hasKeyFrame();

    boolean hasClip(Class<? extends Clip> type, boolean overlay);

    void hideSelector();

    void hidePanel();

    void initRecord(AbsRecord record);

    void readRecord(AbsRecord record);

    void writeRecord(AbsRecord record);

    void prepareWrite();

    void restoreBaseMatrix(AbsRecord record);

    boolean isPrepared();

    boolean isReadOnly();

    boolean isScaled();

    boolean isScrubbing();

    boolean isSelected(Clip clip);

    boolean isShowing();

    boolean isSelectMode();

    void enterSelectMode();

    void select(ISelectable item);

    void selectTrackingItem(AbsTracking3DItem item, boolean scroll);

    void setSelectMode(boolean selectMode);

    /** While disabled the ending clip cannot be selected or edited (set while a layer is open). */
    void setEndingDisabled(boolean disabled);

    void setSelectedClipIds(List<String> ids);

    void onSegRangeChanged(RecognizeTrack track, int startFrame, int endFrame, SegResultRangeChangeListener.RangeType type);

    void onSegResult(RecognizedMap map, int frameIndex, FeatureEnum feature, String category, boolean imprecise, Set<Integer> linkedFrames);

    void onPlayStart();

    void refreshCaptionAnim(Caption caption);

    void refreshKeyFrame(Clip clip);

    void refreshLayout();

    void refreshRecognize(RecognizeTrack track, long time);

    void refreshSelection();

    void refreshTimeline();

    void refreshVideoAnim(Video video);

    void resetDividerTime();

    void resetSelection();

    void resetTimeline();

    /**
     * Back to the plain timeline a layer starts from (MaskLayer.onStart): no pending playhead time,
     * the tracks laid out and drawn again.
     */
    void reset();

    TrackClipSet removeMasterMask(MaskMaster master);

    TrackClipSet removePicInPicMask(MaskPicInPic picInPic);

    List<RecognizeTrack> getMaskAreas();

    List<RecognizeTrack> getRecognizerClips();

    void setAnimationsEnabled(boolean enabled);

    void setBeautyRecord(TransitionClip transitionClip, Map<String, Float> beautyRecord);

    void setEditable(boolean editable);

    void setFastMode(boolean fastMode);

    void setFlip(TransitionClip transitionClip, boolean flip);

    void setHasVolume(boolean hasVolume);

    void setInPoint(TransitionClip transitionClip, long inPoint);

    void setOpacity(TransitionClip transitionClip, Video video);

    void setLayerLinking(boolean linking);

    void setLayerMode(boolean layerMode);

    void setLayerOverlay(boolean overlay);

    void setLayerSelecting(boolean selecting);

    void setLooping(boolean looping);

    /** The blending mode the video is drawn with from now on (the blending menu's choice). */
    default void updateBlendingMode(Video video, int blendingMode) {
        video.setBlendingMode(blendingMode);
    }

    // The caption style menu's edits (caption's Config*/Caption*Action classes): each puts the value
    // on the caption before playback redraws it.
    void setCaptionText(Caption caption, String text);

    void setCaptionFont(Caption caption, String ttfFilePath, String name, String rcode);

    void setCaptionTextColor(Caption caption, int textColor);

    void setCaptionItalic(Caption caption, boolean italic);

    void setCaptionVerticalLayout(Caption caption, boolean vertical);

    void setCaptionLetterSpacing(Caption caption, float spacing);

    void setCaptionLineSpacing(Caption caption, float spacing);

    void setCaptionStrokeEnable(Caption caption, boolean enable);

    void setCaptionStrokeColor(Caption caption, int strokeColor);

    void setCaptionStrokeWidth(Caption caption, int width);

    void setCaptionShadowEnable(Caption caption, boolean enable);

    void setCaptionShadowType(Caption caption, @Caption.ShadowType int shadowType);

    void setCaptionShadowColor(Caption caption, int shadowColor);

    void setCaptionShadowFeather(Caption caption, boolean feather);

    void setCaptionBackgroundColor(Caption caption, int backgroundColor);

    void clearCaptionBackground(Caption caption);

    void setCaptionBubble(Caption caption, String bubblePath, String licPath, String uuid, String name, String rcode);

    void setCaptionAnimDuration(Caption caption, long inDuration, long outDuration, int type);

    /** A new sticker clip on a paster track at inPoint (the sticker menu's add). */
    TrackClipSet createStickerClip(long inPoint, long duration);

    void insertSticker(Sticker sticker, boolean select);

    /** Sets the opacity of every sticker and returns the stickers changed. */
    List<Sticker> updateAllStickerOpacity(float opacity);

    /** Sets the opacity of every video and returns the videos changed. */
    List<Video> applyAllOpacity(float opacity);

    void setOverlay(Video video, Overlay overlay);

    /** Puts an in/out/combined animation on the video (transitions' ApplyAnimeAction). */
    void applyAnime(Video video, String animeId, String animeUuid, String animePath, String animeLicPath,
                    String animeSelfPath, int animeType, long duration, boolean isFixedDuration);

    // The transition menu's edits (transitions' *Lambda classes).
    /** Gives preVideo a clip transition to nextVideo; false when nothing changed. */
    boolean applyClipTransition(Master preVideo, Master nextVideo, String id, String uuid, long duration, String fxPath, String licPath, int animType);

    void applyTransitionToEntireMaster(String serverId, String uuid, String uuidResPath, String uuidLicPath, long duration, boolean instant);

    void applyTransitionToEntirePicInPic(String serverId, String uuid, String uuidResPath, String uuidLicPath, long duration, boolean instant);

    /** Removes the transition; returns the id of the transition clip the track dropped, or null. */
    String removeTransition(Transition transition);

    /** The person-segmentation item of the master whose frames a clip transition masks. */
    RecognizeTrack createHumanRecognizeItem(Master master);

    /** Aligns the transition clips with the masters' transitions after an edit. */
    BaseSyncCtResult syncClipTransitions();

    void setNeedDeleteFile(Sticker sticker, boolean needDeleteFile);

    void setPlaybackEnabled(boolean enabled);

    void setRecognizedMap(RecognizedMap map);

    void setScrollable(boolean scrollable);

    void setTimeAndDurationUpdateListener(AdjustTag listener);

    void setVisibleTimeRange(String start, String end);

    void updateTime(String start, String end);

    TrackClipSet switchToPicInPic(Master master, Track<PicInPic> track, MOVE_TYPE moveType, long start, long end,
                                  Master target, boolean autoAdjust) throws TrackNumLimitException;

    void thinRecoLine(String word);

    void widenRecoLine();

    void updateLayout();

    void updateSelectorClip(Clip clip);

    // ---- members the seek modules and edit actions call (core helper, session 3) ----

    /** A long press on a clip starts (ClipPresenter): the timeline keeps the pressed clip. */
    void beginLongPress();

    /** The long press ends (ClipPresenter), after the drag it started has been applied. */
    void endLongPress();

    /** The time (microseconds) the main-track divider stands at; resetDividerTime clears it. */
    long getDividerTime();

    /** The time range (microseconds, start and end) the seek view shows now. */
    Pair<Long, Long> getVisibleTimeRange();

    /**
     * Puts the clip into the timeline after it changed (its matrix, its times): it replaces the
     * clip of the same id, or is inserted when the timeline has none (TrackingAttachPreviewFragment).
     */
    void updateClip(Clip clip);

    /** Moves the master to the given index of the main track (MasterMover). */
    void moveMaster(Master master, int index);

    /** A clip's mask changed: the tracks redraw its mask state (MaskChangeListener). */
    void notifyMaskChanged();

    /** The clip was removed outside the timeline (a tracking item's origin): its state is dropped. */
    void onClipRemoved(Clip clip);

    /** The seek view scrolled by a fling (ScrollerController), while the fling runs. */
    void onFlingScrolled();

    /** Rotates the clip by a quarter turn on the canvas (ClipRotateAction). */
    void rotateClip(Clip clip);

    /** The master's times changed by a selector drag: its track is laid out again. */
    void updateMaster(Master master);

    /** The selector was touched (or released, with false as the second argument) on a clip. */
    void updateToken(app.timeline.selector.SelectorPresenter selector, boolean released);

    /** The clip's content or matrix changed: the timeline redraws it. */
    void refreshClip(Clip clip);

    /** Switching back to the master mode plays the master track's mode animation in reverse. */
    void updateMasterTrackAnimationInRevert();

    /** Moves the picture-in-picture clip onto the main track (SwitchPipToMainItem), with its new track. */
    TrackClipSet createPicInPicSet(PicInPic picInPic);

    /** Unselects every item (the text-based quick cut, before it marks a range on the drawer). */
    default void clearSelection() {
        unselectAll();
    }

    /**
     * The drawing state of the tracks: the drawer's marks are drawn on it (RalmeVelActivity), and the
     * tracking menu sets the clip that is being tracked on it (TrackingVideoMenuItem).
     */
    app.editor.timeline.track.TimelineController getTimeline();

    /** The presenter of the seek view's animation part (ApplyClipTask animates a clip through it). */
    app.editor.track.animation.ClipAnimator getClipAnimationController();
}
