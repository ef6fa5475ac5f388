/*
 * Sets size to the square root of 80 times display density: density 2 gives sqrt(160) ≈ 12.65.
 */
package app.ui.density;

import android.content.res.Resources;

public class PrimaryDensityScale {

    public double size;

    public PrimaryDensityScale(Resources resources) {
        float density = 80 * resources.getDisplayMetrics().density;
        size = Math.sqrt(density);
    }

}
