/*
 * Removes the pop layer. BackgroundLayer posts it after a track limit error in createView.
 */
package background.layer;

public final class RetryLayerTask implements Runnable {
    public final BackgroundLayer layer;

    public RetryLayerTask(BackgroundLayer backgroundLayer) {
        this.layer = backgroundLayer;
    }

    @Override
    public final void run() {
        this.layer.mLayer.removePopLayer(null);
    }
}
