/*
 * Menu entry whose tap behaviour comes from TrackingAdjustMenuItem. It supplies the fixed start
 * point "TrackController", an icon, a label looked up through StringHelpers with menuContext, and
 * TrackingItem as its fragment class.
 */
package app.reverse.backtool;

import com.eltator.vanilla.R;

import android.content.Context;

import app.util.StringHelpers;
import app.editor.menu.MenuItemLayer;
import tool.item.ToolEnvironment;

public final class TrackControllerMenuItem extends TrackingAdjustMenuItem {
    @Override
    public String getStartPointName() {
        return "TrackController";
    }

    @Override
    public int getIconResource() {
        return 2131230966;
    }

    @Override
    public String getName() {
        return StringHelpers.getStringResource(this.menuContext, 2131821497, "context.resources.getString(R.string.tracking_controller)");
    }

    public TrackControllerMenuItem(Context context, ToolEnvironment toolEnvironment) {
        super(context, toolEnvironment);
    }

    @Override
    public Class<? extends MenuItemLayer> getFragmentClass() {
        // The return type requires TrackingItem to be a MenuItemLayer subtype.
        return TrackingItem.class;
    }
}
