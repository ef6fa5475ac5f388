/*
 * Captures a touchable clip's matrix at a global time, both as the matrix object and as its nine
 * values. It also holds a two-float buffer that onScale later fills with the pivot point.
 */
package app.tracking.attach.point;

import com.eltator.library.video.bean.clip.ClipMatrix;

import app.media.library.video.touch.Touchable;

public final class ClipMatrixSnapshot {

    public final Touchable clip;
    public final long globalTime;
    public final float[] matrixValues;
    public final float[] pivotPoint;
    public final ClipMatrix clipMatrix;

    public ClipMatrixSnapshot(Touchable touchClip, long globalTime) {
        this.clip = touchClip;
        this.globalTime = globalTime;
        matrixValues = new float[9];
        pivotPoint = new float[2];

        clipMatrix = touchClip.getMatrix(globalTime);
        touchClip.getMatrix(globalTime).getValues(matrixValues);
    }
}
