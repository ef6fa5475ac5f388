/*
 * Transparency entry for tracked items that gives the inherited preview TransparencyItem as its
 * pending layer class. It has the same label and icon as OpacityTrackingMenuItem and differs from
 * it only in that class.
 */
package app.reverse.backtool;

import com.eltator.vanilla.R;

import android.content.Context;

import app.util.StringHelpers;
import app.editor.menu.MenuItemLayer;
import tool.item.ToolEnvironment;

public final class TransparencyTrackingMenuItem extends TrackingAdjustMenuItem {

    public TransparencyTrackingMenuItem(Context context, ToolEnvironment menuOp) {
        super(context, menuOp);
    }

    @Override
    public String getStartPointName() {
        // The start point name is empty, as in the other tracking entries.
        return "";
    }

    @Override
    public int getIconResource() {
        return R.drawable.ic_editor_menu_opacity;
    }

    @Override
    public String getName() {
        return StringHelpers.getStringResource(menuContext, R.string.transparency, "context.resources.getString(R.string.transparency)");

    }

    @Override
    public Class<? extends MenuItemLayer> getFragmentClass() {
        return TransparencyItem.class;
    }


}
