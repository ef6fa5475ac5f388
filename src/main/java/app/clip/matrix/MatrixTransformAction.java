/*
 * Implements a two-argument function that post-concatenates two stored matrices onto the
 * ClipMatrix passed as the first argument and returns null.
 */
package app.clip.matrix;

import android.graphics.Matrix;

import com.eltator.library.video.bean.clip.ClipMatrix;
import com.eltator.library.video.bean.keyframe.KeyFrame;

import kotlin.jvm.functions.Function2;

/**
 * Appends both matrices to the given clip matrix.
 */
public final class MatrixTransformAction implements Function2 {
    public final Matrix matrix;
    public final Matrix postMatrix;

    @Override
    public final Object invoke(Object object, Object object2) {
        ClipMatrix target = (ClipMatrix) object;
        KeyFrame keyFrame = (KeyFrame) object2;
        // The two calls run in this fixed order, matrix before postMatrix, and matrix
        // concatenation is generally order-sensitive.
        target.postConcat(this.matrix);
        target.postConcat(this.postMatrix);
        return null;
    }

    public MatrixTransformAction(Matrix matrix, Matrix postMatrix) {
        this.matrix = matrix;
        this.postMatrix = postMatrix;
    }
}
