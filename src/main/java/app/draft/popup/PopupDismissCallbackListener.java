/*
 * LoginPopup dismiss handler; the popup's agreed flag, read at dismiss time, decides whether the
 * callback fires.
 */
package app.draft.popup;

import android.widget.PopupWindow;

import kotlin.jvm.functions.Function0;

// Restores the window alpha and runs the callback unless the user agreed.
public final class PopupDismissCallbackListener implements PopupWindow.OnDismissListener {
    public final LoginPopup popup;
    public final Function0 callback;

    public PopupDismissCallbackListener(LoginPopup popup, Function0 callback) {
        this.popup = popup;
        this.callback = callback;
    }

    @Override
    public final void onDismiss() {
        LoginPopup loginPopup = this.popup;
        Function0 function0 = this.callback;
        loginPopup.setWindowAlpha(1.0f);
        if (!loginPopup.agreed && function0 != null) {
            function0.invoke();
        }
        // Cleared after the callback, so the callback still finds the old window reference on the
        // popup.
        loginPopup.popupWindow = null;
    }
}
