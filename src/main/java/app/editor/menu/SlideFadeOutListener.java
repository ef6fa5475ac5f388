/*
 * Slides the toolbar root view down by progress times its measured height while alpha falls to 1
 * minus progress; the effect matches SlideFadeListener.
 */
package app.editor.menu;

import android.animation.ValueAnimator;

public final class SlideFadeOutListener implements ValueAnimator.AnimatorUpdateListener {
    public final OpToolbar toolbar;

    public SlideFadeOutListener(OpToolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator value) {
        OpToolbar toolbar = this.toolbar;
        float progress = (float) value.getAnimatedValue();
        // Height is read on each frame, so the view must already be measured; a height of 0 gives
        // a fade with no movement.
        toolbar.rootView.setTranslationY(progress * toolbar.rootView.getMeasuredHeight());
        toolbar.rootView.setAlpha(1.f - progress);
    }
}
