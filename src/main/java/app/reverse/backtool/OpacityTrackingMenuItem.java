/*
 * Transparency entry for tracked items. The inherited shouldInterceptClick opens the tracking
 * preview, and this class gives it OpacityMenuItem as its pending layer class and supplies the
 * transparency label.
 */
package app.reverse.backtool;

import com.eltator.vanilla.R;

import android.content.Context;

import app.util.StringHelpers;
import app.editor.menu.MenuItemLayer;
import tool.item.ToolEnvironment;

public final class OpacityTrackingMenuItem extends TrackingAdjustMenuItem {
    public OpacityTrackingMenuItem(Context context, ToolEnvironment menuOp) {
        super(context, menuOp);
    }

    @Override
    public Class<? extends MenuItemLayer> getFragmentClass() {
        return OpacityMenuItem.class;
    }

    @Override
    public String getName() {
        return StringHelpers.getStringResource(menuContext, R.string.transparency, "context.resources.getString(R.string.transparency)");
    }

    @Override
    public String getStartPointName() {
        // The start point name is empty, as in the other tracking adjust entries.
        return "";
    }

    @Override
    public int getIconResource() {
        return R.drawable.ic_editor_menu_opacity;
    }


}
