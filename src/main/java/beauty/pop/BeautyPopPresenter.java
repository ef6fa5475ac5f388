/*
 * Holds the pop layer, a BeautyScope built from that layer's activity listener, and a presenter
 * and context that are assigned after construction. getVideo reads its clip through the context.
 * hasActiveEffect checks the layer's effect panels.
 */
package beauty.pop;

import com.eltator.library.video.bean.clip.Video;
import com.eltator.vanilla.activity.video.menu.layer.beauty.layer.BeautyPopLayer;

import app.video.edit.action.VideoEditPresenter;
import beauty.context.AbstractBeautyContext;
import beauty.context.BeautyContext;
import beauty.effect.BeautyPanel;
import beauty.scope.BeautyScope;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class BeautyPopPresenter {
    public final List<String> layerNames = new ArrayList();
    public final BeautyPopLayer layer;
    public final BeautyScope effectPresenter;
    public VideoEditPresenter instruction;
    public AbstractBeautyContext layerContext;

    public BeautyPopPresenter(BeautyPopLayer layer) {
        this.layer = layer;
        this.effectPresenter = new BeautyScope(layer.getActivityCtrl());
    }

    public final Video getVideo() {
        BeautyContext beautyContext = this.layerContext;
        // A NullPointerException results if layerContext has not been set yet. A clip that is not
        // a Video fails the cast.
        return (Video) beautyContext.getClip();
    }

    public boolean hasActiveEffect() {
        Iterator<BeautyPanel> iterator = this.layer.getAllEffectPresenter().iterator();
        boolean active = false;
        while (iterator.hasNext()) {
            // Every panel is checked without stopping early; the result is true if any of them is
            // animating, and false for an empty list.
            if (iterator.next().isAnimating()) {
                active = true;
            }
        }
        return active;
    }
}
