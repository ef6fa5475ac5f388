/*
 * On each touch move, turns finger travel since touch down into a time delta and shifts the
 * selection's in and out points by it. A Clip's new range goes to the clip move listener with its
 * track, and an AbsTracking3DItem's goes to the tracking drag listener with its owner clip.
 * Selection, timeline model, editor and listeners are all read through boundsLimiter, so that
 * object must be wired first. Other callbacks are empty.
 */
package seek.clip.tracking;

import android.view.MotionEvent;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.ISelectable;
import com.eltator.library.video.bean.clip.tracking.AbsTracking3DItem;
import com.eltator.library.video.bean.track.Track;
import com.eltator.library.video.widget.seek.module.autoscroll.AbsAutoScroller;
import com.eltator.library.video.widget.seek.module.longclick.displace.MOVE_TYPE;

import app.timeline.selector.SelectedItem;
import app.seek.clip.touch.GestureListener;
import app.seek.clip.touch.LongClickTouchHandler;

public class ClipDragListener implements GestureListener {
    public ClipBoundsLimiter boundsLimiter;
    public LongClickTouchHandler presenter;

    @Override
    public void onTouchStart(MotionEvent event) {
    }

    @Override
    public void onTouchMove(MotionEvent event) {
        // Positive when the finger has moved right of where it went down.
        float distance = presenter.getCurrentX() - presenter.getAbsoluteDownX();

        SelectedItem clipNode = boundsLimiter.controller.selection;
        ISelectable selected = clipNode.selected;
        Clip refer = clipNode.belongClip;
        // Both kinds of selection expose their times through toClip.
        Clip clip = selected.toClip();
        long deltaTime = boundsLimiter.timelineModel.secondsToTime(distance);
        final long inPoint = clip.getInPoint();
        final long outPoint = clip.getOutPoint();

        // Both ends move by the same delta, so the length is kept: in 2000, out 5000 and delta 500
        // give 2500..5500.
        long timeIn = inPoint + deltaTime;
        long timeOut = outPoint + deltaTime;

        // A selection of neither type is silently ignored here, unlike the drawing path, which
        // throws.
        if (selected instanceof Clip) {
            Track track = boundsLimiter.timelineFrame.getTrackOf((Clip) selected);
            if (boundsLimiter.clipListener != null) {
                // Reported with MOVE_TYPE.CURRENT; nothing is sent when no clip listener is set.
                boundsLimiter.clipListener.onClipMove((Clip) selected, track, MOVE_TYPE.CURRENT, timeIn, timeOut);
            }
        } else if (selected instanceof AbsTracking3DItem) {
            if (boundsLimiter.trackingListener != null) {
                boundsLimiter.trackingListener.onTrackingDrag((AbsTracking3DItem) selected, refer, timeIn, timeOut);
            }
        }
    }

    @Override
    public void onTouchEnd(MotionEvent event) {
    }

    @Override
    public void onAutoScroll(AbsAutoScroller.TYPE type, AbsAutoScroller.DIR dir, float deltaVal) {
    }
}
