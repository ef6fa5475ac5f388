/*
 * Runnable posted by SendCodeClickListener 100 ms after a valid send-code click; it reads
 * passwordInput at run time and shows the keyboard for it.
 */
package app.draft.popup;

import android.widget.EditText;

import app.clipboard.MiscUtils;

public final class ShowPhoneKeyboardTask implements Runnable {
    public final LoginPopup popup;

    public ShowPhoneKeyboardTask(LoginPopup popup) {
        this.popup = popup;
    }

    @Override
    public final void run() {
        LoginPopup loginPopup = this.popup;
        EditText editText = loginPopup.passwordInput;
        MiscUtils.showKeyboard(loginPopup.activity, editText);
    }
}
