package app.template.edit2;

import com.eltator.vanilla.template.business.model.UseTemplateClipWrapper;

import common.util.CoroutineUtils;

import java.util.Comparator;

/**
 * Compares wrapped clips by inPoint. Elements that are not UseTemplateClipWrapper throw
 * ClassCastException.
 */
public final class ClipInPointComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T o, T t1) {
        return CoroutineUtils.compareValues(((UseTemplateClipWrapper) o).getClip().getInPoint(),
                ((UseTemplateClipWrapper) t1).getClip().getInPoint());
    }
}
