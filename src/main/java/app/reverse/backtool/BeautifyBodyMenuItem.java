/*
 * Menu entry that opens the leg-beautify pop layer: a click builds a BeautifyLegLayer from the
 * localized label and the shared layer manager's presenter and action listener, then shows it. The
 * entry reports no animation.
 */
package app.reverse.backtool;

import com.eltator.vanilla.R;

import android.content.Context;

import app.util.StringHelpers;
import app.editor.menu.PopLayerManager;
import tool.item.ToolEnvironment;
import app.torsano.BeautifyLegLayer;
import com.eltator.library.video.bean.clip.Clip;

public final class BeautifyBodyMenuItem extends AnimatedMenuItem {

    /**
     * Kept from the constructor so that getName can resolve the localized label.
     */
    public final Context menuContext;

    public BeautifyBodyMenuItem(Context context, ToolEnvironment menuOp) {
        super(context, menuOp);
        this.menuContext = context;
    }

    @Override
    public String getStartPointName() {
        return "BeautifyBody";
    }

    @Override
    public int getIconResource() {
        return R.drawable.ic_editor_menu_leg_body;
    }

    @Override
    public String getName() {
        return StringHelpers.getStringResource(menuContext, R.string.beautify_leg, "context.resources.getString(R.string.beautify_leg)");
    }

    @Override
    public void onMenuClicked(Clip selectedClip) {
        // The layer title comes from getName, so the menu label and the layer header show the same
        // text.
        String name = getName();
        PopLayerManager layerManager = this.layerManager;
        layerManager.showLayer(new BeautifyLegLayer(name, layerManager, layerManager.presenter, layerManager.actionListener));

    }

    @Override
    public boolean hasAnimation() {
        return false;
    }
}
