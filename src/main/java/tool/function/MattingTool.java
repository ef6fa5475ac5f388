/*
 * Function-menu entry for matting. A click first checks that memory suffices for human and head
 * recognition, then opens the mask material picker and tags the session AddMatting. With no
 * onMenuClicked of its own, it uses FunctionTool's, which shows this tool through the layer
 * manager. It shares the AudioOffMenuItem and PipMenuItem sub-items and the PIC_IN_PIC drawer mode
 * with PipTool.
 */
package tool.function;

import android.content.Context;
import android.graphics.Color;

import androidx.annotation.Nullable;

import com.eltator.library.recognize.bean.map.feature.FeatureEnum;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.widget.seek.module.thumbnail.normal.DrawerMode;
import com.eltator.vanilla.R;

import app.track.impl.TrackerHub;
import app.video.util.VideoUtils;
import app.stat.event.CurrentTitle;
import app.stat.event.EventReports;
import app.editor.menu.MenuItemListener;
import tool.item.ToolEnvironment;
import g.p.k.i.c1.w.z.sound.AudioOffMenuItem;
import g.p.k.i.c1.w.z.sound.PipMenuItem;
import app.editor.clip.action.VideoEditSubtitlePresenter;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MattingTool extends FunctionTool {

    public MattingTool(Context context, ToolEnvironment host) {
        super(context, host);
    }

    @Override
    public String getStartPointName() {
        return "AddMatting";
    }

    @Override
    public int getIconResource() {
        return R.drawable.ic_menu_function_matting;
    }

    @Override
    public String getName() {
        return context.getString(R.string.matting_title);
    }

    /**
     * Builds fresh items on every call, both from context and layerArgs.
     */
    @Override
    public List<MenuItemListener> getSubItems() {
        List<MenuItemListener> items = new ArrayList<>();
        items.add(new AudioOffMenuItem(context, layerArgs));
        items.add(new PipMenuItem(context, layerArgs));
        return items;
    }

    /**
     * Returns true on both branches. When the memory check for FeatureEnum.HUMAN and HEAD fails,
     * it only shows a toast and tracks nothing. Otherwise it records FunctionMain_Click and opens
     * the mask picker through editorSession, which must be a VideoEditSubtitlePresenter. It then
     * reports the matting import and sets CurrentTitle.sessionTag to AddMatting, matching
     * getStartPointName.
     */
    @Override
    public boolean shouldInterceptClick(@Nullable Clip clip, MenuItemListener sender) {
        if (!VideoUtils.checkMemoryEnough(false, new int[1], FeatureEnum.HUMAN, FeatureEnum.HEAD)) {
            VideoUtils.showToastRes(context, R.string.memory_not_enough_add_hair);
            return true;
        } else {
            HashMap t = new HashMap();
            t.put("toolName", "Matting");
            TrackerHub.INSTANCE.trackValues("FunctionMain_Click", t);
            ((VideoEditSubtitlePresenter) editorSession).openMaskMaterialPicker();
            EventReports.Events events = EventReports.events;
            EventReports.Events.reportMattingImport(true);
            Intrinsics.checkNotNullParameter("AddMatting", "<set-?>");
            CurrentTitle.sessionTag = "AddMatting";
            return true;
        }
    }

    @Override
    public int getColor() {
        return Color.parseColor("#C367B2");
    }

    @Override
    public DrawerMode getDrawerMode() {
        return DrawerMode.PIC_IN_PIC;
    }
}
