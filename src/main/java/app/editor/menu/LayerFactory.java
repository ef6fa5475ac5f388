/*
 * Static helpers that each build one kind of pop layer with the given tag, the manager, its
 * presenter and its action listener, then return what showLayer gives back.
 */
package app.editor.menu;

import caption.style.layer.BaseLayer;
import caption.style.layer.CaptionStyleLayer;

import com.eltator.vanilla.activity.video.menu.layer.adjust.AdjustPopLayer;
import com.eltator.vanilla.activity.video.menu.layer.filter.FilterLayer;
import com.eltator.vanilla.activity.video.menu.layer.videoeffect.layer.VideoEffectPopLayer;

public final class LayerFactory {
    /**
     * The presenter and action listener are read from the manager at call time, so they must
     * already be set before any of these helpers runs.
     */
    public static BaseLayer createAdjustLayer(String tag, PopLayerManager controller) {
        return controller.showLayer(new AdjustPopLayer(tag, controller, controller.presenter, controller.actionListener));
    }

    public static BaseLayer createStyleLayer(String tag, PopLayerManager controller) {
        return controller.showLayer(new CaptionStyleLayer(tag, controller, controller.presenter, controller.actionListener));
    }

    public static BaseLayer createFilterLayer(String tag, PopLayerManager controller) {
        return controller.showLayer(new FilterLayer(tag, controller, controller.presenter, controller.actionListener));
    }

    public static BaseLayer createVideoEffectLayer(String tag, PopLayerManager controller) {
        return controller.showLayer(new VideoEffectPopLayer(tag, controller, controller.presenter, controller.actionListener));
    }
}
