/*
 * Menu entry whose tap behaviour comes from TrackingAdjustMenuItem. It gives an empty start point,
 * the same icon and label resources as VolumeEditMenuItem, and that class as its fragment class.
 */
package app.reverse.backtool;

import com.eltator.vanilla.R;

import android.content.Context;

import app.util.StringHelpers;
import app.editor.menu.MenuItemLayer;
import tool.item.ToolEnvironment;

public final class VolumeEntryMenuItem extends TrackingAdjustMenuItem {
    @Override
    public String getStartPointName() {
        return "";
    }

    @Override
    public int getIconResource() {
        return 2131231374;
    }

    @Override
    public String getName() {
        return StringHelpers.getStringResource(this.menuContext, 2131821581, "context.resources.getString(R.string.volumn)");
    }

    public VolumeEntryMenuItem(Context context, ToolEnvironment toolEnvironment) {
        super(context, toolEnvironment);
    }

    @Override
    public Class<? extends MenuItemLayer> getFragmentClass() {
        // The signature requires VolumeEditMenuItem to be a MenuItemLayer subtype.
        return VolumeEditMenuItem.class;
    }
}
