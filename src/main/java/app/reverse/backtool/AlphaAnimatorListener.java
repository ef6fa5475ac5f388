/*
 * Update listener that copies each animated Float value onto the alpha of the item's iconView2;
 * AnimatedMenuItem uses it to fade that icon from 1 to 0 when the item turns visible.
 */
package app.reverse.backtool;

import android.animation.ValueAnimator;

public final class AlphaAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final AnimatedMenuItem menuItem;

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        AnimatedMenuItem AnimatedMenuItem = this.menuItem;
        AnimatedMenuItem.iconView2.setAlpha(((Float) valueAnimator.getAnimatedValue()).floatValue());
    }

    public AlphaAnimatorListener(AnimatedMenuItem animatedMenuItem) {
        this.menuItem = animatedMenuItem;

    }
}
