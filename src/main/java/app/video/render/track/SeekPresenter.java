/*
 * Contract for the model side of a clip timeline. It queries clips and tracks by time, id or
 * owner, edits clip timing, volume, visibility and tracking items, and splits, inserts, copies or
 * moves clips. The calls that place clips on tracks (splitClip, insertClip, onClipMove,
 * lookupTrack) are declared to throw TrackNumLimitException. It extends RecordListener and lets
 * listeners and per-clip-class handlers register. Two defaults build on the other methods:
 * getClipRange flattens getClipDurations, and findTrack hands off to TrackPresenter.
 */
package app.video.render.track;

import android.graphics.Matrix;
import android.util.Pair;

import androidx.annotation.Nullable;

import app.video.bridge.RecordListener;
import app.thumbnail.task.dispatch.BaseThumbnailTaskDispatcher;
import video.seek.result.CutResult;
import video.seek.result.TrackClipSet;
import video.seek.result.TrackingSelection;
import com.eltator.library.record.AbsRecord;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.PinchResult;
import com.eltator.library.video.bean.clip.tracking.AbsTracking3DItem;
import com.eltator.library.video.bean.clip.tracking.ITrackingItem;
import com.eltator.library.video.bean.track.Track;
import com.eltator.library.video.widget.seek.module.base.ChangeSizeType;
import com.eltator.library.video.widget.seek.module.longclick.displace.MOVE_TYPE;
import com.eltator.library.video.widget.seek.module.thumbnail.TrackNumLimitException;

import java.util.List;

public interface SeekPresenter <CLIP extends Clip,TRACK extends Track<CLIP>> extends RecordListener {

    /** Hears that a clip was deleted from the timeline (the sticker menu drops it from its added ones). */
    interface Listener {
        void onClipDeleted(Clip clip);
    }


    void setClipDuration(CLIP clip, long duration);



    List<CLIP> getClipsAt(long time, TRACK track, boolean puck);

    /**
     * Start points followed by end points.
     */
    default long[] getClipRange(CLIP clip) {
        // The two arrays are joined, not paired or sorted: starts {0, 500} and ends {400, 900}
        // give {0, 500, 400, 900}.
        Pair<long[], long[]> p = getClipDurations(clip);
        long[] s = p.first;
        long[] e = p.second;
        long[] res = new long[s.length + e.length];
        System.arraycopy(s, 0, res, 0, s.length);
        System.arraycopy(e, 0, res, s.length, e.length);
        return res;
    }

    List<CLIP> getClipsAtTime(long time, boolean puck);

    default TRACK findTrack(CLIP clip) {
        long inPoint = clip.getInPoint();
        // The clip's in point is the time searched from. The cast means this default works only
        // when the implementing object is also a TrackPresenter; any other implementation throws
        // ClassCastException here.
        return (TRACK) ((TrackPresenter) this).findFreeTrack(clip, inPoint);
    }


    TRACK getTrackOf(CLIP clip);

     Pair<long[], long[]> getClipDurations(CLIP clip);

    List<CLIP> getClipList();


    void seekTo(long time);

    boolean canRemove(CLIP clip);


    CLIP copyClip(CLIP clip);

    void moveInPoint(CLIP clip, long time);

    long getClipDuration(CLIP clip);



    CutResult<CLIP> getClipInfo(CLIP clip, long localTime);

    TrackClipSet splitClip(CLIP clip, boolean left, float ratio) throws TrackNumLimitException;

    void setClipStart(CLIP clip, long inPoint);

    void setClipOffset(CLIP clip, long offset);
    void swapBlocks(BaseThumbnailTaskDispatcher lhs, BaseThumbnailTaskDispatcher rhs);

    long getCurrentTime();

    void changeVolumn(CLIP clip, float volume);

    void changeVolumeFade(CLIP clip, long fadeIn, long fadeOut);


    void removeListener(SeekActionListener listener);

    boolean setClipVisible(CLIP clip, boolean visibility);

    TrackClipSet insertClip(CLIP clip)  throws TrackNumLimitException;



    /**
     * Unlike the other clip edits, this one takes the destination as a raw Track and returns a
     * pair of tracks.
     */
    Pair<TRACK, Track> onClipMove(CLIP clip, Track dstTrack, MOVE_TYPE type, long mv, long now)  throws TrackNumLimitException;

    boolean isTrackEmpty(Track track);


    void recordClip(AbsRecord record, CLIP clip);




    void resize(float trackWidth, int timestamp, int startTime, int endTime, int thumbnailWidth, int thumbnailOffset, int dstStartTime, ChangeSizeType type);



    boolean setClipEnabled(CLIP clip, boolean enabled);



    List<? extends Clip> getAllClips();

    List<TRACK> getTracks();

    /**
     * Per the annotation, key may be null; the handler is stored under a clip class.
     */
    void registerDrawer(@Nullable Class<? extends Clip> key, SeekEventHandler drawer);

    void addListener(SeekActionListener listener);

    CLIP findClip(String id);

    boolean applyPinch(CLIP clip, Matrix p1, Matrix p2, PinchResult p3);


    TRACK lookupTrack(CLIP clip) throws TrackNumLimitException;


    boolean isMovable(CLIP clip);

    void clearSelection();


    void updateTracking(ITrackingItem item, AbsTracking3DItem trackingItem, boolean updatePrevious, float value);


    CLIP getNextClip(CLIP clip);


    boolean isClipVisible(CLIP clip);

    TrackingSelection getTrackingBounds(ITrackingItem item, AbsTracking3DItem trackingItem);

    boolean hasTrackingItem(ITrackingItem item, AbsTracking3DItem trackingItem);

    void moveTracking(AbsTracking3DItem trackingItem, Clip clip, long delta, long time);

    /** The clips of every track, in track order. */
    List<CLIP> getClips3();

    long getClipInPoint(CLIP clip);

    /** Sets the clip's end. */
    void setInPoint2(CLIP clip, long end);

    /** Called for each clip while a record is written. */
    void onRecordClip(AbsRecord record, CLIP clip);

    boolean isOverlapping(CLIP clip);

    /** Mirrors the clip; true when it changed. Clips that cannot be mirrored stay as they are. */
    default boolean toggleFlip(Clip clip) {
        // The default reports no change for every clip, so only an overriding implementation
        // mirrors anything.
        return false;
    }
}
