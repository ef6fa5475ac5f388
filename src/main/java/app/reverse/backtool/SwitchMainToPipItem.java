/*
 * Menu entry that moves a main-track clip onto a picture-in-picture track. On click it sends two
 * statistics, then calls the switch helper with the clip and fixed defaults for the other
 * arguments. A track-count limit shows a toast, and a CheckNullException is caught without any
 * feedback.
 */
package app.reverse.backtool;

import android.content.Context;

import androidx.annotation.NonNull;

import com.eltator.library.base.exception.CheckNullException;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Master;
import com.eltator.library.video.widget.seek.module.thumbnail.TrackNumLimitException;
import com.eltator.vanilla.R;
import com.eltator.vanilla.statistics.module.OrbitChannel;
import com.eltator.vanilla.statistics.module.SubChannel;

import app.video.util.VideoUtils;
import app.video.util.VideoUtilsKt;
import tool.item.ToolEnvironment;

public class SwitchMainToPipItem extends AnimatedMenuItem {
    public SwitchMainToPipItem(Context context,ToolEnvironment menuOp) {
        super(context,menuOp);
    }

    @Override
    public String getStartPointName() {
        return "Switch";
    }

    @Override
    public int getIconResource() {
        return R.drawable.ic_edit_swith;
    }

    @Override
    public String getName() {
        return context.getResources().getString(R.string.switch_main_pip);
    }

    @Override
    public void onMenuClicked(@NonNull Clip selectedClip) {

        VideoUtilsKt.reportFunctionSubClick(SubChannel.Switch);
        VideoUtilsKt.reportSwitchClick(OrbitChannel.MaintoPIP);
        try {
            // The selected clip must be a Master, or the cast throws ClassCastException; every
            // other argument is null, zero or false.
            VideoUtils.switchMasterToPicInPic(editorContext,(Master) selectedClip,null,null,0L,0L,null,false);
        } catch (TrackNumLimitException | CheckNullException e) {
            // The multi-catch merges both exception types, so the type is tested again, because
            // only the track-limit exception carries a toast resource.
            if (e instanceof TrackNumLimitException) {
                VideoUtils.showToastRes(context,((TrackNumLimitException) e).getToastStrId());
            }
        }
    }


}
