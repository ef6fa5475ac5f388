/*
 * Logs an Audio_Pick_Click event and launches MaterialWarehouseActivity for the MUSIC purpose from
 * the presenter's activity. Its start point name is Pick, and grade 2 comes from MenuItemBase.
 */
package g.p.k.i.c1.w.z.sound;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.vanilla.activity.album.MaterialWarehouseActivity;

import app.track.impl.TrackerHub;
import tool.item.ToolEnvironment;
import app.editor.clip.action.VideoEditSubtitlePresenter;

public class AudioPickMenuItem extends MenuItemBase {

    public AudioPickMenuItem(Context context, ToolEnvironment toolEnv
    ) {
        super(context, toolEnv
        );
    }

    @Override
    public int getIconResource() {
        return 2131231226;
    }

    @Override
    public String getName() {
        return context.getString(2131821171);
    }

    @Override
    public String getStartPointName() {
        return "Pick";
    }

    @Override
    public void onMenuClicked(@Nullable Clip parent) {
        TrackerHub.INSTANCE.track("Audio_Pick_Click");
        VideoEditSubtitlePresenter presenter = (VideoEditSubtitlePresenter) editorSession;
        Activity activity = presenter.activity;
        // The same activity both launches the screen and supplies the title string. The values 1
        // and 102 go unchanged to the companion start method.
        MaterialWarehouseActivity.Companion.start(activity, 1, MaterialWarehouseActivity.PURPOSE_ENUM.MUSIC, activity.getString(2131820985),
                102);
    }
}
