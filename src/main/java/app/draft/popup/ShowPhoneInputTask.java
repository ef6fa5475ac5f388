/*
 * Runnable that shows the soft keyboard for a PhoneEditText, passing the LoginPopup's activity to
 * MiscUtils; unlike ShowPhoneKeyboardTask, it targets the phone field, not passwordInput.
 */
package app.draft.popup;

import com.eltator.vanilla.activity.verification.PhoneEditText;
import app.clipboard.MiscUtils;

// Shows the soft keyboard for the phone input.
public final class ShowPhoneInputTask implements Runnable {
    public final LoginPopup popup;
    public final PhoneEditText phoneInput;

    public ShowPhoneInputTask(LoginPopup popup, PhoneEditText phoneInput) {
        this.popup = popup;
        this.phoneInput=phoneInput;
    }

    @Override
    public final void run() {
        LoginPopup loginPopup = this.popup;
        MiscUtils.showKeyboard(loginPopup.activity, this.phoneInput);
    }
}
