/*
 * Tab entry on TrackingAdjustMenuItem whose content class is BeautyMenuItem, returned by
 * getFragmentClass. It shows the beauty icon, has an empty start point name, and loads its label
 * from a numeric string resource id.
 */
package app.reverse.backtool;

import android.content.Context;

import com.eltator.vanilla.R;

import app.editor.menu.MenuItemLayer;
import tool.item.ToolEnvironment;

public final class BeautyTabMenuItem extends TrackingAdjustMenuItem {
    public BeautyTabMenuItem(Context context, ToolEnvironment op) {
        super(context, op);
    }

    @Override
    public String getName() {
        return context.getResources().getString(2131820654);
    }

    @Override
    public int getIconResource() {
        return R.drawable.ic_beauty_new;
    }

    @Override
    public String getStartPointName() {
        return "";
    }

    @Override
    public Class<? extends MenuItemLayer> getFragmentClass() {
        return BeautyMenuItem.class;
    }

}
