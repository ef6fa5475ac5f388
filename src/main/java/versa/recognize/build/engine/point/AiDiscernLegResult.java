/*
 * Pairs the rectangle spanned by the ankle and waist points with the body box taken from the key
 * point result.
 */
package versa.recognize.build.engine.point;

import android.graphics.RectF;

import versa.recognize.build.engine.BoundaryBox;

public class AiDiscernLegResult {

    private final RectF range;
    private final BoundaryBox position;

    public AiDiscernLegResult(RectF range, BoundaryBox position) {
        this.range = range;
        this.position = position;
    }

    public BoundaryBox getPosition() {
        return position;
    }

    public RectF getRange() {
        return range;
    }

}
