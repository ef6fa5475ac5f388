/*
 * Video matrix entry: a click asks the action listener to open the video matrix for the clicked
 * clip, and shouldInterceptClick returns true only when no clip is given.
 */
package app.reverse.backtool;

import com.eltator.vanilla.R;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.editor.clip.action.VideoEditSubtitlePresenter;
import app.editor.menu.MenuItemListener;
import tool.item.ToolEnvironment;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Video;

public class VideoMenuItem extends AnimatedMenuItem {
    public VideoMenuItem(Context context, ToolEnvironment toolEnvironment) {
        super(context, toolEnvironment);
    }

    @Override
    public String getStartPointName() {
        return null;
    }

    @Override
    public int getIconResource() {
        return R.drawable.ic_editor_menu_video_matrix;
    }

    @Override
    public String getName() {
        return context.getString(R.string.video_matrix);
    }

    @Override
    public boolean shouldInterceptClick(@Nullable Clip nativeClip, MenuItemListener menuItem) {
        // Returns true for a null clip and false for any clip.
        return nativeClip == null;

    }

    /**
     * The action listener must be a VideoEditSubtitlePresenter and the clip a Video, or the casts
     * throw ClassCastException.
     */
    @Override
    public void onMenuClicked(@NonNull Clip selectedClip) {
        ((VideoEditSubtitlePresenter) layerManager.actionListener).openVideoMatrix((Video) selectedClip);
    }

}
