/*
 * Listener on the code input that passes the completed code to WaitCodeFragment.signUp, together
 * with the phone number captured at construction.
 */
package app.verification.fragment;

import com.dalimao.corelibrary.VerificationCodeInput;
import com.eltator.vanilla.activity.verification.fragment.WaitCodeFragment;

public final class SignUpCodeInputListener implements VerificationCodeInput.Listener {
    public final String phoneNumber;
    public final WaitCodeFragment fragment;

    public SignUpCodeInputListener(String phoneNumber, WaitCodeFragment fragment) {
        this.phoneNumber = phoneNumber;
        this.fragment = fragment;
    }

    @Override
    public final void onComplete(String it) {
        String phoneNumber = this.phoneNumber;
        // With a null number the completed code is dropped and no sign-up starts.
        if (phoneNumber != null) {
            // The number and code are handed to the fragment's sign-up.
            fragment.signUp(phoneNumber, it);
        }
    }
}
