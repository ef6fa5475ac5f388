/*
 * Function-menu entry for picture in picture. A click shows this tool through the layer manager,
 * and the intercept hook opens the material picker and tags the session AddPIP. Its sub-items and
 * PIC_IN_PIC drawer mode match MattingTool's, but it has no start point name and no memory check.
 */
package tool.function;

import android.content.Context;

import androidx.annotation.Nullable;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.widget.seek.module.thumbnail.normal.DrawerMode;
import com.eltator.vanilla.R;
import com.eltator.vanilla.statistics.module.GradeChannel;

import app.track.impl.TrackerHub;
import app.core.VideoUtils;
import app.stat.event.CurrentTitle;
import app.editor.menu.LayerManager;
import app.editor.menu.MenuItemListener;
import tool.item.ToolEnvironment;
import g.p.k.i.c1.w.z.sound.AudioOffMenuItem;
import g.p.k.i.c1.w.z.sound.PipMenuItem;
import app.video.util.VideoUtilsKt;
import app.editor.clip.action.VideoEditSubtitlePresenter;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PipTool extends FunctionTool {

    public PipTool(Context context, ToolEnvironment host) {
        super(context, host);
    }

    @Override
    public String getStartPointName() {
        return null;
    }

    @Override
    public int getIconResource() {
        return R.drawable.ic_menu_function_pip;
    }

    @Override
    public String getName() {
        return context.getString(R.string.picture_in_picture);
    }

    /**
     * Same as the FunctionTool default, so layerArgs must be a LayerManager.
     */
    @Override
    public void onMenuClicked(@Nullable Clip clip) {
        ((LayerManager) layerArgs).showPresenter(this);
    }

    @Override
    public List<MenuItemListener> getSubItems() {
        List<MenuItemListener> items = new ArrayList<>();
        items.add(new AudioOffMenuItem(context, layerArgs));
        items.add(new PipMenuItem(context, layerArgs));
        return items;
    }

    /**
     * Always returns true. It records FunctionMain_Click with toolName PIP, opens the picker
     * through editorSession, which must be a VideoEditSubtitlePresenter, and reports a
     * main-channel import click. CurrentTitle.sessionTag is set to AddPIP last.
     */
    @Override
    public boolean shouldInterceptClick(@Nullable Clip clip, MenuItemListener sender) {
        HashMap t=new HashMap();
        t.put("toolName", "PIP");
        TrackerHub.INSTANCE.trackValues("FunctionMain_Click", t);
        ((VideoEditSubtitlePresenter)editorSession).openMaterialPicker();
        VideoUtilsKt.reportPipImportClick(GradeChannel.Main);
        Intrinsics.checkNotNullParameter("AddPIP", "<set-?>");
        CurrentTitle.sessionTag = "AddPIP";
        return true;
    }

    /**
     * Reads ev_color_pip through the appContext held by VideoUtils rather than this tool's own
     * context.
     */
    @Override
    public int getColor() {
        return VideoUtils.appContext.getColor(R.color.ev_color_pip);
    }

    @Override
    public DrawerMode getDrawerMode() {
        return DrawerMode.PIC_IN_PIC;
    }
}
