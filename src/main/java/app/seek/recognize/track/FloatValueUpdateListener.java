/*
 * Forwards each animated value to RecognizeSeekRenderer.setTextScale with true. The animator must
 * produce Float values, or the cast throws ClassCastException.
 */
package app.seek.recognize.track;

import android.animation.ValueAnimator;

public final class FloatValueUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final RecognizeSeekRenderer target;

    public FloatValueUpdateListener(RecognizeSeekRenderer receiver) {

        this.target = receiver;
    }


    @Override
    public final void onAnimationUpdate(ValueAnimator it) {

        target.setTextScale((Float) it.getAnimatedValue(), true);
    }

}
