/*
 * Runnable that clears the clip highlight on the layer's instruction by passing null to
 * highlightClip.
 */
package app.video.filter.layer;

import com.eltator.vanilla.activity.video.menu.layer.filter.FilterLayer;

public final class ClearInstructionRunnable implements Runnable {
    public final FilterLayer layer;

    public ClearInstructionRunnable(FilterLayer layer) {
        this.layer = layer;
    }

    @Override
    public final void run() {
        this.layer.getInstruction().highlightClip(null);
    }
}
