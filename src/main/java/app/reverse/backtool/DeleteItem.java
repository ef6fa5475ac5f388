/*
 * Menu entry for the delete action. On click it registers the selected clip with the editor
 * context through addTrackingItem, then sends a generic sub-function report and a per-type
 * statistic chosen by the clip's runtime class. Master, PicInPic and Audio clips produce a
 * "Delete_Click" event tagged with a channel name, while Caption and Sticker use dedicated report
 * helpers. Any other clip type gets only the generic report.
 */
package app.reverse.backtool;

import android.content.Context;

import androidx.annotation.NonNull;

import com.eltator.library.video.bean.clip.Audio;
import com.eltator.library.video.bean.clip.Caption;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Master;
import com.eltator.library.video.bean.clip.PicInPic;
import com.eltator.library.video.bean.clip.Sticker;
import com.eltator.vanilla.R;
import com.eltator.vanilla.statistics.module.GradeChannel;
import com.eltator.vanilla.statistics.module.SubChannel;

import java.util.Map;

import app.track.impl.TrackerHub;
import app.util.StringHelpers;
import app.video.util.VideoUtilsKt;
import tool.item.ToolEnvironment;

public class DeleteItem extends AnimatedMenuItem {
    public DeleteItem(Context context,ToolEnvironment menuOp) {
        super(context,menuOp);
    }

    @Override
    public void onMenuClicked(@NonNull Clip selectedClip) {
        // The clip is handed to the editor context before any reporting, so it is registered even
        // for types that send no per-type statistic.
        editorContext.addTrackingItem(selectedClip);
        VideoUtilsKt.reportFunctionSubClick(SubChannel.Delete);
        // name is assigned only in the first three branches and is read only inside them.
        String name;
        if (selectedClip instanceof Master) {
            name = "Main";
            // The explicit put makes the "channel" entry equal name; for example, a
            // picture-in-picture clip yields "PIP".
            Map values = StringHelpers.newHashMapChecked(name, "channel") ;
            values.put("channel",name);
            TrackerHub.INSTANCE.trackValues("Delete_Click", values);
        } else if (selectedClip instanceof PicInPic) {
            name = "PIP";
            Map values = StringHelpers.newHashMapChecked(name, "channel") ;
            values.put("channel",name);
            TrackerHub.INSTANCE.trackValues("Delete_Click", values);
        } else if (selectedClip instanceof Audio) {
            name = "Audio";
            Map values = StringHelpers.newHashMapChecked(name, "channel") ;
            values.put("channel",name);
            TrackerHub.INSTANCE.trackValues("Delete_Click", values);
        } else if (selectedClip instanceof Caption) {
            VideoUtilsKt.reportWordDelete(GradeChannel.Sub);
        } else if (selectedClip instanceof Sticker) {
            VideoUtilsKt.reportLabelDelete(GradeChannel.Sub);
        }
    }

    @Override
    public String getStartPointName() {
        return null;
    }

    @Override
    public int getIconResource() {
        return R.drawable.ic_edit_delete;
    }

    @Override
    public String getName() {
        return context.getResources().getString(R.string.menu_delete);
    }
}
