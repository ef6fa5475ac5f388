/*
 * Immutable pair returned by the engine's run: a new alpha bitmap and a BoundaryBox. The
 * constructor is package-private, so only code in this package creates one.
 */
package versa.recognize.build.engine.aiselect;

import android.graphics.Bitmap;

import versa.recognize.build.engine.BoundaryBox;

public class AiSelectResult {
    private final Bitmap alpha;
    private final BoundaryBox position;

    AiSelectResult(Bitmap alpha, BoundaryBox position){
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
