/*
 * Posted for each sampler frame; asks the target player, read at run time, to refresh, and skips
 * if it was cleared.
 */
package effect.anim.render;

import app.video.ops.VideoMetrics;

public final class RefreshRunnable implements Runnable {
    public final AnimRenderer renderer;

    public RefreshRunnable(AnimRenderer animRenderer) {
        this.renderer = animRenderer;
    }

    @Override
    public final void run() {
        VideoMetrics currentPlayer = this.renderer.targetView;
        if (currentPlayer != null) {
            currentPlayer.refresh();
        }
    }
}
