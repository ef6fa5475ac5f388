/*
 * Base for menu state items that highlight one editor tool according to the timeline's state.
 * Subclasses name the tool class and compute a boolean from the TimelineEditor; syncLayerAt
 * evaluates it and applies it to the matching item in the menu's clip state.
 */
package editor.menu.state;

import app.video.editor.timeline.TimelineEditor;
import app.editor.menu.LayerManager;
import app.editor.menu.MenuItemLayer;
import app.editor.menu.MenuItemListener;
import app.sync.IndexedSync;
import app.sync.SyncListener;

import kotlin.jvm.internal.Intrinsics;

public abstract class AbstractMenuStateItem implements IndexedSync {

    public final LayerManager menu;

    public AbstractMenuStateItem(LayerManager menu) {
        Intrinsics.checkNotNullParameter(menu, "mMenu");
        this.menu = menu;
    }

    public abstract Class<? extends MenuItemLayer> getMenuItemClass();

    /**
     * Evaluated once per sync: true highlights the tool and false clears the highlight.
     */
    public abstract boolean computeState(TimelineEditor presenterManager);

    /**
     * The index is ignored, so the same state applies whatever position is passed.
     */
    @Override
    public void syncLayerAt(TimelineEditor presenterManager, int index) {
        Intrinsics.checkNotNullParameter(presenterManager, "presenterManager");

        LayerManager menu = this.menu;
        Class<? extends MenuItemLayer> menuItemClass = getMenuItemClass();

        // highlights the first menu item of the matching class
        boolean compute = computeState(presenterManager);
        for (MenuItemListener item : menu.clipState.items) {
            // Uses exact class equality, so a subclass of the tool class does not match; when no
            // item matches, nothing changes.
            if (item.getClass() == menuItemClass) {
                item.setHighlighted(compute);
                break;
            }
        }
    }

    @Override
    public void syncPresenter(TimelineEditor presenterManager) {
        SyncListener.SyncListenerDefaults.applyCommitDefault(this, presenterManager);
    }
}
