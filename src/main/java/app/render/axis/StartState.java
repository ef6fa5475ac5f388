package app.render.axis;

import i.c_2;
import i.s.b.r_2;

@c_2
public final class StartState {
    public final float startX;
    public final float startY;
    public final float[] startMatrix;

    public StartState(float x, float y, float[] startRotationMatrix) {
        r_2.e(startRotationMatrix, "startRotationMatrix");
        this.startX = x;
        this.startY = y;
        // Own copy: later changes to the source matrix leave the start unchanged.
        this.startMatrix = new float[16];
        System.arraycopy(startRotationMatrix, 0, this.startMatrix, 0, 16);
    }

}
