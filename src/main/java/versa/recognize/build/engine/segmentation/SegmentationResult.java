package versa.recognize.build.engine.segmentation;

import android.graphics.Bitmap;

import versa.recognize.build.engine.BoundaryBox;

/**
 * Holds an alpha mask and its box, as a segmentation engine's run returns them.
 */
public class SegmentationResult {
    private final Bitmap alpha;
    private final BoundaryBox position;

    public SegmentationResult(Bitmap alpha, BoundaryBox position) {
        this.alpha = alpha;
        this.position = position;
    }

    public Bitmap getAlpha() {
        return alpha;
    }

    public BoundaryBox getPosition() {
        return position;
    }
}
