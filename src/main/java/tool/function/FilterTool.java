/*
 * Function-menu entry that opens the filter layer on click and always reports the filter click on
 * the main channel, whatever clip is passed in. It has no sub-items or drawer mode.
 */
package tool.function;

import android.content.Context;

import androidx.annotation.Nullable;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.statistics.channel.ClipChannel;
import com.eltator.library.video.widget.seek.module.thumbnail.normal.DrawerMode;
import com.eltator.vanilla.R;

import app.track.impl.TrackerHub;
import app.core.VideoUtils;
import app.editor.menu.LayerFactory;
import app.editor.menu.MenuItemListener;
import tool.item.ToolEnvironment;
import app.video.util.VideoUtilsKt;

import java.util.HashMap;
import java.util.List;

public class FilterTool extends FunctionTool{
    public FilterTool(Context context, ToolEnvironment host) {
        super(context ,host);
    }

    @Override
    public String getStartPointName() {
        return null;
    }

    @Override
    public int getIconResource() {
        return R.drawable.ic_menu_function_filter;
    }

    @Override
    public String getName() {
        return context.getString(R.string.filter);
    }

    /**
     * Unlike AdjustTool, this method makes no selection check. ClipChannel.Main is reported every
     * time, after the layer is created and before FunctionMain_Click with toolName Filter is
     * recorded.
     */
    @Override
    public void onMenuClicked(@Nullable Clip clip) {
        LayerFactory.createFilterLayer(getName(), layerManager);
        VideoUtilsKt.reportFilterClick(ClipChannel.Main);
        HashMap t=new HashMap();
        t.put("toolName", "Filter");
        TrackerHub.INSTANCE.trackValues("FunctionMain_Click", t);
    }

    @Override
    public List<MenuItemListener> getSubItems() {
        return null;
    }

    /**
     * Read from ev_color_filter through VideoUtils for the color line that FunctionTool.createView
     * draws.
     */
    @Override
    public int getColor() {
        return VideoUtils.getColor(R.color.ev_color_filter);
    }

    @Override
    public DrawerMode getDrawerMode() {
        return null;
    }
}
