/*
 * Function-menu entry that asks the editor to show its edit menu on click, then reports an Edit
 * sub-click and a FunctionMain_Click event. It has no sub-items, drawer mode or line color.
 */
package tool.function;

import android.content.Context;

import androidx.annotation.Nullable;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.widget.seek.module.thumbnail.normal.DrawerMode;
import com.eltator.vanilla.R;
import com.eltator.vanilla.statistics.module.SubChannel;

import app.track.impl.TrackerHub;
import app.editor.menu.MenuItemListener;
import tool.item.ToolEnvironment;
import app.video.util.VideoUtilsKt;

import java.util.HashMap;
import java.util.List;

public class EditTool extends FunctionTool {

    public EditTool(Context context, ToolEnvironment host) {
        super(context, host);
    }

    @Override
    public String getStartPointName() {
        return "Edit";
    }

    @Override
    public int getIconResource() {
        return R.drawable.ic_main_tab_function_edit;
    }

    @Override
    public String getName() {
        return context.getString(R.string.function_main_add_edit);
    }

    /**
     * The editor menu is shown before either report is sent, and the clip argument is not used.
     */
    @Override
    public void onMenuClicked(@Nullable Clip clip) {
        editorContext.editor.showEditMenu();
        VideoUtilsKt.reportFunctionSubClick(SubChannel.Edit);
        HashMap t=new HashMap();
        t.put("toolName", "Edit");
        TrackerHub.INSTANCE.trackValues("FunctionMain_Click", t);
    }

    @Override
    public List<MenuItemListener> getSubItems() {
        return null;
    }

    /**
     * Zero as an ARGB int is fully transparent, so FunctionTool.createView gives this tool a
     * transparent color line.
     */
    @Override
    public int getColor() {
        return 0;
    }

    @Override
    public DrawerMode getDrawerMode() {
        return null;
    }
}
