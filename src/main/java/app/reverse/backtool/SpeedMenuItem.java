/*
 * Menu entry that opens the speed layer after sending analytics. It always sends a sub-function
 * click on the Speed channel, then a speed click tagged by track kind. Master clips report Main,
 * PicInPic clips report PIP and Audio clips report Audio. Any other clip sends no speed click but
 * still gets the layer.
 */
package app.reverse.backtool;

import android.content.Context;

import androidx.annotation.NonNull;

import com.eltator.library.video.bean.clip.Audio;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Master;
import com.eltator.library.video.bean.clip.PicInPic;
import com.eltator.vanilla.statistics.module.OrbitChannel;
import com.eltator.vanilla.statistics.module.SubChannel;

import tool.item.ToolEnvironment;
import app.speed.ui.SpeedLayer;
import app.video.util.VideoUtilsKt;

public class SpeedMenuItem extends AnimatedMenuItem {

    @Override
    public String getStartPointName() {
        return "Speed";
    }

    public SpeedMenuItem(Context context, ToolEnvironment menuOp) {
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
        // Sent first for every clip, before the type checks below.
        VideoUtilsKt.reportFunctionSubClick(SubChannel.Speed);
        // The tests run in this order. For example, a PicInPic clip fails the Master test, matches
        // the second and reports OrbitChannel.PIP.
        if (clip instanceof Master)
            VideoUtilsKt.reportSpeedClick(OrbitChannel.Main);
        else if (clip instanceof PicInPic)
            VideoUtilsKt.reportSpeedClick(OrbitChannel.PIP);
        else if (clip instanceof Audio)
            VideoUtilsKt.reportSpeedClick(OrbitChannel.Audio);
        // Built with the same arguments as in SpeedMenuItemA; only the reports above differ.
        SpeedLayer layer = new SpeedLayer(getName(), layerManager, layerManager.presenter, layerManager.actionListener);
        layerManager.showLayer(layer);
    }
}
