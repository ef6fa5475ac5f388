/*
 * Function-menu entry for text. A click shows this tool through the layer manager, and its
 * sub-menu holds the text, two subtitle and caption items. LabelTool extends it and reuses its
 * sub-items, drawer mode and click handling.
 */
package tool.function;

import android.content.Context;

import androidx.annotation.Nullable;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.widget.seek.module.thumbnail.normal.DrawerMode;
import com.eltator.vanilla.R;

import app.track.impl.TrackerHub;
import app.core.VideoUtils;
import app.editor.menu.LayerManager;
import app.editor.menu.MenuItemListener;
import tool.item.ToolEnvironment;
import g.p.k.i.c1.w.z.sound.AddCaptionMenuItem;
import g.p.k.i.c1.w.z.sound.SubtitleMenuItemA;
import g.p.k.i.c1.w.z.sound.SubtitleMenuItemB;
import g.p.k.i.c1.w.z.sound.TextMenuItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WordTool extends FunctionTool {

    public WordTool(Context context, ToolEnvironment host) {
        super(context, host);
    }

    @Override
    public String getStartPointName() {
        return "Word";
    }

    @Override
    public int getIconResource() {
        return R.drawable.ic_menu_function_word;
    }

    @Override
    public String getName() {
        return context.getString(R.string.text);
    }

    /**
     * FunctionMain_Click with toolName Word is recorded only when getName equals the text string.
     * A subclass that returns another name, such as LabelTool, therefore shows the presenter
     * without that event. layerArgs must be a LayerManager.
     */
    @Override
    public void onMenuClicked(@Nullable Clip clip) {
        ((LayerManager) layerArgs).showPresenter(this);
        if (getName().equals(context.getString(R.string.text))) {
            HashMap t = new HashMap();
            t.put("toolName", "Word");
            TrackerHub.INSTANCE.trackValues("FunctionMain_Click", t);
        }
    }

    /**
     * Returns four new items per call in this order, with SubtitleMenuItemB ahead of
     * SubtitleMenuItemA.
     */
    @Override
    public List<MenuItemListener> getSubItems() {
        List<MenuItemListener> items = new ArrayList<>();
        items.add(new TextMenuItem(context, layerArgs));
        items.add(new SubtitleMenuItemB(context, layerArgs));
        items.add(new SubtitleMenuItemA(context, layerArgs));
        items.add(new AddCaptionMenuItem(context, layerArgs));
        return items;
    }

    @Override
    public int getColor() {
        return VideoUtils.getColor(R.color.ev_color_text);
    }

    @Override
    public DrawerMode getDrawerMode() {
        return DrawerMode.PASTER;
    }
}
