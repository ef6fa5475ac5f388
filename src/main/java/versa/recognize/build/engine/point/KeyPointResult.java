/*
 * Holds one float array per key point plus the body box those points belong to. The
 * package-private constructor means only code in this package creates it, and the getters return
 * the stored arrays directly.
 */
package versa.recognize.build.engine.point;

import java.util.Arrays;

import versa.recognize.build.engine.BoundaryBox;

public class KeyPointResult {
    /**
     * Key points, one entry per KeyPointEnum
     */
    private final float[][] keyPoint;

    /**
     * The human body area box corresponding to the key point
     */
    private final BoundaryBox position;

    KeyPointResult(float[][] keyPoint, BoundaryBox position) {
        this.keyPoint = keyPoint;
        this.position = position;
    }

    public float[][] getKeyPoint() {
        return keyPoint;
    }

    public BoundaryBox getPosition() {
        return position;
    }

    /**
     * Prints each point's array on its own line, so the output spans several lines before the
     * position is appended.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        for (float[] floats : keyPoint) {
            builder.append(Arrays.toString(floats)).append("\n");
        }
        return "KeyPointResult{" +
                "keyPoint=" + builder.toString() +
                ", position=" + position +
                '}';
    }

}
