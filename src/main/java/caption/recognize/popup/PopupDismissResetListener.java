/*
 * Nulls a tip popup's window field when it is dismissed; CaptionTipPopup.show checks that field
 * before it builds a new popup.
 */
package caption.recognize.popup;

import android.widget.PopupWindow;

public final class PopupDismissResetListener implements PopupWindow.OnDismissListener {
    public final CaptionTipPopup owner;

    public PopupDismissResetListener(CaptionTipPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss() {
        owner.popupWindow = null;
    }
}
