/*
 * Runnable that re-enables the layer's right tool, undoing the disable done by
 * ApplyAllClickListener.
 */
package adjust;

import com.eltator.vanilla.activity.video.menu.layer.adjust.AdjustLayer;
import com.eltator.vanilla.activity.video.menu.layer.toolview.ToolView;

public final class EnableToolViewTask implements Runnable {
    public final AdjustLayer layer;

    public EnableToolViewTask(AdjustLayer adjustLayer) {
        this.layer = adjustLayer;
    }

    @Override
    public final void run() {
        ToolView toolView = this.layer.rightTool;
        // The right tool may not exist, so a null tool is skipped.
        if (toolView != null) {
            toolView.setEnabled(true);
        }
    }
}
