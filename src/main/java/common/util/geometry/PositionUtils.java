package common.util.geometry;

import versa.recognize.build.engine.BoundaryBox;

/**
 * Box geometry shared by the tracking and segmentation engines. Boxes are {x, y, width, height}
 * as fractions of their container.
 */
public final class PositionUtils {

    private PositionUtils() {
    }

    /**
     * Decodes a width x height position grid, row by row, into the box around every cell above 0.
     * An empty grid, or hits confined to one row or column, give the whole area {0, 0, 1, 1}.
     */
    public static float[] decodePosition(float[] position, int width, int height) {
        float x1 = width, y1 = height, x2 = 0, y2 = 0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (position[y * width + x] > 0) {
                    x1 = Math.min(x1, x);
                    x2 = Math.max(x2, x);
                    y1 = Math.min(y1, y);
                    y2 = Math.max(y2, y);
                }
            }
        }
        if (x2 <= x1 || y2 <= y1) {
            return new float[]{0f, 0f, 1f, 1f};
        }
        return new float[]{x1 / width, y1 / height, (x2 - x1) / width, (y2 - y1) / height};
    }

    /**
     * Maps a box given inside boundary (the crop the engine ran on) to the whole frame.
     */
    public static float[] applyBoundary(BoundaryBox boundary, float[] box) {
        return new float[]{
                boundary.getNormalizedX() + box[0] * boundary.getNormalizedWidth(),
                boundary.getNormalizedY() + box[1] * boundary.getNormalizedHeight(),
                box[2] * boundary.getNormalizedWidth(),
                box[3] * boundary.getNormalizedHeight()};
    }
}
