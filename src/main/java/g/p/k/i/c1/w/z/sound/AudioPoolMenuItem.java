/*
 * Logs an Audio_Pool_Click event and asks the editor session, cast to VideoEditSubtitlePresenter,
 * to open the music picker with 0. The link and local music items pass 101 and 103 to that call
 * instead. Its start point name is Pool.
 */
package g.p.k.i.c1.w.z.sound;

import android.content.Context;

import androidx.annotation.Nullable;

import com.eltator.library.video.bean.clip.Clip;

import app.track.impl.TrackerHub;
import tool.item.ToolEnvironment;
import app.editor.clip.action.VideoEditSubtitlePresenter;

public class AudioPoolMenuItem extends MenuItemBase {

    public AudioPoolMenuItem(Context context, ToolEnvironment toolEnv
    ) {
        super(context, toolEnv
        );
    }

    @Override
    public int getIconResource() {
        return 2131231230;
    }

    @Override
    public String getName() {
        return context.getString(2131821173);
    }

    @Override
    public String getStartPointName() {
        return "Pool";
    }

    @Override
    public void onMenuClicked(@Nullable Clip parent) {
        TrackerHub.INSTANCE.track("Audio_Pool_Click");
        ((VideoEditSubtitlePresenter) editorSession).openMusicPicker(0);
    }
}
