/*
 * Slides the pop layer out by its own height, but only when both the tagged outside view and the
 * pop layer exist in the container. BackgroundLayer pairs it with PopLayerShowTask as the text
 * input panel's progress listener.
 */
package background.layer;

import android.view.View;

import app.editor.menu.PopLayerManager;

public final class PopLayerHideTask implements Runnable {
    public final BackgroundLayer layer;

    public PopLayerHideTask(BackgroundLayer backgroundLayer) {
        this.layer = backgroundLayer;
    }

    @Override
    public final void run() {
        PopLayerManager layerManager = this.layer.mLayer;
        View outside = layerManager.popContainer.findViewWithTag("PopLayerOutside");
        View popLayer = layerManager.popContainer.findViewWithTag("PopLayer");
        if (outside != null && popLayer != null) {
            layerManager.animateHide(popLayer, popLayer.getHeight(), null);
        }
    }
}
