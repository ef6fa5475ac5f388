/*
 * Tracking-menu entry that opens the tracking adjust control layer. The layer is built with this
 * item's label and with the layer manager's presenter and action listener, and it is then shown
 * through that same manager. No statistics are sent.
 */
package app.reverse.backtool;

import android.content.Context;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.video.menu.layer.tracking.adjust.TrackingAdjustControlPopLayer;

import app.core.VideoUtils;
import app.editor.menu.PopLayerManager;
import tool.item.ToolEnvironment;

public final class TrackingItem extends Tracking3DMenuItem {
    @Override
    public void onMenuClicked(Clip selectedClip) {
        String name = this.getName();
        PopLayerManager manager = this.layerManager;
        // The selectedClip argument is not used; the layer takes its state from the manager's
        // presenter.
        TrackingAdjustControlPopLayer layer = new TrackingAdjustControlPopLayer(name, manager, layerManager.presenter, layerManager.actionListener);

        layerManager.showLayer(layer);
    }

    @Override
    public String getName() {
        return VideoUtils.getStringRes(R.string.tracking_controller);
    }

    @Override
    public int getIconResource() {
        return R.drawable.ic_edit_tracking_controller;
    }

    @Override
    public String getStartPointName() {
        return "";
    }

    public TrackingItem(Context context, ToolEnvironment menuOp) {
        super(context, menuOp);
    }
}
