/*
 * Holds a start point and its own copy of the first 16 values of a rotation matrix, so later
 * writes to the source don't reach it.
 */
package app.render.axis;

import kotlin.jvm.internal.Intrinsics;

public final class StartState {
    public final float startX;
    public final float startY;
    public final float[] startMatrix;

    public StartState(float x, float y, float[] startRotationMatrix) {
        Intrinsics.checkNotNullParameter(startRotationMatrix, "startRotationMatrix");
        this.startX = x;
        this.startY = y;
        this.startMatrix = new float[16];
        System.arraycopy(startRotationMatrix, 0, this.startMatrix, 0, 16);
    }

}
