package versa.recognize.build.engine.segmentation;

import android.graphics.Bitmap;

import versa.recognize.build.engine.BoundaryBox;

/**
 * Holds an alpha mask and its box. The constructor is private, so only code inside this class can
 * create instances.
 */
public class SegmentationResult {
    private final Bitmap alpha;
    private final BoundaryBox position;

    private SegmentationResult(Bitmap alpha, BoundaryBox position) {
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
