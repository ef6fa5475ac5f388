/*
 * Menu entry for the voice changer. A tap shows a VoiceChangerOption layer titled with the
 * localized name, then logs a "Changer_Click" event and a sub-function click on the changer
 * channel. Its start-point name is the fixed "Changer".
 */
package app.reverse.backtool;

import android.content.Context;

import androidx.annotation.NonNull;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.vanilla.statistics.module.SubChannel;

import tool.item.ToolEnvironment;
import menu.voicechanger.VoiceChangerOption;
import app.video.util.VideoUtilsKt;
import app.track.impl.TrackerHub;

public class ChangerMenuItem extends AnimatedMenuItem {

    @Override
    public String getStartPointName()
    {
        return "Changer";
    }

    public ChangerMenuItem(Context context, ToolEnvironment menuOp) {
        super(context, menuOp);
    }

    @Override
    public int getIconResource() {
        return 2131231357;
    }

    @Override
    public String getName() {
        return context.getString(2131821572);
    }

    @Override
    public void onMenuClicked(@NonNull Clip clip) {
        // The layer is shown before both reports, so the two analytics calls run only if showLayer
        // returns normally.
        layerManager.showLayer(new VoiceChangerOption(getName(), layerManager, layerManager.presenter, layerManager.actionListener));
        TrackerHub.INSTANCE.track("Changer_Click");
        VideoUtilsKt.reportFunctionSubClick(SubChannel.changer);
    }
}
