/*
 * Animated menu entry whose click reports the adjust sub-function, opens the adjust layer, and
 * then reports an adjust click tagged by clip kind. That last report is keyed off the editor's
 * current clip, not the clicked one.
 */
package app.reverse.backtool;

import android.content.Context;

import androidx.annotation.NonNull;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Master;
import com.eltator.library.video.bean.clip.PicInPic;
import com.eltator.library.video.statistics.channel.ClipChannel;
import com.eltator.vanilla.R;
import com.eltator.vanilla.statistics.module.SubChannel;

import app.editor.menu.LayerFactory;
import tool.item.ToolEnvironment;
import app.video.util.VideoUtilsKt;

public class AnimatedAdjustMenuItem extends AnimatedMenuItem {

    @Override
    public int getIconResource() {
        return R.drawable.ic_adjust_new;
    }

    public AnimatedAdjustMenuItem(Context context, ToolEnvironment op) {
        super(context, op);
    }

    @Override
    public String getName() {
        return context.getResources().getString(R.string.adjust);
    }

    @Override
    public boolean hasAnimation() {
        return true;
    }

    @Override
    public String getStartPointName() {
        return "Adjust";
    }

    @Override
    public void onMenuClicked(@NonNull Clip clip) {
        VideoUtilsKt.reportFunctionSubClick(SubChannel.Adjust);
        LayerFactory.createAdjustLayer(getName(), layerManager);
        // Only a writable current clip is reported, and only when it is a Master (Main) or a
        // PicInPic (PIP). Any other clip still gets the layer but no adjust report.
        Clip currentClip = editorContext.getCurrentClip();
        if (editorContext.checkClipWritable(currentClip)) {
            if (currentClip instanceof Master) {
                VideoUtilsKt.reportAdjustClick(ClipChannel.Main);
            } else if (currentClip instanceof PicInPic) {
                VideoUtilsKt.reportAdjustClick(ClipChannel.PIP);
            }
        }
    }

}
