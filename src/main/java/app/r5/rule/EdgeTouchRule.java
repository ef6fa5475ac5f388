/*
 * Flags a mask that reaches an edge of its bounding box, unless that box edge lies on the frame
 * border. Sides are tested left, top, right, bottom, returning 8, 16, 32 or 64 for the first hit,
 * else 0.
 */
package app.r5.rule;

import app.recognize.score.Classifier;

import kotlin.jvm.internal.Intrinsics;

public final class EdgeTouchRule implements Classifier {
    public static final EdgeTouchRule INSTANCE = new EdgeTouchRule();

    @Override
    public int classify(long pts, int width, int height, float[] bboxNorm, float[] maskNorm, int saved) {
        Intrinsics.checkNotNullParameter(bboxNorm, "bbox");
        Intrinsics.checkNotNullParameter(maskNorm, "mask");
        long frame = pts / 33333;
        float bx = bboxNorm[0];
        float by = bboxNorm[1];
        float bw = bboxNorm[2];
        float bh = bboxNorm[3];
        float mx = maskNorm[0];
        float my = maskNorm[1];
        float mw = maskNorm[2];
        float mh = maskNorm[3];
        // two pixels in normalized coordinates
        double margin = 2.0F;
        // With width 1000 the margin is 0.002 of the frame width.
        double epsX = margin / width;
        double epsY = margin / height;
        // l, t, r and b are the gaps between mask and box on each side; a gap below the margin
        // means the mask reaches that box edge.
        float l = mx - bx;
        float t = my - by;
        float boxRight = bx + bw;
        float r = boxRight - mx - mw;
        float boxBottom = by + bh;
        float b = boxBottom - my - mh;
        // A box counts as reaching the frame's right or bottom border when its far side lies
        // within 1e-05 of 1.
        boolean touchRight = Math.abs(1.0F - boxRight) <= 1e-05F;
        boolean touchBottom = Math.abs(1.0F - boxBottom) <= 1e-05F;
        // Left and top are exempt only when the box starts exactly at 0; right and bottom use the
        // tolerance tests above.
        if (l < epsX && bx > 0.0F) {
            return 8;
        }
        if (t < epsY && by > 0.0F) {
            return 16;
        }
        if (r < epsX && !touchRight) {
            return 32;
        }
        if (b < epsY && !touchBottom) {
            return 64;
        }
        return 0;
    }
}
