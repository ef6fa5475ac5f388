/*
 * Quintic ease-out curve 1 + (x - 1)^5, shared through INSTANCE: 0 maps to 0, 1 maps to 1, and 0.5
 * maps to 0.96875.
 */
package app.video.dragscroll.scroller;

import android.view.animation.Interpolator;

public final class QuintEaseOutInterpolator implements Interpolator {

    public static final QuintEaseOutInterpolator INSTANCE = new QuintEaseOutInterpolator();

    @Override
    public final float getInterpolation(float input) {
        float temp = input - 1.0F;
        return temp * temp * temp * temp * temp + 1.0F;
    }
}
