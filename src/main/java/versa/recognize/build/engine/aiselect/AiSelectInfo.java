/*
 * Immutable holder for one selection request: the source image, its alpha, and the negative and
 * positive mask alphas, which VersaAiSelectEngine.run(AiSelectInfo) unpacks into its four-bitmap
 * overload.
 */
package versa.recognize.build.engine.aiselect;

import android.graphics.Bitmap;

public class AiSelectInfo {
    /**
     * The bitmaps are stored by reference, not copied.
     */
    private final Bitmap origin, alpha, negative_alpha, positive_alpha;

    public AiSelectInfo(Bitmap origin, Bitmap alpha, Bitmap negative_alpha, Bitmap positive_alpha) {
        this.origin = origin;
        this.alpha = alpha;
        this.negative_alpha = negative_alpha;
        this.positive_alpha = positive_alpha;
    }

    public Bitmap getAlpha() {
        return alpha;
    }

    public Bitmap getNegative_alpha() {
        return negative_alpha;
    }

    public Bitmap getOrigin() {
        return origin;
    }

    public Bitmap getPositive_alpha() {
        return positive_alpha;
    }
}
