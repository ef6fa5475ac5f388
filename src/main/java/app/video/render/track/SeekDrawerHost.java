package app.video.render.track;

import android.graphics.Canvas;
import android.graphics.Rect;

import app.clip.render.ClipRenderer;
import app.timeline.keyframe.control.UpperDrawer;
import app.video.transition2.TransitionOverlay;
import com.eltator.library.video.bean.ClipRect;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.tracking.AbsTracking3DItem;
import com.eltator.library.video.bean.track.Track;
import com.eltator.library.video.widget.seek.module.thumbnail.normal.DrawerMode;

/**
 * Drawing side of a seek track, typed by clip and track.
 */
public interface SeekDrawerHost<CLIP extends Clip, TRACK extends Track<CLIP>> {


    //获取当前是否暂停
    boolean isSuspend();

    void clear();

    void fillRect(CLIP clip, Rect rect);

    ClipRenderer getPresenterState();

    Rect getBounds();

    /** The visible area of the drawer's tracks: its getRect. */
    default Rect getVisibleRect() {
        return getRect();
    }

    int getBottomOffset();

    int getTrackIndex(TRACK track, float motionPosition);

    void drawClip(Canvas canvas, Clip clip, float eventTime, UpperDrawer upperDrawer, UpperDrawer lowerDrawer, TransitionOverlay overlay);

    ClipRenderer getDrawerState();

    ClipRect fillClipRect(CLIP clip, ClipRect rect);


    /**
     * The result is boxed, so it may be null. Unboxing it without a check would throw.
     */
    Integer getInActiveBgColor(Class<? extends CLIP> type);

    ClipRect fillTrackingRect(CLIP clip, AbsTracking3DItem item, ClipRect rect);

    TRACK getTrack();

    /** The area the drawer's tracks take in the seek view. */
    Rect getRect();

    void addHighlight(Track track, long startInTrack, long endInTrack);

    void removeHighlight(Track track, long startInTrack, long endInTrack);

    boolean isModeChanged(int rectWidth, DrawerMode oldMode, DrawerMode newMode);

    boolean hasChanges();

    /**
     * Both callbacks take raw Track, not TRACK, so any track type may arrive. The timeline calls
     * them for a range of a track (TimelineController.resizeTrackRange / updateTrackRange): the
     * range stops or starts being highlighted.
     */
    default void onTrackMoved(Track track, long trackLength, long screenWidth) {
        removeHighlight(track, trackLength, screenWidth);
    }

    default void onTrackChanged(Track track, long now, long changeTo) {
        addHighlight(track, now, changeTo);
    }

    void setPaused(boolean pause);

}
