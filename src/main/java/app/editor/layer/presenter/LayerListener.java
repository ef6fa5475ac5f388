package app.editor.layer.presenter;

/**
 * Callbacks for layer add and remove and for play, touch and layer state changes; LayerFilterPresenter
 * and LayerTouchController both implement it.
 */
public interface LayerListener {

    /**
     * @param onPlay is it in playing state
     */
    void onPlayStateChanged(boolean onPlay);

    /**
     * @param onTouched is it in Touched state
     */
    void onTouchStateChanged(boolean onTouched);

    /**
     * @param layerOn is Layer present
     */
    void onLayerStateChanged(boolean layerOn, int height);

    /**
     *
     * @param layerRef is who build the Layer, and his Layer Type
     */
    void addLayer(LayerRef layerRef);

    /**
     *
     * @param layerRef is who build the Layer, and his Layer Type
     * @param retainEdit do we retain the possibility of continued editing
     */
    void removeLayer(LayerRef layerRef, boolean retainEdit);

    /**
     * A pop layer starts sliding in (isShow) or out over the timeline; nothing to do by default.
     */
    default void onLayerHeightAnimStart(boolean isShow) {
    }

    /**
     * The pop layer's slide has ended; nothing to do by default.
     */
    default void onLayerHeightAnimEnd(boolean isShow) {
    }
}
