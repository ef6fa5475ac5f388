/*
 * Runnable that completes the renderer's segment animation with a null argument, clears the
 * renderer's pendingTask and turns off forceDraw.
 */
package app.video.mask.listeners;

public final class ResetMaskRunnable implements Runnable {
    public final SeekBarMaskRenderer target;

    public ResetMaskRunnable(SeekBarMaskRenderer target) {
        this.target = target;
    }

    @Override
    public final void run() {
        SeekBarMaskRenderer renderer = target;
        renderer.segmentDrawer.animateComplete(null);
        renderer.pendingTask = null;
        renderer.forceDraw = false;
    }
}
