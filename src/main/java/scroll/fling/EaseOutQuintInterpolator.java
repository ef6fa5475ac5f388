/*
 * Ease-out quintic curve 1 + (t - 1)^5, mapping 0 to 0 and 1 to 1; for example, 0.5 gives 0.96875.
 */
package scroll.fling;

import android.view.animation.Interpolator;

public final class EaseOutQuintInterpolator implements Interpolator {

    public static final EaseOutQuintInterpolator INSTANCE = new EaseOutQuintInterpolator();

    @Override // android.view.animation.Interpolator
    public float getInterpolation(float t) {
        float t2 = t - 1.0f;
        return (t2 * t2 * t2 * t2 * t2) + 1.0f;
    }
}
