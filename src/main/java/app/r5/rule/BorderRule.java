/*
 * Classifies a mask against its bounding box, both as normalized [x, y, w, h] arrays. It returns 1
 * or 2 when the mask is under 1% wide or tall and the box does not span that whole axis. It
 * returns 4 when the mask area exceeds 0.01 but its clamped size, scaled by 1.4 per side, covers
 * under 70% of the box area; otherwise 0.
 */
package app.r5.rule;

import app.recognize.score.BoxUtil;
import app.recognize.score.Classifier;

import kotlin.jvm.internal.Intrinsics;

public final class BorderRule implements Classifier {
    public static final BorderRule INSTANCE = new BorderRule();

    @Override
    public int classify(long pts, int width, int height, float[] bboxNorm, float[] maskNorm, int saved) {
        Intrinsics.checkNotNullParameter(bboxNorm, "bbox");
        Intrinsics.checkNotNullParameter(maskNorm, "mask");
        long frame = pts / 33333;
        float bx = bboxNorm[0];
        float by = bboxNorm[1];
        float bw = bboxNorm[2];
        float bh = bboxNorm[3];
        float mw = maskNorm[2];
        float mh = maskNorm[3];
        boolean fullHeight = by == 0.0F && bh == 1.0F;
        // mask nearly empty along an axis the box does not fully span
        if (mw < 0.01 && !(bx == 0.0F && bw == 1.0F)) {
            return 1;
        }
        // Tested after width, so a mask thin on both axes reports 1, not 2.
        if (mh < 0.01 && !fullHeight) {
            return 2;
        }
        float area = mw * mh;
        float[] clampBox = BoxUtil.clampBox(maskNorm, width * 1.0F / height, 1.0F);
        // For a clamped mask 0.5 by 0.5 this gives 0.7 × 0.7 = 0.49; against a 0.8 by 0.8 box
        // (0.64) the proportion is about 0.77, so no flag.
        float proportion = clampBox[2] * 1.4F * clampBox[3] * 1.4F / (bw * bh);
        if (area > 1 * 0.01 && proportion < 0.7F) {
            return 4;
        }
        return 0;
    }
}
