/*
 * Closes a popup's window when run, if one is still showing.
 */
package caption.recognize.popup;

import android.widget.PopupWindow;

public final class DismissPopupRunnable implements Runnable {
    public final CaptionPopupBase owner;

    public DismissPopupRunnable(CaptionPopupBase owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The field is read at run time, so a popup that already closed, leaving the field null,
        // is skipped.
        final PopupWindow popupWindow = owner.popupWindow;
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }
}
