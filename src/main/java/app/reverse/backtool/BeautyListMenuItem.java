/*
 * Beauty menu entry that first decides, from BeautyManager state, whether it joins a menu list,
 * and on click opens one of two beauty layers. addMenuIfAllowed runs when the list is built and
 * also sets the displayed flag from the clip type. onMenuClicked opens BeautyPopLayer when the
 * manager is ready and BeautyMenu otherwise.
 */
package app.reverse.backtool;

import com.eltator.vanilla.R;

import android.content.Context;

import app.util.StringHelpers;
import app.editor.menu.PopLayerManager;
import tool.item.ToolEnvironment;
import app.video.beauty.BeautyMenu;
import app.beauty.manager.BeautyManager;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Ending;
import com.eltator.library.video.bean.clip.Master;
import com.eltator.vanilla.activity.video.menu.layer.beauty.layer.BeautyPopLayer;

import java.util.List;

public final class BeautyListMenuItem extends AnimatedMenuItem {

    public final Context menuContext;

    public BeautyListMenuItem(Context context, ToolEnvironment menuOp) {
        super(context, menuOp);
        this.menuContext = context;
    }

    @Override
    public String getStartPointName() {
        return "Beauty";
    }

    @Override
    public int getIconResource() {
        return R.drawable.ic_editor_beautify_export;
    }

    @Override
    public String getName() {
        return StringHelpers.getStringResource(menuContext, R.string.beauty, "context.resources.getString(R.string.beauty)");
    }

    /**
     * Adds nothing when beauty is disabled. Example: if the manager is active but not ready and
     * the clip is not a Master, it returns without adding; a Master clip in the same state is
     * added.
     */
    public final void addMenuIfAllowed(List<AnimatedMenuItem> menuItems, Clip clip) {
        BeautyManager beautyManager = BeautyManager.INSTANCE;
        if (beautyManager.isDisabled()) {
            return;
        }
        // while beauty is active but not ready, only master clips get the menu
        if (!beautyManager.isReady() && beautyManager.isActive()) {
            if (!(clip instanceof Master)) {
                return;
            }
        }

        menuItems.add(this);
        setDisplayedFlag(!(clip instanceof Ending));
    }

    @Override
    public void onMenuClicked(Clip nativeClip) {

        // Readiness is read at click time rather than when the list was built, so the layer chosen
        // follows the manager's current state.
        if (BeautyManager.INSTANCE.isReady()) {
            String name = getName();
            PopLayerManager layerManager = this.layerManager;
            layerManager.showLayer(new BeautyPopLayer(name, layerManager, layerManager.presenter, layerManager.actionListener));
        } else {
            String name = getName();
            PopLayerManager layerManager = this.layerManager;
            layerManager.showLayer(new BeautyMenu(name, layerManager, layerManager.presenter, layerManager.actionListener));

        }

    }
}
