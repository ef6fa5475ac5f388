/*
 * Pairs the two input bitmaps; VersaPreProcessEngine passes base_alpha as the base and alpha as
 * the mask, so both must match in size.
 */
package versa.recognize.build.engine.pre;

import android.graphics.Bitmap;

public class PreProcessInfo {

    public PreProcessInfo(Bitmap base_alpha, Bitmap alpha) {
        this.base_alpha = base_alpha;
        this.alpha = alpha;
    }

    private final Bitmap alpha, base_alpha;

    public Bitmap getAlpha() {
        return alpha;
    }

    public Bitmap getBase_alpha() {
        return base_alpha;
    }
}
