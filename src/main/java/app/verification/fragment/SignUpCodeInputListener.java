package app.verification.fragment;

import com.dalimao.corelibrary.VerificationCodeInput;
import com.eltator.vanilla.activity.verification.fragment.WaitCodeFragment;
import com.eltator.vanilla.activity.verification.fragment.WaitCodeFragment$signUp$1;

import g.q.a.a_2;

public final class SignUpCodeInputListener implements VerificationCodeInput.c_2 {
    public final String phoneNumber;
    public final WaitCodeFragment fragment;

    public SignUpCodeInputListener(String phoneNumber, WaitCodeFragment fragment) {
        this.phoneNumber = phoneNumber;
        this.fragment = fragment;
    }

    @Override
    public final void a(String it) {
        String phoneNumber = this.phoneNumber;
        // Without a phone number the entered code is ignored silently.
        if (phoneNumber != null) {
            // The number, code and fragment are handed to WaitCodeFragment$signUp$1.
            a_2.s1(a_2.g(), null, null, new WaitCodeFragment$signUp$1(phoneNumber, it, fragment, null), 3, null);
        }
    }
}
