/*
 * Orders recognized words by ascending in point via compareValues. RalmeVelLineSelection uses it
 * to sort the words it collects.
 */
package ralmevel.selection;

import com.eltator.vanilla.net.model.ralmevel.RecognizeWordData;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

public final class WordInPointComparator<T> implements Comparator<RecognizeWordData> {
    @Override // java.util.Comparator
    public final int compare(RecognizeWordData recognizeWordData, RecognizeWordData recognizeWordData2) {
        return ComparisonsKt.compareValues(recognizeWordData.getInPoint(), recognizeWordData2.getInPoint());
    }
}
