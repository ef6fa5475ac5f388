/*
 * Function-menu entry for aspect ratio. A click shows this tool through the layer manager and
 * records Proportion_Click, and its sub-menu offers a free ratio followed by six fixed ratios. It
 * has no drawer mode.
 */
package tool.function;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.widget.seek.module.thumbnail.normal.DrawerMode;
import com.eltator.vanilla.R;

import app.track.impl.TrackerHub;
import app.editor.menu.LayerManager;
import app.editor.menu.MenuItemListener;
import tool.item.ToolEnvironment;
import g.p.k.i.c1.w.z.sound.Ratio16x9MenuItem;
import g.p.k.i.c1.w.z.sound.Ratio1x1MenuItem;
import g.p.k.i.c1.w.z.sound.Ratio3x4MenuItem;
import g.p.k.i.c1.w.z.sound.Ratio4x3MenuItem;
import g.p.k.i.c1.w.z.sound.Ratio6x7MenuItem;
import g.p.k.i.c1.w.z.sound.Ratio9x16MenuItem;
import g.p.k.i.c1.w.z.sound.RatioFreeMenuItem;

import java.util.ArrayList;
import java.util.List;

public class ProportionTool extends FunctionTool {
    public ProportionTool(Context context, ToolEnvironment host) {
        super(context, host);
        new ArrayList<>();
    }

    @Override
    public String getStartPointName() {
        return "Proportion";
    }

    @Override
    public int getIconResource() {
        return R.drawable.ic_menu_function_proportion;
    }

    @Override
    public String getName() {
        return context.getString(R.string.proportion);
    }

    /**
     * This tool sends no FunctionMain_Click event, only Proportion_Click, after the presenter is
     * shown. layerArgs must be a LayerManager.
     */
    @Override
    public void onMenuClicked(@Nullable Clip clip) {
        ((LayerManager) layerArgs).showPresenter(this);
        TrackerHub.INSTANCE.track("Proportion_Click");
    }

    /**
     * Creates seven new items per call in this order: free, 16x9, 9x16, 6x7, 1x1, 3x4, 4x3. Each
     * is built from context and layerArgs.
     */
    @Override
    public List<MenuItemListener> getSubItems() {
        List<MenuItemListener> items = new ArrayList<>();
        items.add(new RatioFreeMenuItem(context, layerArgs));
        items.add(new Ratio16x9MenuItem(context, layerArgs));
        items.add(new Ratio9x16MenuItem(context, layerArgs));
        items.add(new Ratio6x7MenuItem(context, layerArgs));
        items.add(new Ratio1x1MenuItem(context, layerArgs));
        items.add(new Ratio3x4MenuItem(context, layerArgs));
        items.add(new Ratio4x3MenuItem(context, layerArgs));
        return items;
    }

    /**
     * Resolves ev_color_proportion with the context's theme through ResourcesCompat, which falls
     * back to the lookup without a theme on API levels older than 23.
     */
    @Override
    public int getColor() {
        return ResourcesCompat.getColor(context.getResources(), R.color.ev_color_proportion, context.getTheme());
    }

    @Override
    public DrawerMode getDrawerMode() {
        return null;
    }
}
