package app.seek.clip.touch;

import app.timeline.selector.SelectedItem;

/**
 * Selection callbacks. clearSelection does nothing by default, so overriding it is optional.
 */
public interface ClipSelectionListener {
    void cancel();

    default void clearSelection() {
    }

    void select(SelectedItem selectedItem);
}
