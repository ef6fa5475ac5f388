/*
 * Forwards each animated value to RecognizeSeekRenderer.setStrokeWidths with true. The animator
 * must produce Integer values, or the cast throws ClassCastException.
 */
package app.seek.recognize.track;

import android.animation.ValueAnimator;

public final class IntValueUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final RecognizeSeekRenderer target;

    public IntValueUpdateListener(RecognizeSeekRenderer receiver) {

        this.target = receiver;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator it) {

        target.setStrokeWidths((Integer) it.getAnimatedValue(), true);
    }
}
