/*
 * Groups the outputs of one depth run: an alpha mask bitmap, the full depth image and the
 * foreground depth image, held in public final fields that the getters also return.
 */
package versa.recognize.pool.depth;

import android.graphics.Bitmap;

public class DepthResult {

    public final Bitmap alpha;
    public final DepthImage depthImage;
    public final DepthImage foregroundDepthImage;

    public DepthResult(
            Bitmap alpha,
            DepthImage depthImage,
            DepthImage foregroundDepthImage
    ) {
        this.foregroundDepthImage = foregroundDepthImage;
        this.alpha = alpha;
        this.depthImage = depthImage;
    }

    public Bitmap getAlpha() {
        return alpha;
    }

    public DepthImage getDepthImage() {
        return depthImage;
    }

    public DepthImage getForegroundDepthImage() {
        return foregroundDepthImage;
    }


}
