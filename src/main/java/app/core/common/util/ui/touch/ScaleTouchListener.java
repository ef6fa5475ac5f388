/*
 * Shrinks the target view while it is pressed and grows it back on release or cancel, scaling
 * about its centre. It returns false for every event, so the view's click and other touch handling
 * still run. The constructor's target is animated; the view passed to onTouch is ignored.
 */
package app.core.common.util.ui.touch;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.ScaleAnimation;

public final class ScaleTouchListener implements View.OnTouchListener {
    public final View target;
    public final float scale;
    public final long durationMs;

    public ScaleTouchListener(View view, float scale, long durationMs) {
        this.target = view;
        this.scale = scale;
        this.durationMs = durationMs;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        ScaleAnimation animation;

        View view = this.target;
        float scale = this.scale;
        long duration = this.durationMs;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                view.clearAnimation();

                // Pivot type 1 is Animation.RELATIVE_TO_SELF, so 0.5 puts the pivot at the view's
                // centre. setFillAfter keeps the shrunken size until the release animation
                // replaces it.
                animation = new ScaleAnimation(1.0f, scale, 1.0f, scale, 1, 0.5f, 1, 0.5f);

                animation.setDuration(duration);
                animation.setFillAfter(true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                animation = new ScaleAnimation(scale, 1.0f, scale, 1.0f, 1, 0.5f, 1, 0.5f);

                animation.setDuration(duration);
                break;
            // Moves and other actions start no animation.
            default:
                return false;
        }
        view.startAnimation(animation);
        return false;
    }
}
