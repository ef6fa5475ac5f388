/*
 * Opens the video matrix for the selected clip. On click it casts the editor session to
 * VideoEditSubtitlePresenter and passes it the clip. Like its parent, it intercepts the click when
 * no clip is given.
 */
package app.main.feature.editor.video.menu.item.clip;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Video;

import app.editor.menu.MenuItemListener;
import tool.item.ToolEnvironment;
import app.editor.clip.action.VideoEditSubtitlePresenter;

public class VideoMenuItem extends BaseClipMenuItem {

    public VideoMenuItem(Context context, ToolEnvironment toolEnv
    ) {
        super(context, toolEnv
        );
    }

    @Override
    public int getIconResource() {
        return 2131231335;
    }

    @Override
    public String getName() {
        return context.getString(2131821115);
    }

    @Override
    public String getStartPointName() {
        return null;
    }

    @Override
    public boolean shouldInterceptClick(@Nullable Clip clip, MenuItemListener menuItemListener) {
        return clip == null;
    }

    /**
     * Both casts throw ClassCastException if the clip is not a Video or the session is not a
     * VideoEditSubtitlePresenter, so this item only works for video clips.
     */
    @Override
    public void onMenuClicked(@NonNull Clip clip) {
        ((VideoEditSubtitlePresenter) editorSession).openVideoMatrix((Video) clip);
    }
}
