/*
 * Shared parent for the sound menu items. It passes the context and tool environment to
 * MenuItemLayer and reports grade 2.
 */
package g.p.k.i.c1.w.z.sound;

import android.content.Context;

import app.editor.menu.MenuItemLayer;
import tool.item.ToolEnvironment;

public abstract class MenuItemBase extends MenuItemLayer {

    public MenuItemBase(Context context, ToolEnvironment toolEnv
    ) {
        super(context, toolEnv
        );
    }

    @Override
    public int getGrade() {
        return 2;
    }
}
