/*
 * Mutable point with current and last positions plus a fixed origin; all three start at the
 * origin, which is (0, 0) by default.
 */
package scroll.fling;

import kotlin.jvm.internal.Intrinsics;

public final class ScrollPoint {
    public float lastX;
    public float lastY;
    public final float originX;
    public final float originY;

    public float x;

    public float y;

    public ScrollPoint() {
        this(0.0f, 0.0f);
    }

    public ScrollPoint(float originX, float originY) {
        this.originX = originX;
        this.originY = originY;
        this.lastX = originX;
        this.lastY = originY;
        this.x = originX;
        this.y = originY;
    }

    /**
     * Euclidean distance between the two current positions only; for example, (0, 0) to (3, 4)
     * gives 5.
     */
    public double distanceTo(ScrollPoint scrollPoint) {
        Intrinsics.checkNotNullParameter(scrollPoint, "point");
        float f = this.x;
        float f2 = this.y;
        float f3 = scrollPoint.x;
        float f4 = scrollPoint.y;
        return Math.sqrt(Math.pow((double) Math.abs(f - f3), 2.0d) + Math.pow((double) Math.abs(f2 - f4), 2.0d));
    }
}
