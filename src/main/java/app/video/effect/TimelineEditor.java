/*
 * Editing facade for a video timeline. It extends the audio, sticker, caption, master,
 * picture-in-picture, effect, clip, transition, video, fx-listener, transaction and clip-sync
 * interfaces, so one implementation answers for all of them. Its own methods add playback control,
 * timeline setup from attach items or records, frame capture, size queries, audio and video
 * output, and batch operations over clip lists.
 */
package app.video.effect;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsVideoTrack;
import com.eltator.library.record.AbsRecord;
import com.eltator.library.video.bean.attachitem.VideoAttachItem;
import com.eltator.library.video.bean.clip.Audio;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Master;
import com.eltator.library.video.bean.clip.Sticker;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.library.video.bean.clip.tracking.AbsTracking3DItem;
import com.eltator.library.video.bean.clip.tracking.ITrackingItem;
import com.eltator.library.video.bean.track.AudioTrack;
import com.eltator.library.video.bean.track.Track;
import com.eltator.library.video.core.exception.TimelineNullException;
import com.eltator.library.video.core.export.ExportSetting;

import app.caption.track.CaptionOperations;
import app.editor.clip.cleanup.AuxCompileExporter;
import app.sticker.editor.StickerOperations;
import app.timeline.mastertrack.ClipSync;
import app.timeline.mastertrack.MasterOperations;
import app.video.effect.clip.VideoEffectController;
import app.video.effect.gl.VideoFxClipListener;
import app.video.ops.VideoOperations;
import app.video.picinpic.PicInPicEditor;
import app.video.replace.ClipSyncListener;
import app.video.timeline.editor.ClipEditor;
import app.video.transition.TransitionEditor;
import editor.audio.track.AudioTrackOps;
import recognize.mask.map.RecognizedMap;

import java.util.List;

public interface TimelineEditor extends AudioTrackOps, StickerOperations, CaptionOperations
        , MasterOperations, PicInPicEditor, VideoEffectController,
         ClipEditor, TransitionEditor,
        VideoOperations<Clip, Track<Clip>>, VideoFxClipListener, AbsRecord.TransactionHandler, ClipSyncListener {

    void interruptStop();

    long getDuration();

    long getCurrentPosition();

    void refresh();

    /**
     * Declares the checked TimelineNullException, so every caller must catch or propagate it.
     */
    void initMainClipsTimeline(VideoAttachItem videoAttachItem) throws TimelineNullException;

    void initRecordsTimeline(AbsRecord absRecord);

    int getVideoWidth();

    int getVideoHeight();

    int getOriginVideoWidth();

    int getOriginVideoHeight();

    /**
     * Returns nothing; the audio result has to come back through the supplied recordCallback.
     */
    void completeAudio(String path, AbsRecord absRecord, NvsStreamingContext context, NvsTimeline timeline, AuxCompileExporter.RecordCallback recordCallback);

    /**
     * Also returns nothing, so callers learn of the video result through other channels.
     */
    void completeVideo(String path, ExportSetting exportSetting);

    Bitmap getImage(long time);

    /**
     * This overload adds a size argument to getImage(long time).
     */
    Bitmap getImage(long time, int size);

    /**
     * Registered listeners implement PlayCallback, whose methods are all no-op defaults, so a
     * listener may override only onProgress, only onSeek, and so on.
     */
    void addPlayCallback(PlayCallback playCallback);

    void removePlayCallback(PlayCallback playCallback);

    /**
     * Empty marker type. ImageGrabCallback casts it to VideoTextureBinder, so a payload handed
     * there must be of that class.
     */
    interface TrackingPayload {
    }

    void applyAllBlendingMode(List<? extends Clip> clips);


    void changeSelector(Clip clip);

    void flip(List<Clip> clipList);

    void applyAllAnimes(List<? extends Clip> clips);

    void switchToExtractMusic(Video video, AudioTrack audioTrack, Audio audio);

    void finishRecording(List<Clip> allClipList);

    void applyAllAdjustsContinuously(Video videoClip);

    @Override
    void applyStickerOpacityContinuously(Sticker opacityAdjustItem);

    /**
     * trackableItem and stickerItem must be non-null, but oldVideoClip may be null.
     */
    void restoreCutTrackableItem(@NonNull ITrackingItem trackableItem, @NonNull AbsTracking3DItem stickerItem, @Nullable Clip oldVideoClip);

    void changeTransition();

    /**
     * This is the counterpart of restoreCutTrackableItem. Only oldTrack and videoClip may be null,
     * and the old track list is passed in alongside them.
     */
    void cutTrackableItem(@NonNull ITrackingItem trackableItem, @NonNull AbsTracking3DItem stickerItem, @NonNull List<? extends Track> oldTrackList, @Nullable Track oldTrack, @Nullable Clip videoClip);

    void delete(Clip clip, boolean isSelected);

    void forceRefreshAllMask(RecognizedMap newRecognizedMap, boolean force);

    void applyAllBeauty(List<Clip> clips);

    void applyAllOpacity(List<? extends Clip> clips);

    void applyOverlays(List<Video> list);

    void changeBgColor(int color);

    void applyAllAdjusts(List<? extends Clip> clips);

    void applyAllOpacityContinuously(Video videoClip);

    void applyAllStickerOpacity(List<? extends Clip> clips);


    void changeSize(List<Video> clips, float scale);

    /**
     * Convenience overload that always passes isProportion as true to the four-argument version
     * below.
     */
    default void changeSize(List<Video> clips, int trackIndex, int scope){
        changeSize(clips, trackIndex, scope, true);
    }

    /**
     * Unlike the float overload above, this form takes a track index and a scope rather than a
     * scale factor.
     */
    void changeSize(List<Video> clips, int trackIndex, int scope, boolean isProportion);

    void changeReplaceItemSelector(Master newSelector, Master newMutedVideo, Master newMutedClip, Master mutedVideo);

    void changeTracking3DItemPosition(AbsTracking3DItem model3DClip);

    void changeTracking3DItemSpeed(AbsTracking3DItem model3DClip);

    void changeVolumn(List<Clip> allClipList, boolean isSelected);

    void restoreMasterClips(Master newSelector, Master selector, Master oldSelector);


    void invertClipVisible(List<? extends Track> trackList, Track selectedTrackOrNull, Clip selectedClipOrNull);

    /**
     * Both transaction methods come from AbsRecord.TransactionHandler and are redeclared here.
     */
    @Override
    void beginTransaction();

    @Override
    void commitTransaction();

    /**
     * play has two forms: one takes a PlayTask, and the other takes a range and a time.
     */
    void play(PlayTask playTask);

    void play(long range, long time);

    void stop();

    void seekTo(long time);

    void attachMainClips(List<Track<?>> tracks, ClipSync clipSync);

    void attachRecords(AbsRecord record, ClipSync clipSync);

    /**
     * Each edge has its own assign and cancel method, so the left and right edges are set and
     * cleared independently.
     */
    void assignLeftEdge(long time);

    void cancelLeftEdge();

    void assignRightEdge(long time);

    void cancelRightEdge();

    boolean isPlaying();

    void changeClipMatrix(List<Clip> clips);

    void changeClipMatrix(Clip clip, boolean isStart);

    boolean isDestroyed();

    /**
     * Returns the NvsVideoTrack involved in replacing oldClip with newClip.
     */
    NvsVideoTrack replaceClip(Clip newClip, Clip oldClip);

    void prepareRecording(List<Clip> allList);
}
