/*
 * Menu entry that shows a SpeedLayer titled with the localized speed label and sends no analytics.
 * It extends Tracking3DMenuItem and otherwise matches SpeedMenuItem, including the "Speed"
 * start-point name and the icon.
 */
package app.reverse.backtool;

import android.content.Context;

import androidx.annotation.NonNull;

import com.eltator.library.video.bean.clip.Clip;

import tool.item.ToolEnvironment;
import app.speed.ui.SpeedLayer;

public class SpeedMenuItemA extends Tracking3DMenuItem {

    @Override
    public String getStartPointName() {
        return "Speed";
    }

    public SpeedMenuItemA(Context context, ToolEnvironment menuOp) {
        super(context, menuOp);
    }

    @Override
    public int getIconResource() {
        return 2131231298;
    }

    @Override
    public String getName() {
        return context.getResources().getString(2131821400);
    }

    @Override
    public void onMenuClicked(@NonNull Clip clip) {
        // The layer receives the manager's presenter and action listener directly.
        SpeedLayer layer = new SpeedLayer(getName(), layerManager, layerManager.presenter, layerManager.actionListener);
        layerManager.showLayer(layer);
    }
}
