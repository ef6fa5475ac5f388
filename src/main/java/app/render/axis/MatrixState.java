/*
 * Keeps a translation and a rotation matrix, each a column-major float[16], plus the selected axis
 * type and a dirty flag. update and copyTo lock the instance, so one thread can write while
 * another snapshots into its own MatrixState. copyTo passes dirty to the target and clears it on
 * the source, so a change shows as dirty in one snapshot only.
 */
package app.render.axis;

import android.opengl.Matrix;

import kotlin.jvm.internal.Intrinsics;

public final class MatrixState {
    // 创建矩阵
    public float[] translateMatrix;
    public float[] rotationMatrix;

    public boolean dirty=true;

    /**
     * -1 when no axis is selected; otherwise it is the RotationState's type.
     */
    public int stickerType=-1;

    public final synchronized void update(float[] rotationMatrix,  RotationState state) {
        Intrinsics.checkNotNullParameter(rotationMatrix, "rotationMatrix");
        // 直接复制完整矩阵
        System.arraycopy(rotationMatrix, 0, this.rotationMatrix, 0, 16);
        this.stickerType = state == null ? -1 : state.type;
     this.dirty=true;
    }

    public MatrixState() {
        translateMatrix = new float[16];
        Matrix.setIdentityM(translateMatrix,0);
        rotationMatrix = new float[16];
        Matrix.setIdentityM(rotationMatrix,0);
    }

    public MatrixState(float[] translateMatrix, float[] rotationMatrix) {
        Intrinsics.checkNotNullParameter(translateMatrix, "translateMatrix");
        Intrinsics.checkNotNullParameter(rotationMatrix, "rotationMatrix");
        // The arrays are stored as given, not copied.
        this.translateMatrix = translateMatrix;
        this.rotationMatrix = rotationMatrix;
    }

    public final synchronized void copyTo(MatrixState target) {
        Intrinsics.checkNotNullParameter(target, "target");
        System.arraycopy(this.translateMatrix, 0, target.translateMatrix, 0, 16);
        System.arraycopy(this.rotationMatrix, 0, target.rotationMatrix, 0, 16);
        target.stickerType = this.stickerType;
        target.dirty = this.dirty;
        this.dirty = false;
    }
}
