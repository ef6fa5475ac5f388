/*
 * Listener for a web view's touch, long-press, double-tap, scroll, over-scroll and nested-scroll
 * events, plus attach and gesture-end notices; every method except onGestureEnd receives the view
 * involved.
 */
package app.webview.callback;

import android.view.MotionEvent;
import android.view.View;

public interface WebViewGestureListener {
    public void onGestureEnd();

    public boolean onTouchEvent(MotionEvent motionEvent, View view);

    public void onViewAttached(View view);

    public void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY, View view);

    public boolean onLongPressEvent(MotionEvent motionEvent, View view);

    public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY, View view);

    public boolean onDoubleTapEvent(MotionEvent motionEvent, View view);

    /**
     * Same argument order as View.overScrollBy, plus the view.
     */
    public boolean onNestedScrollEvent(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent, View view);
}
