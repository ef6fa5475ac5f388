/*
 * Decides whether a segment's box and mask pass, returning 0 or the first non-zero verdict from
 * the strategies list.
 */
package app.recognize.human.desc;

import app.recognize.score.BoxScoreFilter;
import app.recognize.score.Classifier;
import app.recognize.score.EdgeClassifier;
import app.recognize.score.MaskEmptyClassifier;
import app.util.store.Flags;

import kotlin.collections.CollectionsKt;

import java.util.List;

public final class HumanSegFilter implements Classifier {

    public static final HumanSegFilter instance = new HumanSegFilter();

    /**
     * Strategies run in list order, box score before edges; the list is public and mutable, so
     * inserting entries changes which verdict wins.
     */
    public static final List<Classifier> strategies = CollectionsKt.mutableListOf(new Classifier[]{
            new BoxScoreFilter(0.01f, 0.01f, 0.01f, 0.7f, 1f),
            EdgeClassifier.INSTANCE
    });

    @Override
    public int classify(long timestamp,
            int segIndex,
            int segSize,
            float[] bbox,
            float[] mask,
            int frameWidth) {

        boolean enabled = Flags.ENABLED;
        // If the empty-mask check returns 0, the result is 0 without consulting the strategies.
        if (MaskEmptyClassifier.INSTANCE.classify(timestamp, segIndex, segSize, bbox, mask,
                frameWidth) == 0) {
            return 0;
        }

        // Any frameWidth of 2 or more returns 0 at once, so the strategies only ever see values
        // below 2.
        if (frameWidth >= 2) {
            return 0;
        }
        // the first non-zero result wins
        for (Classifier strategy : strategies) {
            final int result = strategy.classify(timestamp, segIndex, segSize, bbox, mask, frameWidth);
            if (result != 0) {
                return result;
            }
        }
        return 0;
    }

}
