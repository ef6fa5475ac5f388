/*
 * Animated menu entry that reports a mirror label click and then runs a ClipFlipper on the clicked
 * clip through the editor's sync controller.
 */
package app.reverse.backtool;

import android.content.Context;

import androidx.annotation.NonNull;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.vanilla.R;
import com.eltator.vanilla.statistics.module.GradeChannel;

import app.video.edit.action.ClipFlipper;
import tool.item.ToolEnvironment;
import app.video.util.VideoUtilsKt;

public class GradeMenuItem extends AnimatedMenuItem {


    @Override
    public int getIconResource() {
        return R.drawable.mobile_mirror;
    }

    public GradeMenuItem(Context context, ToolEnvironment op) {
        super(context, op);
    }

    @Override
    public String getName() {
        return context.getString(R.string.flip_mirror);
    }

    @Override
    public String getStartPointName() {
        return null;
    }

    @Override
    public void onMenuClicked(@NonNull Clip clip) {
        VideoUtilsKt.reportLabelMirror(GradeChannel.Sub);
        // The report is sent before the flip is queued, so it is logged even if runSynced fails.
        editorContext.syncController.runSynced(new ClipFlipper(editorContext, clip));
    }
}
