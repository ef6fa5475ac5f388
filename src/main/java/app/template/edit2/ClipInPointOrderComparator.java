/*
 * Sorts UseTemplateClipWrapper items by ascending clip in-point; each element is cast to the
 * wrapper, so lists of other types throw ClassCastException.
 */
package app.template.edit2;

import com.eltator.vanilla.template.business.model.UseTemplateClipWrapper;


import java.util.Comparator;
import kotlin.comparisons.ComparisonsKt;

public final class ClipInPointOrderComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T o, T t1) {
        return ComparisonsKt.compareValues(((UseTemplateClipWrapper) o).getClip().getInPoint(),
                ((UseTemplateClipWrapper) t1).getClip().getInPoint());
    }
}
