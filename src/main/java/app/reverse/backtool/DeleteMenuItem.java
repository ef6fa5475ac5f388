/*
 * Delete entry that does its work in shouldInterceptClick rather than in a click handler. When the
 * editor has a tracking pair, it hands the origin clip of the pair's second element to
 * addTrackingItem and then calls removeClip with null. When there is no pair it does nothing. It
 * returns true in both cases.
 */
package app.reverse.backtool;

import com.eltator.vanilla.R;

import android.content.Context;
import android.util.Pair;

import app.util.StringHelpers;
import app.editor.menu.MenuItemListener;
import tool.item.ToolEnvironment;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.tracking.AbsTracking3DItem;

public final class DeleteMenuItem extends AnimatedMenuItem {
    public final Context menuContext;

    public DeleteMenuItem(Context context, ToolEnvironment toolEnvironment) {
        super(context, toolEnvironment);
        this.menuContext = context;
    }

    @Override
    public String getStartPointName() {
        return "";
    }

    @Override
    public int getIconResource() {
        return R.drawable.ic_editor_menu_matting_delete;
    }

    @Override
    public String getName() {
        return StringHelpers.getStringResource(menuContext, R.string.del, "context.resources.getString(R.string.del)");
    }

    @Override
    public boolean shouldInterceptClick(Clip nativeClip, MenuItemListener menuItem) {
        // The second element of the pair must be an AbsTracking3DItem, or the cast below throws
        // ClassCastException.
        Pair selectedTrackingItems = editorContext.getTrackingPair();
        if (selectedTrackingItems == null) {
            return true;
        } else {
            editorContext.addTrackingItem(((AbsTracking3DItem) selectedTrackingItems.second).getOriginClip());
            editorContext.removeClip(null);
            return true;
        }
    }
}
