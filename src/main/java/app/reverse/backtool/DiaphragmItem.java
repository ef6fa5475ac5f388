/*
 * Menu entry that opens the sticker opacity layer and records which kind of clip it was opened on.
 * On click it builds the layer from the shared PopLayerManager, titled with this item's label. It
 * then sends a sub-function report and a "Diaph_Click" event. The label and icon are read by
 * numeric resource id.
 */
package app.reverse.backtool;

import com.eltator.vanilla.R;

import android.content.Context;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Master;
import com.eltator.library.video.bean.clip.PasterClip;
import com.eltator.library.video.bean.clip.PicInPic;
import com.eltator.vanilla.statistics.module.SubChannel;

import java.util.HashMap;

import app.editor.menu.PopLayerManager;
import app.track.impl.TrackerHub;
import app.util.StringHelpers;
import app.video.util.VideoUtilsKt;
import caption.style.layer.StickerOpacityLayer;
import tool.item.ToolEnvironment;

public final class DiaphragmItem extends AnimatedMenuItem {
    @Override
    public void onMenuClicked(Clip selectedClip) {
        String name = this.getName();
        PopLayerManager manager = this.layerManager;
        // The layer gets the manager's presenter and action listener, so it acts on the same state
        // as the rest of the menu.
        manager.showLayer(new StickerOpacityLayer(name, manager, manager.presenter, manager.actionListener));
        VideoUtilsKt.reportFunctionSubClick(SubChannel.Diaph);
        // The channel comes from the editor's current clip, not from the selectedClip argument.
        Clip clip = this.editorContext.getCurrentClip();
        HashMap values = new HashMap();
        String channel;
        // Master, and any clip that is neither PicInPic nor PasterClip, both map to "Main"; a
        // PicInPic current clip yields "PIP".
        if (!(clip instanceof Master)) {
            if (clip instanceof PicInPic) {
                channel = "PIP";
            } else if (clip instanceof PasterClip) {
                channel = "PasterClip";
            } else {
                channel = "Main";
            }
        } else {
            channel = "Main";
        }

        values.put("channel", channel);
        TrackerHub.INSTANCE.trackValues("Diaph_Click", values);
    }

    @Override
    public String getName() {
        // The label returned here also becomes the layer title in onMenuClicked.
        return StringHelpers.getStringResource(this.context, 2131821523, "mContext.resources.getString(R.string.transparency)");
    }

    @Override
    public int getIconResource() {
        return 2131231243;
    }

    @Override
    public String getStartPointName() {
        return "";
    }

    public DiaphragmItem(Context context, ToolEnvironment menuOp) {
        super(context, menuOp);
    }
}
