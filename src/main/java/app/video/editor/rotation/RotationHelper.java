/*
 * Reads a clip matrix's angle from two mapped vectors and, when it lies within 5.4 degrees of a
 * multiple of 90, rotates the matrix onto it about the clip's mapped centre.
 */
package app.video.editor.rotation;

import android.graphics.Matrix;
import android.graphics.RectF;

import app.media.library.video.touch.Touchable;
import app.video.util.VideoUtilsKt;

/**
 * 旋转角度的吸附逻辑。
 */
public class RotationHelper {

    public static float getRotation(Matrix matrix) {
        float[] vector = new float[]{0, 0, 0, 1};
        // mapVectors ignores translation, so only rotation, scale and skew affect the angle.
        matrix.mapVectors(vector);
        return VideoUtilsKt.computeArcAngle(vector[0], vector[1], vector[2], vector[3]);
    }

    public static boolean isRightAngle(Matrix matrix) {
        // The angle is rounded first, so 89.6 counts as 90. Java's remainder keeps the sign, so
        // -180 passes too.
        return Math.round(getRotation(matrix)) % 90 == 0;
    }

    public RectF bounds = new RectF();

    public void snapRotation(Touchable clip, Matrix matrix) {
        float degree = getRotation(matrix);

        bounds.set(0, 0, clip.getWidth(), clip.getHeight());
        matrix.mapRect(bounds);
        float centerX = bounds.centerX();
        float centerY = bounds.centerY();

        float target = 0;
        // 将角度调整为一个周期——360。
        degree = degree % 360;
        // 如果已经接近正交方向，则吸合。
        float[] rightAngles = {-180F, -90F, 0F, 90F, 180F};
        for (float angle : rightAngles) {
            // The first angle within 5.4 wins. For 87 degrees, 90 gives a delta of 3 and the
            // matrix is post-rotated by 3; for 10 degrees nothing matches and the rotation applied
            // is 0.
            float delta = angle - degree;
            if (!(Math.abs(delta) <= 5.4F)) {
                continue;
            }
            target = delta;
            break;
        }
        matrix.postRotate(target, centerX, centerY);
    }
}
