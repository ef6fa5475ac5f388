/*
 * Mask menu entry. A click logs a Mask_Click event that carries the clip's channel name, then
 * opens OverlayLayer titled by getName. The label comes from the application-wide context, not
 * from the context given to the constructor.
 */
package app.reverse.backtool;

import com.eltator.vanilla.R;

import android.content.Context;

import app.video.util.VideoUtils;
import app.track.impl.TrackerHub;
import app.editor.menu.PopLayerManager;
import tool.item.ToolEnvironment;
import app.video.keyframe.overlay.OverlayLayer;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.statistics.channel.ClipChannel;

import java.util.HashMap;
import java.util.Objects;

public final class MaskMenuItem extends AnimatedMenuItem {
    public MaskMenuItem(Context context, ToolEnvironment menuOp) {
        super(context, menuOp);
    }
    @Override
    public void onMenuClicked(Clip selectedClip) {
        HashMap values = new HashMap();
        ClipChannel clipChannel = VideoUtils.getClipChannel(selectedClip);
        // A null channel throws NullPointerException here, before the event is tracked or the
        // layer is shown, so the click opens nothing.
        Objects.requireNonNull(clipChannel);
        values.put("channel", clipChannel.name());
        TrackerHub.Companion.trackValues("Mask_Click", values);
        String name = getName();
        PopLayerManager layerManager = this.layerManager;

        layerManager.showLayer(new OverlayLayer(name, layerManager, layerManager.presenter, layerManager.actionListener));
    }

    @Override
    public String getStartPointName() {
        return "Mask";
    }

    @Override
    public int getIconResource() {
        return R.drawable.ic_editor_menu_mask;
    }

    @Override
    public String getName() {
        // Reads VideoUtils.sAppContext rather than the constructor's context, so the label is
        // resolved from application resources.
        return VideoUtils.sAppContext.getString(R.string.overlay);
    }

    @Override
    public boolean hasAnimation() {
        return true;
    }


}
