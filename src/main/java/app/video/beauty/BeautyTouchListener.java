/*
 * Base press-and-hold handler: a down event shrinks the view to 80% and calls onPress. A later up
 * or cancel restores full size and calls onRelease, but only if a down was seen.
 */
package app.video.beauty;

import android.view.MotionEvent;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public abstract class BeautyTouchListener implements View.OnTouchListener {
    /**
     * Set on down, cleared on up or cancel; keeps a stray up from firing onRelease without a
     * press.
     */
    public boolean pressed;

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        Intrinsics.checkNotNullParameter(view, "v");
        Intrinsics.checkNotNullParameter(motionEvent, "event");
        int action = motionEvent.getAction();
        // The action is not masked. Secondary-pointer events never equal down, up or cancel, so
        // they are ignored.
        if (action != MotionEvent.ACTION_DOWN) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                if (pressed) {
                    view.setScaleX(1.0f);
                    view.setScaleY(1.0f);
                    onRelease();
                }
                pressed = false;
            }
        } else {
            pressed = true;
            view.setScaleX(0.8f);
            view.setScaleY(0.8f);
            onPress();
        }
        // Returning true consumes every event, including ignored ones, so the view's own
        // onTouchEvent is not called.
        return true;
    }

    public abstract void onRelease();

    public abstract void onPress();
}
