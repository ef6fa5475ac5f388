/*
 * Shared parent for the clip menu items. It passes the context and tool environment up to
 * MenuItemLayer, reports grade 4, and flags a click for interception whenever no clip is given.
 */
package app.main.feature.editor.video.menu.item.clip;

import android.content.Context;

import androidx.annotation.Nullable;

import com.eltator.library.video.bean.clip.Clip;

import app.editor.menu.MenuItemLayer;
import app.editor.menu.MenuItemListener;
import tool.item.ToolEnvironment;

public abstract class BaseClipMenuItem extends MenuItemLayer {

    public BaseClipMenuItem(Context context, ToolEnvironment toolEnv
    ) {
        super(context, toolEnv
        );
    }

    @Override
    public int getGrade() {
        return 4;
    }

    // These items need a selected clip; without one the click is intercepted.
    @Override
    public boolean shouldInterceptClick(@Nullable Clip clip, MenuItemListener menuItemListener) {
        return clip == null;
    }

}
