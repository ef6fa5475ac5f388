/*
 * Keeps a popup window and the view it anchors to, on top of a PopupWindowHelper constructed with
 * null.
 */
package app.popup.listener;

import android.view.View;
import android.widget.PopupWindow;


import ui.popup.PopupWindowHelper;

public class PopupHolder extends PopupWindowHelper {
    public PopupWindow popupWindow;
    public View anchorView;

    protected PopupHolder() {
        super(null);
    }
}
