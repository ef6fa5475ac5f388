/*
 * Re-selects the adapter's currently selected transition item when the seek bar is released or
 * cancelled, by calling selectItem on the layer.
 */
package app.transition.menu;

import com.eltator.vanilla.activity.video.menu.layer.transition.TransitionAdapter;
import com.eltator.vanilla.activity.video.menu.layer.transition.TransitionCategory;
import com.eltator.vanilla.activity.video.menu.layer.transition.TransitionMenuItem;
import com.eltator.vanilla.widget.seekbar.SeekSource;

import app.ui.misc.seekbar.SeekListener;

import java.util.Objects;

public final class TransitionSeekListener implements SeekListener {
    public final TransitionLayer presenter;

    public TransitionSeekListener(TransitionLayer presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onSeekChanged(float end, float percent, SeekSource source) {
        TransitionLayer layer = this.presenter;
        Objects.requireNonNull(layer);
        // Intermediate seek changes do nothing; only a release or cancel reselects.
        if (source == SeekSource.UP_OR_CANCAL) {
            TransitionAdapter adapter = layer.adapter;
            int categoryPosition = adapter.selectedCategoryPosition;
            TransitionMenuItem item;
            // Both positions must be non-negative, otherwise nothing is reselected. For example,
            // category 1 and item 3 picks the fourth item of the second category.
            if (categoryPosition >= 0 && adapter.selectedItemPosition >= 0) {
                TransitionCategory category = adapter.categories.get(categoryPosition);
                item = category.getItems().get(adapter.selectedItemPosition);
            } else {
                item = null;
            }

            if (item != null) {
                layer.selectItem(item);
            }
        }

    }
}
