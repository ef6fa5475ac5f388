/*
 * Update listener that writes each animated Float value to both scale axes of the item's
 * scaleView; AnimatedMenuItem uses it for the appear animation that settles from 1.5x to 1x.
 */
package app.reverse.backtool;

import android.animation.ValueAnimator;

import java.util.Objects;

public final class ScaleAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final AnimatedMenuItem menuItem;

    @Override
    public final void onAnimationUpdate(ValueAnimator it) {
        AnimatedMenuItem animatedMenuItem = menuItem;
        Objects.requireNonNull(animatedMenuItem);
        float scale = (Float) it.getAnimatedValue();
        animatedMenuItem.scaleView.setScaleX(scale);
        animatedMenuItem.scaleView.setScaleY(scale);
    }

    public ScaleAnimatorListener(AnimatedMenuItem menuItem) {
        this.menuItem = menuItem;

    }
}
