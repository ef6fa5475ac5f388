/*
 * Function-menu entry that opens the adjust layer on click and, when a Master or PicInPic clip is
 * selected, reports an adjust click for that clip's channel. It has no sub-items, start point name
 * or drawer mode, and its color line comes from the ev_color_adjust resource.
 */
package tool.function;

import android.content.Context;

import androidx.annotation.Nullable;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Master;
import com.eltator.library.video.bean.clip.PicInPic;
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

public class AdjustTool extends FunctionTool {

    public AdjustTool(Context context, ToolEnvironment host) {
        super(context, host);
    }

    @Override
    public String getStartPointName() {
        return null;
    }

    @Override
    public int getIconResource() {
        return R.drawable.ic_menu_function_adjust;
    }

    @Override
    public String getName() {
        return context.getString(R.string.adjust);
    }

    /**
     * The clip argument is not used. FunctionMain_Click is recorded and the layer is created
     * before the selection is read from editorContext. An unselected clip, or a selected one that
     * is neither Master nor PicInPic, ends the method with no channel report.
     */
    @Override
    public void onMenuClicked(@Nullable Clip clip) {
        HashMap t = new HashMap();
        t.put("toolName", "Adjust");
        TrackerHub.INSTANCE.trackValues("FunctionMain_Click", t);
        LayerFactory.createAdjustLayer(getName(), layerManager);
        Clip clip2 = editorContext.getCurrentClip();
        if (editorContext.isClipSelected(clip2)) {
            ClipChannel clipChannel;
            if (clip2 instanceof Master) {
                clipChannel = ClipChannel.Main;
            } else if (clip2 instanceof PicInPic) {
                clipChannel = ClipChannel.PIP;
            } else {
                return;
            }
            VideoUtilsKt.reportAdjustClick(clipChannel);
        }
    }

    @Override
    public List<MenuItemListener> getSubItems() {
        return null;
    }

    @Override
    public int getColor() {
        return VideoUtils.getColor(R.color.ev_color_adjust);
    }

    @Override
    public DrawerMode getDrawerMode() {
        return null;
    }
}
