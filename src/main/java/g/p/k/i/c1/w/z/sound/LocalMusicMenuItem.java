/*
 * This final class asks the editor session, cast to VideoEditSubtitlePresenter, to open the music
 * picker with 103 and logs no tracking event. Unlike its siblings, it reads its label from
 * R.string.music_local instead of a raw id. Its start point name is Local.
 */
package g.p.k.i.c1.w.z.sound;

import android.content.Context;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.vanilla.R;

import tool.item.ToolEnvironment;
import app.editor.clip.action.VideoEditSubtitlePresenter;

public final class LocalMusicMenuItem extends MenuItemBase {

    public LocalMusicMenuItem(final Context context, final ToolEnvironment menuOp) {
        super(context, menuOp
        );
    }

    @Override
    public int getIconResource() {
        return 2131231233;
    }

    @Override
    public String getName() {
        return context.getString(R.string.music_local);
    }

    @Override
    public String getStartPointName() {
        return "Local";
    }

    @Override
    public void onMenuClicked(final Clip parent) {
        ((VideoEditSubtitlePresenter) editorSession).openMusicPicker(103);
    }

}
