/*
 * Compares UseTemplateClipWrapper items by their clip's in-point, earliest first; the cast to the
 * wrapper makes any other element type throw ClassCastException.
 */
package app.template.edit2;

import com.eltator.vanilla.template.business.model.UseTemplateClipWrapper;


import java.util.Comparator;
import kotlin.comparisons.ComparisonsKt;

public final class ClipInPointSortComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T o, T t1) {
        return ComparisonsKt.compareValues(((UseTemplateClipWrapper) o).getClip().getInPoint(),
                ((UseTemplateClipWrapper) t1).getClip().getInPoint());
    }
}
