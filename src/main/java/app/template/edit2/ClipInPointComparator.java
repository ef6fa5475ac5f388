/*
 * Orders UseTemplateClipWrapper items by their clip's in-point, ascending. Elements are cast to
 * the wrapper, so sorting any other type throws ClassCastException.
 */
package app.template.edit2;

import com.eltator.vanilla.template.business.model.UseTemplateClipWrapper;


import java.util.Comparator;
import kotlin.comparisons.ComparisonsKt;

public final class ClipInPointComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T o, T t1) {
        return ComparisonsKt.compareValues(((UseTemplateClipWrapper) o).getClip().getInPoint(),
                ((UseTemplateClipWrapper) t1).getClip().getInPoint());
    }
}
