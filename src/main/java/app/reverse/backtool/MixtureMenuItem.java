/*
 * Blend-mode menu entry. Each click reports the mix sub-function and logs Mixture_Click with a
 * channel, but only when the editor has a current clip. It opens BlendingLayer whether or not that
 * event was logged.
 */
package app.reverse.backtool;

import com.eltator.vanilla.R;

import android.content.Context;

import app.track.impl.TrackerHub;
import app.video.edit.action.VideoEditPresenter;
import app.editor.menu.PopLayerManager;
import tool.item.ToolEnvironment;
import app.video.blending.BlendingLayer;
import app.video.util.VideoUtilsKt;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.statistics.channel.ClipChannel;
import com.eltator.vanilla.activity.video.menu.layer.background.BackgroundInstructionKt;
import com.eltator.vanilla.statistics.module.SubChannel;

import java.util.HashMap;
import java.util.Objects;

public final class MixtureMenuItem extends AnimatedMenuItem {
    public MixtureMenuItem(Context context, ToolEnvironment toolEnvironment) {
        super(context, toolEnvironment);
    }

    @Override
    public void onMenuClicked(Clip selectedClip) {
        VideoUtilsKt.reportFunctionSubClick(SubChannel.mix);
        // The channel is derived from the editor presenter, not from selectedClip, so the lookup
        // depends on a current clip. With no current clip the event is skipped but the layer still
        // opens.
        if (editorContext.getCurrentClip() != null) {
            HashMap values = new HashMap();
            VideoEditPresenter videoInstruction = editorContext;
            ClipChannel clipChannel = BackgroundInstructionKt.getClipChannel(videoInstruction);
            // A null channel throws here, which ends the click before the layer is shown.
            Objects.requireNonNull(clipChannel);


            values.put("channel", clipChannel.name());
            TrackerHub.Companion.trackValues("Mixture_Click", values);
        }

        String name = getName();

        PopLayerManager layerManager = this.layerManager;

        layerManager.showLayer(new BlendingLayer(name, layerManager, layerManager.presenter, layerManager.actionListener));
    }

    @Override
    public String getStartPointName() {
        return "Mixture";
    }

    @Override
    public int getIconResource() {
        return R.drawable.ic_editor_menu_backgroud_mixtures;
    }

    @Override
    public String getName() {
        // The label is resolved through the inherited context.
        return context.getString(R.string.mix);
    }


}
