package caption.style.layer;

import app.editor.menu.LayerFactory;

public final class LayerNotifier implements Runnable {
    public final CaptionStyleLayer layer;

    public LayerNotifier(CaptionStyleLayer layer) {
        this.layer = layer;
    }

    /**
     * Runs once the style layer has closed because another caption was tapped: it opens the style
     * layer again, under the same name and PopLayerManager, for the caption now selected.
     */
    @Override
    public final void run() {
        LayerFactory.createStyleLayer(layer.getName(), layer.mLayer);
    }
}
