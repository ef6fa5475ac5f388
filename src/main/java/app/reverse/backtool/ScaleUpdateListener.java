/*
 * Update listener with the same body as ScaleAnimatorListener, applying each animated Float to
 * scaleView's X and Y scale; AnimatedMenuItem attaches it to the hide animation that shrinks from
 * 1 to 0.
 */
package app.reverse.backtool;

import android.animation.ValueAnimator;

import java.util.Objects;

public final class ScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final AnimatedMenuItem menuItem;

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        AnimatedMenuItem AnimatedMenuItem = this.menuItem;
        Objects.requireNonNull(AnimatedMenuItem);
        float scale = (Float) valueAnimator.getAnimatedValue();
        AnimatedMenuItem.scaleView.setScaleX(scale);
        AnimatedMenuItem.scaleView.setScaleY(scale);
    }

    public ScaleUpdateListener(AnimatedMenuItem animatedMenuItem) {
        this.menuItem = animatedMenuItem;
    }
}
