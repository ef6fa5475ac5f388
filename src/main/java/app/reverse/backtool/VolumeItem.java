/*
 * Menu entry that opens the volume layer and reports the click. The layer is shown first. A
 * generic sub-function report follows, plus a volume statistic naming the clip's channel for
 * Master, PicInPic or Audio clips only.
 */
package app.reverse.backtool;

import android.content.Context;

import androidx.annotation.NonNull;

import com.eltator.library.video.bean.clip.Audio;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Master;
import com.eltator.library.video.bean.clip.PicInPic;
import com.eltator.library.video.statistics.channel.ClipChannel;
import com.eltator.vanilla.R;
import com.eltator.vanilla.statistics.module.SubChannel;

import app.video.util.VideoUtilsKt;
import tool.item.ToolEnvironment;
import volume.VolumeLayer;

public class VolumeItem extends AnimatedMenuItem {
    public VolumeItem(Context context,ToolEnvironment menuOp) {
        super(context,menuOp);
    }

    @Override
    public String getStartPointName() {
        return "Volume";
    }

    @Override
    public int getIconResource() {
        return R.drawable.ic_edit_volume;
    }

    @Override
    public String getName() {
        return context.getResources().getString(R.string.volume);
    }

    @Override
    public void onMenuClicked(@NonNull Clip currentClip) {
        // getName supplies the layer title, so the menu label and the layer header share one
        // string resource.
        layerManager.showLayer(new VolumeLayer(getName(), layerManager, layerManager.presenter, layerManager.actionListener));
        VideoUtilsKt.reportFunctionSubClick(SubChannel.Volume);
        // Clips of any other type still open the layer but send no volume statistic.
        if (currentClip instanceof Master) {
            VideoUtilsKt.reportVolumeClick(ClipChannel.Main);
        } else if (currentClip instanceof PicInPic) {
            VideoUtilsKt.reportVolumeClick(ClipChannel.PIP);
        } else if (currentClip instanceof Audio) {
            VideoUtilsKt.reportVolumeClick(ClipChannel.Audio);
        }
    }
}
