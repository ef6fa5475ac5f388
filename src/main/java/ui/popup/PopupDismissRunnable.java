/*
 * Posted by BasePopup.postDismiss. It dismisses the owner's window only if that window is still
 * set when the main handler runs it.
 */
package ui.popup;

import android.widget.PopupWindow;

/**
 * 异步销毁popupWindow
 */
public final class PopupDismissRunnable implements Runnable {

    public final BasePopup owner;

    public PopupDismissRunnable(BasePopup owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        PopupWindow popupWindow = this.owner.popupWindow;
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }
}
