/*
 * Finds the menu item matching the current transition's server id and selects it in both the layer
 * and the adapter. Categories and their items are scanned in order, and the first match wins. A
 * null server id matches the first item whose local id is also null. With no match, nothing
 * changes.
 */
package app.transition.menu;

import android.util.Pair;

import com.eltator.vanilla.activity.video.menu.layer.transition.TransitionAdapter;
import com.eltator.vanilla.activity.video.menu.layer.transition.TransitionCategory;
import com.eltator.vanilla.activity.video.menu.layer.transition.TransitionMenuItem;

import java.util.Iterator;
import java.util.List;

public final class TransitionSelectRunnable implements Runnable {
    public final TransitionLayer presenter;

    public TransitionSelectRunnable(TransitionLayer presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        TransitionLayer layer = this.presenter;
        TransitionAdapter adapter = layer.adapter;
        String serverId = layer.transition.getServerId();

        Pair<TransitionCategory, TransitionMenuItem> matched = null;

        Iterator<TransitionCategory> transitionCategoryIterator = adapter.categories.iterator();
        while (true) {
            if (!transitionCategoryIterator.hasNext()) {
                break;
            }
            TransitionCategory category = transitionCategoryIterator.next();
            List<TransitionMenuItem> items = category.getItems();
            // Categories without an item list are skipped.
            if (items == null) {
                continue;
            }
            Iterator<TransitionMenuItem> transitionMenuItemIterator = items.iterator();
            while (true) {
                if (!transitionMenuItemIterator.hasNext()) {
                    break;
                }
                TransitionMenuItem item = transitionMenuItemIterator.next();
                if ((serverId == null && item.getLocalId() == null) || (serverId != null && serverId.equals(item.getLocalId()))) {
                    // The adapter switches to the matching category as soon as it is found.
                    adapter.selectCategory(category);
                    matched = new Pair<>(category, item);
                    break;
                }
            }
            // Stops the outer scan once the inner loop has found a match.
            if (matched != null) {
                break;
            }
        }

        if (matched != null) {
            layer.updateSelection(matched.second, matched.first);
            int categoryPosition = layer.categories.indexOf(matched.first);
            // Positions are looked up in the layer's category list, e.g. the third item of the
            // second category gives (1, 2).
            int itemPosition = matched.first.getItems().indexOf(matched.second);
            layer.adapter.selectItem(categoryPosition, itemPosition);
        }
    }
}
