/*
 * Classifies a segmentation box and mask into a result code. A mask check gates an ordered list of
 * further classifiers, and the first nonzero code from that list is returned; otherwise the result
 * is 0.
 */
package app.recognize.head;

import app.recognize.score.BoxScoreFilter;
import app.recognize.score.Classifier;
import app.recognize.score.EdgeClassifier;
import app.recognize.score.MaskEmptyClassifier;
import app.util.store.Flags;

import kotlin.collections.CollectionsKt;

import java.util.List;

public final class FilterChain implements Classifier {
    public static final FilterChain INSTANCE = new FilterChain();

    public static final List<Classifier> filters = CollectionsKt.mutableListOf(new Classifier[]{
            new BoxScoreFilter(0.01f, 0.01f, 0.005f, 0.7f, 1.0f),
            EdgeClassifier.INSTANCE
    });

    /**
     * @param timestamp  当前帧时间戳
     * @param width      原始宽度
     * @param height     原始高度
     * @param triedTimes 已尝试次数
     * @return 过滤结果
     */
    @Override
    public int classify(long timestamp, int width, int height, float[] bbox, float[] mask, int triedTimes) {
        boolean logEnabled = Flags.ENABLED;
        int result = MaskEmptyClassifier.INSTANCE.classify(timestamp, width, height, bbox, mask, triedTimes);
        // Only a nonzero mask check goes on to the filters, and the mask check's own code is never
        // returned.
        if (result != 0) {
            // From the third attempt on (triedTimes 2 or more) the filters are skipped and 0 is
            // returned.
            if (triedTimes >= 2) {
                return 0;
            }

            for (Classifier filter : filters) {
                result = filter.classify(timestamp, width, height, bbox, mask, triedTimes);
                if (result != 0) {
                    return result;
                }
            }
        }

        return 0;
    }

}
