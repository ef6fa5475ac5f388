/*
 * Receives one MotionEvent at a time and reports a boolean result.
 */
package app.seek.clip.touch;

import android.view.MotionEvent;

public interface TouchHandler {
    boolean onTouch(MotionEvent motionEvent);
}
