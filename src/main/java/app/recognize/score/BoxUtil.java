/*
 * Geometry helpers for normalized boxes stored as left, top, width and height in the 0 to 1 range.
 */
package app.recognize.score;

import kotlin.ranges.RangesKt;

public final class BoxUtil {
    /**
     * Grows the box about its centre into a square in frame proportions, then clamps size and
     * position to 0..1. For example, box 0.4,0.4,0.2,0.1 with maskRatio 2 and scale 1 gives
     * scaledWidth 0.4 over 0.1, so the height becomes 0.4 and the result is 0.4,0.25,0.2,0.4.
     */
    public static final float[] clampBox(float[] box, float maskRatio, float scale) {
        // A box with fewer than four values, or a non-positive ratio, yields the full frame.
        if (box.length < 4 || maskRatio <= 0.0F) {
            return new float[]{0.0F, 0.0F, 1.0F, 1.0F};
        } else {
            float left = box[0];
            float top = box[1];
            float width = box[2];
            float height = box[3];
            float scaledWidth = width * maskRatio;
            float scaledHeight = height * scale;
            float newHeight;
            if (scaledWidth > scaledHeight) {
                newHeight = scaledWidth / scale;
            } else {
                newHeight = height;
                scaledWidth = scaledHeight;
            }

            float clampedWidth = Math.max(Math.min(scaledWidth / maskRatio, 1.0F), 0.0F);
            float clampedHeight = Math.max(Math.min(newHeight, 1.0F), 0.0F);
            float half = 2;
            return new float[]{Math.max(Math.min(left - (clampedWidth - width) / half, 1.0F), 0.0F), Math.max(Math.min(top - (clampedHeight - height) / half, 1.0F), 0.0F), clampedWidth, clampedHeight};
        }
    }

    /**
     * Scales width by multpX and height by multpY about the centre, keeping left and top at least
     * 0 and right and bottom at most 1. For example, 0.1,0.1,0.2,0.2 with 2,2 gives 0,0,0.4,0.4. A
     * negative multiplier throws IllegalArgumentException.
     */
    public static final float[] expandBox(final float[] bbox, float multpX, float multpY) {
        if (multpX < 0.0F) {
            throw new IllegalArgumentException();
        }
        if (multpY < 0.0F) {
            throw new IllegalArgumentException();
        }
        float left = bbox[0];
        float top = bbox[1];
        final float width = bbox[2];
        final float height = bbox[3];
        left = RangesKt.coerceAtLeast(0.0F, left - (multpX - 1.0F) * width / 2.0F);
        top = RangesKt.coerceAtLeast(0.0F, top - (multpY - 1.0F) * height / 2.0F);
        return new float[]{left, top, RangesKt.coerceAtMost(width * multpX + left, 1.0F) - left, RangesKt.coerceAtMost(height * multpY + top, 1.0F) - top};
    }
}
