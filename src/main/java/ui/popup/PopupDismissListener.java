/*
 * Clears the owner's popupWindow when the window closes, so later postDismiss calls find nothing
 * to dismiss.
 */
package ui.popup;

import android.widget.PopupWindow;

public final class PopupDismissListener implements PopupWindow.OnDismissListener {

    public final BasePopup owner;

    public PopupDismissListener(BasePopup owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss() {
        this.owner.popupWindow = null;
    }
}
