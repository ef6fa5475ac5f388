package caption.style.layer;

import app.editor.menu.LayerStatistics;

public final class LayerNotifier implements Runnable {
    public final StyleLayer.StyleLayerAction listener;

    public LayerNotifier(StyleLayer.StyleLayerAction listener) {
        this.listener = listener;
    }

    /**
     * The owner must be set on the listener before this runs. It reports the layer's name with its
     * PopLayerManager.
     */
    @Override
    public final void run() {
        // Report the name and manager of the layer that owns the listener
        StyleLayer layer = listener.owner;
        LayerStatistics.report(layer.getName(), layer.mLayer);
    }
}
