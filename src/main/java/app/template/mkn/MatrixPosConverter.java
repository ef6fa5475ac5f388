/*
 * Converts between an Android Matrix and an MKNPosParam holding scale, rotation, a
 * canvas-normalized center and the raw translation. toPosParam breaks a matrix down by mapping the
 * corners of the content rectangle, and toRelativePosParam first removes a parent transform.
 * toClipMatrix rebuilds a ClipMatrix from a param by translating, scaling, fitting and rotating
 * around the denormalized center. The class keeps no state, and INSTANCE is a shared instance.
 */
package app.template.mkn;

import android.graphics.Matrix;
import android.graphics.RectF;

import app.core.VideoUtils;

import app.log.AppLog;

import app.util.StringHelpers;

import com.eltator.library.video.bean.clip.ClipMatrix;
import com.eltator.vanilla.template.mkn.model.param.MKNPosParam;

import kotlin.jvm.internal.Intrinsics;

public final class MatrixPosConverter {
    public static final MatrixPosConverter INSTANCE = new MatrixPosConverter();

    /**
     * Returns null for a null matrix. Scale is the mapped length of the top edge for X and of the
     * left edge for Y, divided by the content size; e.g. a 100x50 rect scaled by 2 has mapped
     * edges of 200 and 100, so both scales are 2.
     */
    public final MKNPosParam toPosParam(Matrix matrix, float width, float height, int canvasWidth, int canvasHeight, Boolean mirror) {
        MKNPosParam result = null;
        if (matrix != null) {
            MKNPosParam param = new MKNPosParam();
            RectF bounds = new RectF(0.0f, 0.0f, width, height);
            // Corners of the content rect: (0,0), (w,0), (w,h), (0,h).
            float[] corners = new float[8];
            int length = corners.length;
            for (int index = 0; index < length; index++) {
                corners[index] = 0.0f;
            }
            corners[2] = width;
            corners[3] = 0.0f;
            corners[4] = width;
            corners[5] = height;
            corners[7] = height;
            // After mapping, indices 0-1, 2-3 and 6-7 hold the mapped top-left, top-right and
            // bottom-left corners used for the edge lengths.
            matrix.mapPoints(corners);
            float scaleY = VideoUtils.distance(corners[0], corners[1], corners[6], corners[7]) * 1.0f / bounds.height();
            float scaleX = VideoUtils.distance(corners[0], corners[1], corners[2], corners[3]) * 1.0f / bounds.width();
            float[] mappedVectors = {0.0f, 0.0f, 1.0f, 0.0f};
            float[] sourceVectors = {0.0f, 0.0f, 1.0f, 0.0f};
            // Android's mapVectors writes into its first array, so mappedVectors holds the
            // transformed unit x vector and sourceVectors keeps the original; the angle is the
            // difference of their calcAngle values.
            matrix.mapVectors(mappedVectors, sourceVectors);
            float angle = VideoUtils.calcAngle(sourceVectors[3], sourceVectors[2], sourceVectors[1], sourceVectors[0]) - VideoUtils.calcAngle(mappedVectors[3], mappedVectors[2], mappedVectors[1], mappedVectors[0]);
            // A ClipMatrix supplies its own stored rotation, and the computed angle is only used
            // for plain matrices.
            param.setRotationZ(matrix instanceof ClipMatrix ? Float.valueOf(((ClipMatrix) matrix).getRotation()) : Float.valueOf(angle));
            float[] values = new float[9];
            matrix.getValues(values);
            // Only an explicit TRUE mirrors; null counts as false. Mirroring just negates scaleX,
            // since the measured lengths are never negative.
            if (Intrinsics.areEqual(mirror, Boolean.TRUE)) {
                scaleX = -scaleX;
            }
            param.setScaleX(scaleX);
            param.setScaleY(scaleY);
            RectF mappedBounds = new RectF(0.0f, 0.0f, width, height);
            matrix.mapRect(mappedBounds);
            // The center of the mapped bounding box is divided by the canvas size; e.g. 540 on a
            // 1080 canvas gives 0.5. A zero canvas size gives infinity or NaN.
            param.setCenterX(mappedBounds.centerX() / canvasWidth);
            param.setCenterY(mappedBounds.centerY() / canvasHeight);
            // values[2] and values[5] are the matrix's x and y translation terms, stored as raw
            // pixels and not normalized.
            param.setTranslateX(values[2]);
            param.setTranslateY(values[5]);
            result = param;
        }
        return result;
    }

    // Position of childMatrix relative to parentMatrix.
    public final MKNPosParam toRelativePosParam(Matrix parentMatrix, Matrix childMatrix, float width, float height, int canvasWidth, int canvasHeight) {
        // A null parent gives null, while a null child gives a default, empty param.
        if (parentMatrix == null) {
            return null;
        }
        if (childMatrix == null) {
            return new MKNPosParam();
        }
        Matrix inverse = new Matrix();
        // If parentMatrix cannot be inverted, invert returns false and leaves inverse as identity,
        // so the result is the child's own position.
        parentMatrix.invert(inverse);
        Matrix relative = new Matrix();
        relative.postConcat(childMatrix);
        // Child first, then the inverse parent: the child's transform as seen in the parent's
        // frame. Mirror is passed as false, so the relative scaleX is never negated.
        relative.postConcat(inverse);
        return toPosParam(relative, width, height, canvasWidth, canvasHeight, Boolean.FALSE);
    }

    public final ClipMatrix toClipMatrix(int fitWidth, int fitHeight, int clipWidth, int clipHeight, MKNPosParam mknPosParam, int canvasWidth, int canvasHeight) {
        Intrinsics.checkNotNullParameter(mknPosParam, "mknPosParam");
        ClipMatrix clipMatrix = new ClipMatrix();
        float canvasW = canvasWidth;
        // Denormalizes the center, e.g. 0.5 on a 1080 canvas gives 540; with clipWidth 301 the
        // left edge is 540 - 150 = 390.
        float centerX = mknPosParam.getCenterX() * canvasW;
        float canvasH = canvasHeight;
        float centerY = mknPosParam.getCenterY() * canvasH;
        // Top-left of the clip when centered; sizes are halved with integer division.
        float left = centerX - (clipWidth / 2);
        float top = centerY - (clipHeight / 2);
        RectF clipRect = new RectF(0.0f, 0.0f, clipWidth, clipHeight);
        float fitW = fitWidth;
        float fitH = fitHeight;
        RectF fitRect = new RectF(0.0f, 0.0f, fitW, fitH);
        RectF fittedRect = new RectF(clipRect);
        Matrix fitMatrix = new Matrix();
        // CENTER keeps the aspect ratio: a 200x100 clip fitted into 100x100 becomes 100x50, so the
        // later fit scale is 0.5 on both axes.
        fitMatrix.setRectToRect(clipRect, fitRect, Matrix.ScaleToFit.CENTER);
        fitMatrix.mapRect(fittedRect, clipRect);
        clipMatrix.postTranslate(left, top);
        // The absolute scaleX drops any mirror sign here, while a negative scaleY is kept.
        clipMatrix.postScale(Math.abs(mknPosParam.getScaleX()), mknPosParam.getScaleY(), centerX, centerY);
        clipMatrix.postScale(fittedRect.width() / clipRect.width(), fittedRect.height() / clipRect.height(), centerX, centerY);
        Float rotationZ = mknPosParam.getRotationZ();
        // A null rotation is treated as no rotation.
        clipMatrix.postRotate(rotationZ == null ? 0.0f : rotationZ.floatValue(), centerX, centerY);
        float[] values = new float[9];
        clipMatrix.getValues(values);
        AppLog.infoAll("translate", StringHelpers.newBuilderString("new:(").append(values[2]).append(" ,").append(values[5]).append("),  origin:(").append(mknPosParam.getTranslateX()).append("  ").append(mknPosParam.getTranslateY()).append("), center:(").append(centerX).append(' ').append(centerY).append("), size:(").append(clipWidth).append(' ').append(clipHeight).append("), canvas-size:(").append(canvasWidth).append(' ').append(canvasHeight).append("), scale:(").append(mknPosParam.getScaleX()).append(' ').append(mknPosParam.getScaleY()).append("), scale-size:(").append(values[0] * clipWidth).append("  ").append(values[4] * clipHeight).append("), ").toString());
        return clipMatrix;
    }

    public final ClipMatrix toClipMatrixFullSize(int width, int height, MKNPosParam mknPosParam, int canvasWidth, int canvasHeight) {
        Intrinsics.checkNotNullParameter(mknPosParam, "mknPosParam");
        // With the fit area equal to the clip size, the fit scale step is 1 and only the param's
        // scale and rotation apply.
        return toClipMatrix(width, height, width, height, mknPosParam, canvasWidth, canvasHeight);
    }
}
