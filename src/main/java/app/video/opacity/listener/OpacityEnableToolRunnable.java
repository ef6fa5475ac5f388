/*
 * Re-enables the opacity layer's tool view when run and does nothing if that view is null,
 * reversing the disable done by the apply-all click.
 */
package app.video.opacity.listener;

import com.eltator.vanilla.activity.video.menu.layer.opacity.OpacityLayer;
import com.eltator.vanilla.activity.video.menu.layer.toolview.ToolView;

public final class OpacityEnableToolRunnable implements Runnable {
    public final OpacityLayer layer;

    public OpacityEnableToolRunnable(OpacityLayer opacityLayer) {
        this.layer = opacityLayer;
    }

    @Override
    public final void run() {
        ToolView toolView = this.layer.toolView;
        if (toolView != null) {
            toolView.setEnabled(true);
        }
    }
}
