/*
 * Base for the function-menu tools. Subclasses supply their sub-items, line color and drawer mode,
 * and this class paints that color into the tool's view and reports grade 1 unless a subclass
 * overrides it.
 */
package tool.function;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.widget.seek.module.thumbnail.normal.DrawerMode;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.video.widget.ColorLine;

import app.editor.menu.LayerManager;
import app.editor.menu.MenuItemLayer;
import app.editor.menu.MenuItemListener;
import tool.item.ToolEnvironment;

import java.util.List;

/**
 * 功能菜单的item
 * 由各个功能菜单继承
 */
public abstract class FunctionTool extends MenuItemLayer {
    public List<MenuItemListener> subItems;

    public FunctionTool(Context context, ToolEnvironment host) {
        super(context ,host);
    }

    @Override
    public int getGrade() {
        return 1;
    }

    /**
     * The default click shows this tool through layerArgs, which must be a LayerManager or the
     * cast throws ClassCastException.
     */
    @Override
    public void onMenuClicked(@Nullable Clip clip) {
        ((LayerManager) layerArgs).showPresenter(this);
    }

    public abstract List<MenuItemListener> getSubItems();

    public abstract int getColor();

    public abstract DrawerMode getDrawerMode();

    /**
     * Relies on super.createView returning a ViewGroup that contains a ColorLine with id
     * baseColorLine. Otherwise the cast fails or setColor is called on null.
     */
    @Override
    public View createView() {
        ViewGroup menu = (ViewGroup) super.createView();
        ColorLine line = menu.findViewById(R.id.baseColorLine);
        line.setColor(getColor());
        return menu;
    }
}
