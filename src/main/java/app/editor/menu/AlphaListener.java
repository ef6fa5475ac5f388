/*
 * Animator update listener that writes each float animation value to the toolbar root view's
 * alpha, so the animator's range decides the fade.
 */
package app.editor.menu;

import android.animation.ValueAnimator;

public final class AlphaListener implements ValueAnimator.AnimatorUpdateListener {
    public final OpToolbar toolbar;

    public AlphaListener(OpToolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override public final void onAnimationUpdate(ValueAnimator value) {
        OpToolbar toolbar = this.toolbar;
        toolbar.rootView.setAlpha((float) value.getAnimatedValue());
    }
}
