/*
 * Animates one float from a start to an end value with a ValueAnimator, copying each animated
 * value into the value field and asking the host's seek view to redraw after every update.
 */
package app.video.seek.anim;

import android.animation.ValueAnimator;

import app.video.seek.presenter.ShortcutToolView;

public class FloatAnimator implements AnimMarker, ValueAnimator.AnimatorUpdateListener {

    public float value;
    public final AnimHost host;
    public final ValueAnimator animator;

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        value = (Float) animation.getAnimatedValue();
        ((ShortcutToolView) host).seekView.invalidateForAnim();
    }

    /**
     * The animator is configured and this object registered as its listener, but it is not started
     * here.
     */
    public FloatAnimator(float value, float endValue, long durationFrom0To1, AnimHost host) {
        this.value = value;
        this.host = host;
        animator = ValueAnimator.ofFloat(value, endValue);
        animator.setDuration(durationFrom0To1);
        animator.addUpdateListener(this);
        animator.setRepeatMode(ValueAnimator.RESTART);
    }
}
