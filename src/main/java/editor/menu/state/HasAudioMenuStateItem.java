/*
 * Highlights the FilterTool menu item whenever the timeline editor reports that the project has
 * audio.
 */
package editor.menu.state;

import app.video.editor.timeline.TimelineEditor;
import app.editor.menu.LayerManager;
import app.editor.menu.MenuItemLayer;
import tool.function.FilterTool;

import kotlin.jvm.internal.Intrinsics;

public final class HasAudioMenuStateItem extends AbstractMenuStateItem {

    public HasAudioMenuStateItem(LayerManager menu) {
        super(menu);
        Intrinsics.checkNotNullParameter(menu, "menu");
    }

    @Override
    public Class<? extends MenuItemLayer> getMenuItemClass() {
        return FilterTool.class;
    }

    /**
     * Recomputed on every syncLayerAt call, so the highlight follows hasAudio rather than being
     * set once.
     */
    @Override
    public boolean computeState(TimelineEditor presenterManager) {
        Intrinsics.checkNotNullParameter(presenterManager, "presenterManager");

        return presenterManager.hasAudio();
    }
}
