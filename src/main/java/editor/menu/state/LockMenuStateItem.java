/*
 * Highlights the VideoEffectTool menu item while the timeline editor reports that it is locked.
 */
package editor.menu.state;

import app.video.editor.timeline.TimelineEditor;
import app.editor.menu.LayerManager;
import app.editor.menu.MenuItemLayer;
import tool.function.VideoEffectTool;

import kotlin.jvm.internal.Intrinsics;

public final class LockMenuStateItem extends AbstractMenuStateItem {

    public LockMenuStateItem(LayerManager menu) {
        super(menu);
        Intrinsics.checkNotNullParameter(menu, "menu");
    }

    @Override
    public Class<? extends MenuItemLayer> getMenuItemClass() {
        return VideoEffectTool.class;
    }

    /**
     * Recomputed on every syncLayerAt call, so the highlight clears as soon as isLocked returns
     * false.
     */
    @Override
    public boolean computeState(TimelineEditor presenterManager) {
        Intrinsics.checkNotNullParameter(presenterManager, "presenterManager");

        return presenterManager.isLocked();
    }
}
