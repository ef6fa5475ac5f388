/*
 * Callbacks for a touch gesture's start, move and end, plus auto-scroll steps given by axis,
 * direction and distance.
 */
package app.seek.clip.touch;

import android.view.MotionEvent;

import com.eltator.library.video.widget.seek.module.autoscroll.AbsAutoScroller;

public interface GestureListener {
    void onAutoScroll(AbsAutoScroller.TYPE type, AbsAutoScroller.DIR dir, float distance);

    void onTouchEnd(MotionEvent motionEvent);

    void onTouchMove(MotionEvent motionEvent);

    void onTouchStart(MotionEvent motionEvent);
}
