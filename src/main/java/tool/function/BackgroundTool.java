/*
 * Function-menu entry that opens a background color menu directly on click instead of a sub-menu,
 * so it returns no sub-items and no drawer mode.
 */
package tool.function;

import android.content.Context;

import androidx.annotation.Nullable;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.widget.seek.module.thumbnail.normal.DrawerMode;
import com.eltator.vanilla.R;

import app.track.impl.TrackerHub;
import app.core.VideoUtils;
import app.editor.clip.action.EditorActionListener;
import app.editor.menu.MenuItemListener;
import tool.item.ToolEnvironment;
import video.menu.background.color.BackgroundColorMenu;

import java.util.HashMap;
import java.util.List;

public class BackgroundTool extends FunctionTool {

    public BackgroundTool(Context context, ToolEnvironment host) {
        super(context, host);
    }

    @Override
    public String getStartPointName() {
        return "BG";
    }

    @Override
    public int getIconResource() {
        return R.drawable.ic_menu_function_background;
    }

    @Override
    public String getName() {
        return context.getString(R.string.background);
    }

    /**
     * Passes the display name, layerManager, editorContext and editorSession to
     * BackgroundColorMenu. editorSession must be an EditorActionListener, or the cast throws
     * ClassCastException. The layer is shown before FunctionMain_Click with toolName BG is
     * recorded.
     */
    @Override
    public void onMenuClicked(@Nullable Clip clip) {
        layerManager.showLayer(new BackgroundColorMenu(getName(), layerManager, editorContext, (EditorActionListener) editorSession));
        HashMap t=new HashMap();
        t.put("toolName", "BG");
        TrackerHub.INSTANCE.trackValues("FunctionMain_Click", t);
    }

    @Override
    public List<MenuItemListener> getSubItems() {
        return null;
    }

    /**
     * Resolves ev_color_background through VideoUtils, and FunctionTool.createView paints the
     * tool's color line with it.
     */
    @Override
    public int getColor() {
        return VideoUtils.getColor(R.color.ev_color_background);
    }

    @Override
    public DrawerMode getDrawerMode() {
        return null;
    }
}
