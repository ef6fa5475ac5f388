/*
 * Logs an Audio_Link_Click event, then asks the editor session, cast to
 * VideoEditSubtitlePresenter, to open the music picker with 101. The pool and local music items
 * make the same call with 0 and 103. Grade 2 comes from MenuItemBase.
 */
package g.p.k.i.c1.w.z.sound;

import android.content.Context;

import androidx.annotation.Nullable;

import com.eltator.library.video.bean.clip.Clip;

import app.track.impl.TrackerHub;
import tool.item.ToolEnvironment;
import app.editor.clip.action.VideoEditSubtitlePresenter;

public class AudioLinkMenuItem extends MenuItemBase {

    public AudioLinkMenuItem(Context context, ToolEnvironment toolEnv
    ) {
        super(context, toolEnv
        );
    }

    @Override
    public int getIconResource() {
        return 2131231231;
    }

    @Override
    public String getName() {
        return context.getString(2131821174);
    }

    @Override
    public String getStartPointName() {
        return null;
    }

    @Override
    public void onMenuClicked(@Nullable Clip parent) {
        TrackerHub.INSTANCE.track("Audio_Link_Click");
        ((VideoEditSubtitlePresenter) editorSession).openMusicPicker(101);
    }
}
