package app.studio.video.edit.editor.menu.item.submenu;

import android.content.Context;

import app.main.feature.editor.video.menu.item.clip.FlipMenuItem;
import tool.item.ToolEnvironment;

/**
 * Second sub menu of the clip's canvas item (SubMenuListItem): flips the selected clip.
 */
public class SecondarySubMenuItem extends FlipMenuItem {

    public SecondarySubMenuItem(Context context, ToolEnvironment toolEnv) {
        super(context, toolEnv);
    }
}
