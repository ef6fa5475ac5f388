/*
 * Consumes every touch event on any view it is attached to.
 */
package app.editor.animation;

import android.view.MotionEvent;
import android.view.View;

public final class TouchBlocker implements View.OnTouchListener {
    public static final TouchBlocker instance = new TouchBlocker();

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Returning true marks the event handled.
        return true;
    }
}
