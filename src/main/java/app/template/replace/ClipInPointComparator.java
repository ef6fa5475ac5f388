/*
 * Orders UseReplaceModel items by their video's in-point, earliest first; any other element type
 * throws ClassCastException.
 */
package app.template.replace;

import java.util.Comparator;

import app.template.edit.model.UseReplaceModel;

public final class ClipInPointComparator<T> implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        return Long.compare(((UseReplaceModel) obj).video.getInPoint(), ((UseReplaceModel) obj2).video.getInPoint());
    }
}
