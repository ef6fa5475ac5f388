/*
 * Highlights the BackgroundTool menu item while the timeline's background color differs from
 * MasterTimeline's default.
 */
package editor.menu.state;

import app.video.editor.timeline.TimelineEditor;
import app.timeline.master.MasterTimeline;
import app.editor.menu.LayerManager;
import app.editor.menu.MenuItemLayer;
import tool.function.BackgroundTool;

import kotlin.jvm.internal.Intrinsics;

public final class VolumeMenuStateItem extends AbstractMenuStateItem {

    public VolumeMenuStateItem(LayerManager menu) {
        super(menu);
        Intrinsics.checkNotNullParameter(menu, "menu");
    }

    @Override
    public Class<? extends MenuItemLayer> getMenuItemClass() {
        return BackgroundTool.class;
    }

    @Override
    public boolean computeState(TimelineEditor presenterManager) {
        Intrinsics.checkNotNullParameter(presenterManager, "presenterManager");

        // Compares with != on the color values, so any color other than DEFAULT_BACKGROUND_COLOR
        // highlights the tool and setting the default back clears it.
        return presenterManager.getBackgroundColor() != MasterTimeline.DEFAULT_BACKGROUND_COLOR;
    }
}
