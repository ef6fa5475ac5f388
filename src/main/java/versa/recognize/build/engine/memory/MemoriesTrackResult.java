package versa.recognize.build.engine.memory;

import android.graphics.Bitmap;

import versa.recognize.build.engine.BoundaryBox;

/**
 * Output of one tracking run. The alpha bitmap has the caller's original size, not the model input
 * size.
 */
public class MemoriesTrackResult {
    /**
     * Calculated matting result
     */
    private final Bitmap alpha;
    /**
     * The position of the human body in the original image
     */
    private final BoundaryBox position;
    /**
     * In the input image, the current target portrait description, the specific content refers to getIFrameDescription
     */
    private final float[] frameDescription;

    /**
     * Package-private, so instances come only from classes in this package.
     */
    MemoriesTrackResult(Bitmap alpha, BoundaryBox position, float[] frameDescription) {
        this.alpha = alpha;
        this.position = position;
        this.frameDescription = frameDescription;
    }

    public Bitmap getAlpha() {
        return alpha;
    }

    public float[] getFrameDescription() {
        return frameDescription;
    }

    public BoundaryBox getPosition() {
        return position;
    }

}
