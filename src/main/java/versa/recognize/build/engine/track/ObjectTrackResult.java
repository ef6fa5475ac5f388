/*
 * Holds the alpha bitmap and bounding box that VersaObjectTrackEngine.run returns; the
 * package-private constructor limits creation to this package.
 */
package versa.recognize.build.engine.track;

import android.graphics.Bitmap;

import versa.recognize.build.engine.BoundaryBox;

public class ObjectTrackResult {

    private final Bitmap alpha;
    private final BoundaryBox position;

    ObjectTrackResult(Bitmap alpha, BoundaryBox position) {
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
