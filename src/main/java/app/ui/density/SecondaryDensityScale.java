/*
 * Same formula as the primary scale: density 3 gives sqrt(240) ≈ 15.49.
 */
package app.ui.density;

import android.content.res.Resources;

public class SecondaryDensityScale {

    public double size;

    public SecondaryDensityScale(Resources res) {
        float density = 80 * res.getDisplayMetrics().density;
        size = Math.sqrt(density);
    }
}
