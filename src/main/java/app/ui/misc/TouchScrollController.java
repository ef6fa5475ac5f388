/*
 * Declares a touch-driven scroller: callers feed it MotionEvents, set or reset a position and
 * destroy it, while a TouchHost supplies context, scroll limit and touch area and hears moves
 * start and stop.
 */
package app.ui.misc;

import android.content.Context;
import android.graphics.RectF;
import android.view.MotionEvent;

public interface TouchScrollController {
    void destroy();

    void reset();

    void setPosition(float f);

    boolean onTouchEvent(MotionEvent motionEvent);

    public interface OnMoveListener {
        void onMove(float f, float f2);
    }

    public interface TouchHost {
        Context getContext();

        float getMaxScrollX();

        RectF getTouchRect();

        void onMoveStart();

        void onMoveStop();
    }

}
