/*
 * A Runnable wrapping one call: highlightClip(null) on the layer's presenter, run whenever the
 * task is executed.
 */
package adjust;

import com.eltator.vanilla.activity.video.menu.layer.adjust.AdjustLayer;

public final class ClearInstructionTask implements Runnable {
    public final AdjustLayer layer;

    public ClearInstructionTask(AdjustLayer adjustLayer) {
        this.layer = adjustLayer;
    }

    @Override
    public final void run() {
        this.layer.mInstruction.highlightClip(null);
    }
}
