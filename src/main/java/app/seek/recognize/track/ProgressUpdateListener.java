/*
 * Copies each animated value into the drawer's progress and asks the drawer's callback to
 * invalidate, so the next drawCompleteOval uses the new value. The Float cast matches the float
 * values set by animateComplete.
 */
package app.seek.recognize.track;

import android.animation.ValueAnimator;

public final class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final CompleteOvalDrawer target;

    public ProgressUpdateListener(CompleteOvalDrawer drawer) {
        this.target = drawer;
    }


    @Override
    public final void onAnimationUpdate(ValueAnimator it) {

        target.progress = (Float) it.getAnimatedValue();
        if (target.callback != null) {
            target.callback.invalidate();
        }
    }
}
