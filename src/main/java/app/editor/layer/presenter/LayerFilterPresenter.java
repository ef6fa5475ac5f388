/*
 * Installs one clip filter per open layer into the timeline editor and switches the editor's four
 * layer flags. addLayer builds a ClipClassFilter from the layer's selectable classes and the clip
 * selected at that moment, records it by layer, registers it, then sets mode, selecting, linking
 * and overlay to true. removeLayer unregisters the recorded filter and clears the same flags
 * unless editing is retained. The play, touch and layer-state callbacks do nothing.
 */
package app.editor.layer.presenter;

import com.eltator.library.video.bean.clip.Clip;

import app.video.editor.timeline.ClipFilter;
import app.video.editor.timeline.TimelineEditor;

import java.util.HashMap;
import java.util.List;

public final class LayerFilterPresenter implements LayerListener {

    public final TimelineEditor presenterManager;

    public final HashMap<Object, ClipFilter> layerFilters;

    public LayerFilterPresenter(TimelineEditor presenterManager) {
        this.presenterManager = presenterManager;
        this.layerFilters = new HashMap<>();
    }

    @Override
    public void addLayer(LayerRef layerRef) {

        // Layers are matched by their own equals and hashCode, so adding an equal layer again
        // before removing it throws.
        if (layerFilters.containsKey(layerRef)) {

            throw new IllegalArgumentException("One Layer only for One Filter");
        }
        //what we select
        Clip father = presenterManager.getSelectedClip();

        List<Class<?>> classes = layerRef.canSelectClipClasses();

        ClipClassFilter filter = new ClipClassFilter(classes, father);
        layerFilters.put(layerRef, filter);
        presenterManager.addClipFilter(filter);

        presenterManager.setLayerMode(true);
        presenterManager.setLayerSelecting(true);
        presenterManager.setLayerLinking(true);
        presenterManager.setLayerOverlay(true);
    }

    @Override
    public void removeLayer(LayerRef layerRef, boolean retainEdit) {
        // Removing a layer that was never added is allowed: remove returns null and nothing is
        // unregistered.
        ClipFilter filter = layerFilters.remove(layerRef);

        if (filter != null) {
            presenterManager.removeClipFilter(filter);
        }
        // With retainEdit the filter is gone but all four flags stay true.
        if (retainEdit) {

            return;
        }


        presenterManager.setLayerMode(false);
        presenterManager.setLayerSelecting(false);
        presenterManager.setLayerOverlay(false);
        presenterManager.setLayerLinking(false);

    }

    @Override
    public void onPlayStateChanged(boolean onPlay) {

    }


    @Override
    public void onTouchStateChanged(boolean onTouched) {

    }

    /**
     * @param layerOn is Layer present
     */
    @Override
    public void onLayerStateChanged(boolean layerOn, int height) {

    }
}
