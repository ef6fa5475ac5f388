/*
 * Menu entry that moves a picture-in-picture clip to the main track. It asks the editor context to
 * create a track from the clip using a PicInPicConverter. Two statistics are sent first, and no
 * exception is caught here.
 */
package app.reverse.backtool;

import android.content.Context;

import androidx.annotation.NonNull;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.PicInPic;
import com.eltator.vanilla.R;
import com.eltator.vanilla.statistics.module.OrbitChannel;
import com.eltator.vanilla.statistics.module.SubChannel;

import app.video.edit.action.PicInPicConverter;
import app.video.util.VideoUtilsKt;
import tool.item.ToolEnvironment;

public class SwitchPipToMainItem extends AnimatedMenuItem {
    public SwitchPipToMainItem(Context context, ToolEnvironment menuOp) {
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
        return context.getResources().getString(R.string.switch_pip_main);
    }

    @Override
    public void onMenuClicked(@NonNull Clip selectedClip) {
        VideoUtilsKt.reportFunctionSubClick(SubChannel.Switch);
        VideoUtilsKt.reportSwitchClick(OrbitChannel.PIPtoMain);
        // The clip must be a PicInPic, or the cast throws; the converter wraps the same editor
        // context that performs the change.
        editorContext.createPicInPicTrack((PicInPic) selectedClip, new PicInPicConverter(editorContext));
    }


}
