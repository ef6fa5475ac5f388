/*
 * Builds an OpenGL perspective matrix from the image size, deriving the vertical field of view
 * from a fixed focal length.
 */
package camera.projection;

import android.opengl.Matrix;

public class CameraProjection {
    public int width = 640;
    public int height = 480;

    /**
     * This flag is static, so all instances share it, and nothing in this class reads it.
     */
    public static boolean enabled = true;

    public float[] buildPerspectiveMatrix() {
        double fw = (double) width / 2;
        double fh = (double) height / 2;
        // 焦距 525，求垂直视场角（度）
        double halfAngleY = Math.atan2(fh, 525);
        // With the default 640x480, the half height is 240 and atan2(240, 525) ≈ 0.4289 rad,
        // giving fovy ≈ 49.1 degrees. The aspect ratio is 320/240 ≈ 1.33, and 500 and 10000 are
        // the near and far planes.
        double fovy = 2 * halfAngleY / Math.PI * 180;
        float[] matrix = new float[16];
        Matrix.perspectiveM(matrix, 0, (float) fovy, (float) (fw / fh), 500, 10000f);
        return matrix;
    }
}
