/*
 * Menu entry that shows a VolumeLayer titled with the localized volume label. It extends
 * Tracking3DMenuItem, sends no analytics and uses the fixed start point "Volume".
 */
package app.reverse.backtool;

import android.content.Context;

import androidx.annotation.NonNull;

import com.eltator.library.video.bean.clip.Clip;

import tool.item.ToolEnvironment;
import volume.VolumeLayer;

public class VolumeEditMenuItem extends Tracking3DMenuItem {

    @Override
    public String getStartPointName() {
        return "Volume";
    }

    public VolumeEditMenuItem(Context context, ToolEnvironment menuOp) {
        super(context, menuOp);
    }

    @Override
    public int getIconResource() {
        return 2131231374;
    }

    @Override
    public String getName() {
        return context.getResources().getString(2131821581);
    }

    @Override
    public void onMenuClicked(@NonNull Clip clip) {
        // Built like the other layer entries: title, manager, and the manager's presenter and
        // action listener.
        VolumeLayer layer = new VolumeLayer(getName(), layerManager, layerManager.presenter, layerManager.actionListener);
        layerManager.showLayer(layer);
    }
}
