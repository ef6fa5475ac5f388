/*
 * Touch filter for a popup's decor view that consumes taps landing outside the window bounds.
 * Coordinates are relative to the view, so a point is inside only within [0, width) by [0,
 * height).
 */
package ui.popup;

import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 拦截落在弹窗范围外的触摸事件
 * <p>
 * 用法：参见attachOutsideTouch(PopupWindow)
 */
public final class OutsideTouchListener implements View.OnTouchListener {

    public final PopupWindow popup;

    public OutsideTouchListener(PopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        PopupWindow __popup = popup;
        final int eventX = (int) event.getX();
        final int eventY = (int) event.getY();
        // For example, with width 300, a finger-down at x 300 counts as outside and is consumed.
        if (event.getAction() == MotionEvent.ACTION_DOWN && (eventX < 0 || eventX >= __popup.getWidth() || eventY < 0 || eventY >= __popup.getHeight())) {
            return true;
        }
        // ACTION_OUTSIDE is consumed as well, and all other events return false for normal
        // handling. Returning true keeps the view from running its own onTouchEvent for that
        // event.
        return event.getAction() == MotionEvent.ACTION_OUTSIDE;
    }
}
