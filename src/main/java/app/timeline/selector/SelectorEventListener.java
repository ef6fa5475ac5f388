/*
 * Callbacks that the presenter fires as selection and edge dragging progress. Every method has an
 * empty default, and onDoubleTap returns false, so implementers override only what they need.
 * During a drag, onSelectorTouched fires when an edge is grabbed, onSelectorAttach fires when the
 * edge first snaps, onSelectorSizeMoved fires for each move, and onSelectorSizeChanged fires on
 * the final update.
 */
package app.timeline.selector;

import androidx.annotation.NonNull;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.tracking.AbsTracking3DItem;
import com.eltator.library.video.bean.clip.tracking.ITrackingItem;
import com.eltator.library.video.widget.seek.module.selector.SelectorToucher;

public interface SelectorEventListener {

    default void onSelectTrackableItem(ITrackingItem trackingMaster, AbsTracking3DItem trackableItem) {
    }

    default void onSelectItem(Clip item) {
    }

    default void onReselectItem(@NonNull Clip item) {
    }

    default boolean onDoubleTap(Clip clip) {
        return false;
    }

    default void onSelectorTouched(Clip item, SelectorToucher.SELECTOR type) {
    }


    /**
     * The presenter passes the in point and out point it saved at touch start as delta and
     * lastDelta.
     */
    default void onSelectorSizeChanged(Clip item, SelectorToucher.SELECTOR type, SelectorSizeState state, long delta, long lastDelta) {
    }

    default void onSelectorSizeMoved(Clip item, SelectorToucher.SELECTOR type) {
    }

    default void onSelectorAttach(Clip item, SelectorToucher.SELECTOR type) {
    }

}
