/*
 * Highlights the AdjustTool menu item whenever the timeline editor reports that the project
 * contains video.
 */
package editor.menu.state;

import app.video.editor.timeline.TimelineEditor;
import app.editor.menu.LayerManager;
import app.editor.menu.MenuItemLayer;
import tool.function.AdjustTool;

import kotlin.jvm.internal.Intrinsics;

public final class VideoMenuStateItem extends AbstractMenuStateItem {

    public VideoMenuStateItem(LayerManager menu) {
        super(menu);
        Intrinsics.checkNotNullParameter(menu, "menu");
    }

    @Override
    public Class<? extends MenuItemLayer> getMenuItemClass() {
        return AdjustTool.class;
    }

    /**
     * Recomputed on each syncLayerAt call, so the highlight follows hasVideo.
     */
    @Override
    public boolean computeState(TimelineEditor presenterManager) {
        Intrinsics.checkNotNullParameter(presenterManager, "presenterManager");

        return presenterManager.hasVideo();
    }
}
