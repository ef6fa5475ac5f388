/*
 * Menu entry for volume fade. A tap shows a VolumeFadeLayer titled with the localized name, then
 * records "Fade_Click" through TrackerHub and a sub-function click on the fade channel. Its
 * start-point name is the fixed "Fade".
 */
package app.reverse.backtool;

import android.content.Context;

import androidx.annotation.NonNull;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.vanilla.statistics.module.SubChannel;

import tool.item.ToolEnvironment;
import app.video.volumefade.VolumeFadeLayer;
import app.video.util.VideoUtilsKt;
import app.track.impl.TrackerHub;

public class FadeMenuItem extends AnimatedMenuItem {

    @Override
    public String getStartPointName() {
        return "Fade";
    }

    public FadeMenuItem(Context context, ToolEnvironment menuOp) {
        super(context, menuOp);
    }

    @Override
    public int getIconResource() {
        return 2131231229;
    }

    @Override
    public String getName() {
        return context.getResources().getString(2131820917);
    }

    @Override
    public void onMenuClicked(@NonNull Clip clip) {
        // Showing the layer comes first, so the tracker event and the sub-click report are both
        // skipped if showLayer throws.
        layerManager.showLayer(new VolumeFadeLayer(getName(), layerManager, layerManager.presenter, layerManager.actionListener));
        TrackerHub.INSTANCE.track("Fade_Click");
        VideoUtilsKt.reportFunctionSubClick(SubChannel.fade);
    }
}
