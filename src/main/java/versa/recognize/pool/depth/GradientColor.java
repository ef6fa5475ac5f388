/*
 * Maps a value in [0, 1] to a colour along evenly spaced colour stops. Each constant lists at
 * least two colour ints, and getColor() blends the two stops around the value with an
 * ArgbEvaluator.
 */
package versa.recognize.pool.depth;

import android.animation.ArgbEvaluator;

import androidx.annotation.ColorInt;

public enum GradientColor {
    COLOR_MAP_AUTUMN(-1690845, -940),
    COLOR_MAP_HOT(-16384000, -1),
    COLOR_MAP_BONE(-16645630, -262660),
    COLOR_MAP_JET(-16709757, -8784643, -9104116),
    COLOR_MAP_SUMMER(-12878234, -385),
    COLOR_MAP_WINTER(-16770829, -8652402),
    COLOR_MAP_HSV(-1690332, -264878, -8521140, -8916486, -16050188, -1754902, -1690844);

    private final ArgbEvaluator mEvaluator = new ArgbEvaluator();
    private final int[] point;

    GradientColor(int... point) {
        if (point.length < 2) {
            throw new IllegalArgumentException("The length of the \"colors\" must be greater than 2");
        }
        this.point = point;
    }

    private int getValue(int x, int y, float r) {
        return (int) ((y - x) * r + x);
    }

    @ColorInt
    public int getColor(float value) {
        // Exactly 1 returns the last stop without interpolating.
        if (value == 1) {
            return point[point.length - 1];
        }

        int length = point.length - 1;
        if (length == 1) {
            int startColor = point[0];
            int endColor = point[1];
            return (int) mEvaluator.evaluate(value, startColor, endColor);
        }

        // pick the segment that value falls into and interpolate within it
        float p = 1F / length;
        int index = (int) (value / p);

        int startColor = point[index];
        int endColor = (index + 1) < point.length ? point[index + 1] : startColor;
        float startValue = index * p;
        float r = (value - startValue) / p;
        return (int) mEvaluator.evaluate(r, startColor, endColor);
    }
}
