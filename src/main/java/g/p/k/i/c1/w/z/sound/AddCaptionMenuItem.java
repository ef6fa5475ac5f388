/*
 * Adds a caption and opens its editor. On click it logs a Word_Add_Click event tagged with the Sub
 * grade channel. It then creates the caption through a synced CaptionAdder named from a resource
 * string, empties the caption's text and shows the caption editor for it.
 */
package g.p.k.i.c1.w.z.sound;

import android.content.Context;

import androidx.annotation.Nullable;

import com.eltator.library.video.bean.clip.Caption;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.vanilla.statistics.module.GradeChannel;

import app.track.impl.TrackerHub;
import app.core.VideoUtils;
import app.video.edit.action.CaptionAdder;
import tool.item.ToolEnvironment;
import app.editor.clip.action.VideoEditSubtitlePresenter;

import java.util.HashMap;

public class AddCaptionMenuItem extends MenuItemBase {

    public AddCaptionMenuItem(final Context context, final ToolEnvironment menuOp) {
        super(context, menuOp
        );
    }

    @Override
    public int getIconResource() {
        return 2131231083;
    }

    @Override
    public String getName() {
        return context.getString(2131820574);
    }

    @Override
    public String getStartPointName() {
        return null;
    }

    @Override
    public void onMenuClicked(@Nullable Clip parent) {
        GradeChannel channel = GradeChannel.Sub;
        HashMap<String, String> map = new HashMap<>();
        map.put("channel", channel.name());
        TrackerHub.INSTANCE.trackValues("Word_Add_Click", map);
        String captionName = VideoUtils.appContext.getString(2131820891);
        // The result of runSynced is cast to Caption, so the CaptionAdder action must produce a
        // Caption or this line throws ClassCastException.
        final Caption caption = (Caption) editorContext.syncController.runSynced(new CaptionAdder(editorContext, captionName, null));
        // The text is cleared after creation and before the editor opens, so the editor starts on
        // a caption with no text.
        caption.setText("");
        ((VideoEditSubtitlePresenter) editorSession).showCaptionEditor(caption, true, editorContext);
    }
}
