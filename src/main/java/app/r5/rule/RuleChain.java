/*
 * Combines classifiers into one result. A mask that MaskEmptyClassifier scores 0, or any call with
 * saved at 2 or more, yields 0; otherwise the rules in RULES run in order and the first non-zero
 * value is returned.
 */
package app.r5.rule;

import app.recognize.score.Classifier;
import app.recognize.score.MaskEmptyClassifier;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class RuleChain implements Classifier {
    public static final RuleChain INSTANCE = new RuleChain();
    /**
     * A public, mutable list: rules added later join the chain, and order decides which flag wins,
     * so a thin mask at a box edge reports BorderRule's value.
     */
    public static final List<Classifier> RULES = CollectionsKt.mutableListOf(new Classifier[]{BorderRule.INSTANCE, EdgeTouchRule.INSTANCE});

    @Override
    public int classify(long pts, int width, int height, float[] bboxNorm, float[] maskNorm, int saved) {
        Intrinsics.checkNotNullParameter(bboxNorm, "bbox");
        Intrinsics.checkNotNullParameter(maskNorm, "mask");
        if (MaskEmptyClassifier.INSTANCE.classify(pts, width, height, bboxNorm, maskNorm, saved) == 0) {
            return 0;
        }
        // Only saved counts of 0 or 1, or negative ones, reach the rules.
        if (saved >= 2) {
            return 0;
        }
        // the first rule with a non-zero result decides
        for (Classifier rule : RULES) {
            int bit = rule.classify(pts, width, height, bboxNorm, maskNorm, saved);
            if (bit != 0) {
                return bit;
            }
        }
        return 0;
    }
}
