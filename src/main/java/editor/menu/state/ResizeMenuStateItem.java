/*
 * Highlights the ProportionTool menu item while the video's current size differs from its original
 * size, as reported by the injected VideoOp instead of the timeline editor.
 */
package editor.menu.state;

import app.video.editor.timeline.TimelineEditor;
import app.video.op.VideoOp;
import app.editor.menu.LayerManager;
import app.editor.menu.MenuItemLayer;
import tool.function.ProportionTool;

import kotlin.jvm.internal.Intrinsics;

public final class ResizeMenuStateItem extends AbstractMenuStateItem {

    public final VideoOp videoOp;

    public ResizeMenuStateItem(LayerManager menu, VideoOp op) {
        super(menu);
        Intrinsics.checkNotNullParameter(menu, "menu");
        Intrinsics.checkNotNullParameter(op, "mVideoOp");
        this.videoOp = op;
    }

    @Override
    public Class<? extends MenuItemLayer> getMenuItemClass() {
        return ProportionTool.class;
    }

    @Override
    public boolean computeState(TimelineEditor presenterManager) {
        Intrinsics.checkNotNullParameter(presenterManager, "presenterManager");

        // Either dimension is enough: an origin of 1080x1920 now at 1080x1080 gives true, while an
        // unchanged 1080x1920 gives false.
        return videoOp.getVideoWidth() != videoOp.getOriginVideoWidth() || videoOp.getVideoHeight() != videoOp.getOriginVideoHeight();
    }
}
