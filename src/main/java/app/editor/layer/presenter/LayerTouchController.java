package app.editor.layer.presenter;

import app.video.editor.TimelineToucher;
import app.video.editor.timeline.TimelineEditorHandle;

/**
 * The handle must be a TimelineToucher; otherwise add and remove throw ClassCastException.
 */
public final class LayerTouchController implements LayerListener {

    public final TimelineEditorHandle toucherManager;

    public LayerTouchController(TimelineEditorHandle manager) {
        this.toucherManager = manager;
    }

    @Override
    public void onPlayStateChanged(boolean onPlay) {

    }

    @Override
    public void onTouchStateChanged(boolean onTouched) {

    }

    @Override
    public void onLayerStateChanged(boolean layerOn, int height) {

    }

    @Override
    public void addLayer(LayerRef layerRef) {
        ((TimelineToucher) toucherManager).pasterTool.setTouchEnabled(false);
        ((TimelineToucher) toucherManager).setLocked(false);
    }

    /**
     * Restores touch and lock whatever retainEdit says.
     */
    @Override
    public void removeLayer(LayerRef layerRef, boolean retainEdit) {
        ((TimelineToucher) toucherManager).pasterTool.setTouchEnabled(true);
        ((TimelineToucher) toucherManager).setLocked(true);
    }
}
