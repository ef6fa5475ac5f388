/*
 * Classifier that flags a mask reaching its bounding box edge. It returns 8, 16, 32 or 64 for the
 * left, top, right or bottom side, or 0 when no side is hit.
 */
package app.recognize.score;

public final class EdgeClassifier implements Classifier {
    public static final EdgeClassifier INSTANCE = new EdgeClassifier();

    @Override
    public int classify(long pts, int width, int height, float[] bbox, float[] mask, int faceValue) {
        long timestamp = pts / 33333;
        float boxLeft = bbox[0];
        float boxTop = bbox[1];
        float boxWidth = bbox[2];
        float boxHeight = bbox[3];
        float maskLeft = mask[0];
        float maskTop = mask[1];
        float maskWidth = mask[2];
        float maskHeight = mask[3];
        // Two pixels expressed in normalized units per axis; for example, a 1920-wide frame gives
        // a horizontal limit of about 0.00104.
        double twoPixels = 2.0F;
        double limitX = twoPixels / width;
        double limitY = twoPixels / height;
        float leftGap = maskLeft - boxLeft;
        float topGap = maskTop - boxTop;
        float boxRight = boxWidth + boxLeft;
        float rightGap = boxRight - maskLeft - maskWidth;
        float boxBottom = boxTop + boxHeight;
        float bottomGap = boxBottom - maskTop - maskHeight;
        // Right and bottom count as the frame border when within 1e-05 of 1, because they are
        // sums; left and top are compared with 0 exactly.
        boolean rightAtBorder = Math.abs(1.0F - boxRight) <= 1e-05F;
        boolean bottomAtBorder = Math.abs(1.0F - boxBottom) <= 1e-05F;

        // The mask reaches within two pixels of a box side that is not the frame border
        if (leftGap < limitX && boxLeft > 0.0F) {
            // Sides are checked left, top, right, bottom, and only the first hit is returned.
            return 8;
        }
        if (topGap < limitY && boxTop > 0.0F) {
            return 16;
        }
        if (rightGap < limitX && !rightAtBorder) {
            return 32;
        }
        if (bottomGap < limitY && !bottomAtBorder) {
            return 64;
        }
        return 0;
    }
}
