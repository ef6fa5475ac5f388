package app.studio.video.edit.editor.menu.item.submenu;

import android.content.Context;

import app.main.feature.editor.video.menu.item.clip.RotateMenuItem;
import tool.item.ToolEnvironment;

/**
 * First sub menu of the clip's canvas item (SubMenuListItem): rotates the selected clip.
 */
public class PrimarySubMenuItem extends RotateMenuItem {

    public PrimarySubMenuItem(Context context, ToolEnvironment toolEnv) {
        super(context, toolEnv);
    }
}
