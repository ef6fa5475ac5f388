/*
 * Filter entry for tracked items. The inherited shouldInterceptClick opens the tracking preview,
 * and getFragmentClass gives it FilterLayerMenuItem as its pending layer class.
 */
package app.reverse.backtool;

import com.eltator.vanilla.R;

import android.content.Context;

import app.util.StringHelpers;
import app.editor.menu.MenuItemLayer;
import tool.item.ToolEnvironment;

public final class FilterTrackingMenuItem extends TrackingAdjustMenuItem {

    public FilterTrackingMenuItem(Context context, ToolEnvironment menuOp) {
        super(context, menuOp);
    }

    @Override
    public String getStartPointName() {
        // The start point name is empty, as in the other tracking adjust entries.
        return "";
    }

    @Override
    public int getIconResource() {
        return R.drawable.ic_editor_menu_filter;
    }

    @Override
    public String getName() {
        return StringHelpers.getStringResource(menuContext, R.string.filter, "context.resources.getString(R.string.filter)");
    }

    @Override
    public Class<? extends MenuItemLayer> getFragmentClass() {
        return FilterLayerMenuItem.class;
    }
}
