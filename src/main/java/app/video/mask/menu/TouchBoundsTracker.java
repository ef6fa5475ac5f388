/*
 * Tracks the bounding box of touch points after each point is mapped through a shared matrix.
 * reset clears the box, and the touched flag tells whether any point arrived since the last reset.
 */
package app.video.mask.menu;

import android.graphics.Matrix;
import android.graphics.PointF;

public final class TouchBoundsTracker {
    public final float[] mappedPoint = new float[2];
    /**
     * The matrix starts as identity, so points keep their coordinates unless a caller changes it.
     */
    public final Matrix matrix = new Matrix();
    public boolean touched;
    public float minX = Float.MAX_VALUE;
    public float minY = Float.MAX_VALUE;
    /**
     * The maxima start at 0, so points with only negative mapped coordinates still report a
     * maximum of 0.
     */
    public float maxX = 0.0f;
    public float maxY = 0.0f;

    public final void reset() {
        this.touched = false;
        this.minX = Float.MAX_VALUE;
        this.minY = Float.MAX_VALUE;
        this.maxX = 0.0f;
        this.maxY = 0.0f;
    }

    public final void addTouchPoint(PointF pointF) {
        this.touched = true;
        float[] fArr = this.mappedPoint;
        fArr[0] = pointF.x;
        // The reused array is mapped in place, so no array is allocated for each point.
        fArr[1] = pointF.y;
        this.matrix.mapPoints(fArr);
        this.minX = Math.min(this.minX, fArr[0]);
        this.minY = Math.min(this.minY, fArr[1]);
        this.maxX = Math.max(this.maxX, fArr[0]);
        // For example, with identity, points (10,20) and (30,5) give min (10,5) and max (30,20).
        this.maxY = Math.max(this.maxY, fArr[1]);
    }
}
