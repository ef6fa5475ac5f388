package app.reverse.backtool;

import android.content.Context;

import tool.item.ToolEnvironment;

/**
 * A clip menu item that opens a panel through the layer manager and has no show/hide animation
 * of its own (an item may still turn it on, as OpacityMenuItem does).
 */
public abstract class SimpleMenuItem extends AnimatedMenuItem {

    public SimpleMenuItem(Context context, ToolEnvironment menuOp) {
        super(context, menuOp);
    }
}
