/*
 * Opacity entry that opens OpacityLayer and then reports the click twice: once as a Diaph
 * sub-function click and once as a Diaph_Click event that carries a channel string.
 */
package app.reverse.backtool;

import com.eltator.vanilla.R;

import android.content.Context;

import androidx.annotation.NonNull;

import app.track.impl.TrackerHub;
import tool.item.ToolEnvironment;
import app.video.util.VideoUtilsKt;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Master;
import com.eltator.library.video.bean.clip.PasterClip;
import com.eltator.library.video.bean.clip.PicInPic;
import com.eltator.vanilla.activity.video.menu.layer.opacity.OpacityLayer;
import com.eltator.vanilla.statistics.module.SubChannel;

import java.util.HashMap;

public class OpacityStatsMenuItem extends AnimatedMenuItem {
    public OpacityStatsMenuItem(Context context, ToolEnvironment toolEnvironment) {
        super(context, toolEnvironment);
    }

    @Override
    public String getStartPointName() {
        return "Diaph";
    }

    @Override
    public int getIconResource() {
        return R.drawable.ic_editor_menu_opacity;
    }

    @Override
    public String getName() {
        return context.getResources().getString(R.string.transparency);
    }

    @Override
    public void onMenuClicked(@NonNull Clip selectedClip) {
        // The layer is shown before any reporting, so it is already open if reporting fails.
        layerManager.showLayer(new OpacityLayer(getName(), layerManager, layerManager.presenter, layerManager.actionListener));
        VideoUtilsKt.reportFunctionSubClick(SubChannel.Diaph);
        // The channel comes from the editor's current clip, not from selectedClip.
        Clip clip = editorContext.getCurrentClip();
        HashMap values = new HashMap();
        String channel;
        // Master maps to Main, PicInPic to PIP and PasterClip to PasterClip; anything else maps to
        // Main. Example: a null current clip fails every instanceof test, so Main is reported.
        if (clip instanceof Master) {
            channel = "Main";
        } else if (clip instanceof PicInPic) {
            channel = "PIP";
        } else if (clip instanceof PasterClip) {
            channel = "PasterClip";
        } else {
            channel = "Main";
        }

        values.put("channel", channel);
        TrackerHub.Companion.trackValues("Diaph_Click", values);

    }

    @Override
    public boolean hasAnimation() {
        return true;
    }


}
