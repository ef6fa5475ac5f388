/*
 * Toggles touch on the timeline when a layer opens or closes: opening disables touch on the paster
 * tool and clears the lock, closing re-enables touch and sets the lock again. The other callbacks
 * do nothing.
 */
package app.editor.layer.presenter;

import app.video.keyframe.adjust.TimelineController;
import app.video.editor.timeline.TimelineEditorHandle;

/**
 * The handle must be the toucher manager (TimelineController); otherwise add and remove throw ClassCastException.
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
        ((TimelineController) toucherManager).pasterTool.setTouchEnabled(false);
        ((TimelineController) toucherManager).setLocked(false);
    }

    @Override
    public void removeLayer(LayerRef layerRef, boolean retainEdit) {
        ((TimelineController) toucherManager).pasterTool.setTouchEnabled(true);
        ((TimelineController) toucherManager).setLocked(true);
    }
}
