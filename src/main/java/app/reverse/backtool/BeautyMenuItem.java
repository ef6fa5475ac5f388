/*
 * Beauty menu entry built on SimpleMenuItem. A click opens BeautyPopLayer when BeautyManager
 * reports ready and BeautyMenu otherwise, and both are titled with the localized beauty label.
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
import com.eltator.vanilla.activity.video.menu.layer.beauty.layer.BeautyPopLayer;

public final class BeautyMenuItem extends SimpleMenuItem {

    /**
     * Set by the constructor at the end of this class; getName reads it to resolve the label.
     */
    public final Context menuContext;

    @Override
    public void onMenuClicked(Clip nativeClip) {
        // Readiness is read on every click, so the same item can open a different layer as the
        // manager's state changes.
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

    public BeautyMenuItem(Context context, ToolEnvironment menuOp) {
        super(context, menuOp);
        this.menuContext = context;
    }
}
