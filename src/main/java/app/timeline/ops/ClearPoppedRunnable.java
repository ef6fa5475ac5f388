/*
 * Runnable that drops the owning stack's popped layer when run; OpLayerStack posts it to the main
 * handler after a layer ends.
 */
package app.timeline.ops;

public final class ClearPoppedRunnable implements Runnable {
    public final OpLayerStack owner;

    public ClearPoppedRunnable(OpLayerStack opLayerStack) {
        this.owner = opLayerStack;
    }

    @Override
    public final void run() {
        OpLayerStack opLayerStack = this.owner;
        opLayerStack.poppedLayer = null;
    }
}
