package editor.menu.state;

import app.video.editor.timeline.TimelineEditor;
import com.app.base.video.effect.VideoOperator;
import app.editor.menu.LayerManager;
import app.editor.menu.MenuItemLayer;
import tool.function.ProportionTool;

import kotlin.jvm.internal.Intrinsics;

/**
 * Highlights the ProportionTool entry when the output size differs from the source video's size.
 */
public final class ResizeMenuStateItem extends AbstractMenuStateItem {

    public final VideoOperator videoOp;

    public ResizeMenuStateItem(LayerManager menu, VideoOperator op) {
        super(menu);
        Intrinsics.e(menu, "menu");
        Intrinsics.e(op, "mVideoOp");
        this.videoOp = op;
    }

    @Override
    public Class<? extends MenuItemLayer> getMenuItemClass() {
        return ProportionTool.class;
    }

    @Override
    public boolean computeState(TimelineEditor presenterManager) {
        Intrinsics.e(presenterManager, "presenterManager");

        // Either dimension is enough: a 1080x1920 source set to 1080x1080 is highlighted; equal
        // sizes are not.
        return videoOp.getVideoWidth() != videoOp.getOriginVideoWidth() || videoOp.getVideoHeight() != videoOp.getOriginVideoHeight();
    }
}
