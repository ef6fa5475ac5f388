package app.studio.video.edit.editor.menu.item.submenu;

import android.content.Context;

import app.main.feature.editor.video.menu.item.clip.VideoMenuItem;
import tool.item.ToolEnvironment;

/**
 * Third sub menu of the clip's canvas item (SubMenuListItem): opens the video matrix (crop) of the
 * selected clip; it has the canvas item's icon.
 */
public class VideoSubMenuItem extends VideoMenuItem {

    public VideoSubMenuItem(Context context, ToolEnvironment toolEnv) {
        super(context, toolEnv);
    }
}
