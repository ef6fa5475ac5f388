package app.editor.layer.presenter;

import java.util.List;

/**
 * Supplies the selectable clip classes; returning null makes ClipClassFilter match against the
 * selected clip instead.
 */
public interface LayerRef {

    /**
     * @return Layer Type Filter
     */
    List<Class<?>> canSelectClipClasses();
}
