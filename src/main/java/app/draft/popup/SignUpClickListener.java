/*
 * Sign-up handler for LoginPopup. It hides the keyboard, then checks the phone, the password
 * length and the agreement button in that order, and shows a separate message for the first check
 * that fails. Only when all three pass does it launch signUp in a MainScope coroutine, passing the
 * callback through unchanged. Every failure path leaves the popup open.
 */
package app.draft.popup;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import app.clipboard.MiscUtils;
import app.material.toast.ToastUtil;
import app.core.VideoUtils;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.draft.pop.LoginPopupSignUpKt;
import com.eltator.vanilla.activity.verification.PhoneEditText;
import com.eltator.vanilla.widget.image.CheckableImageButton;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;

// Validates phone, password and agreement, then starts the sign up.
public final class SignUpClickListener implements View.OnClickListener {
    public final LoginPopup popup;
    public final PhoneEditText phoneInput;
    public final CheckableImageButton agreeCheckBox;
    public final Function0 callback;

    public SignUpClickListener(LoginPopup popup, PhoneEditText phoneInput, CheckableImageButton agreeCheckBox, Function0 callback) {
        this.popup = popup;
        this.phoneInput = phoneInput;
        this.agreeCheckBox = agreeCheckBox;
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        LoginPopup loginPopup = this.popup;
        PhoneEditText phoneEditText = this.phoneInput;
        CheckableImageButton checkableImageButton = this.agreeCheckBox;
        Function0 function0 = this.callback;
        // The keyboard is hidden before validation, so it is down even when a toast appears.
        MiscUtils.hideKeyboard(loginPopup.activity, loginPopup.passwordInput);
        String phoneText = phoneEditText == null ? null : phoneEditText.getPhoneText();
        EditText editText = loginPopup.passwordInput;
        // The password is read as typed, without trimming, so spaces count toward its length.
        String valueOf = String.valueOf(editText == null ? null : editText.getText());
        boolean z = !(phoneText.length() == 0) && loginPopup.isValidPhone(phoneText);
        if (z) {
            // At least four characters are needed: "abc" (3) gets register_password_tip, while
            // "abcd" (4) moves on to the agreement check.
            if (!(valueOf.length() == 0) && valueOf.length() >= 4) {
                // A missing agreement button counts as not agreed and blocks sign-up with the
                // agree tip.
                if (checkableImageButton == null || !checkableImageButton.isChecked()) {
                    ToastUtil.showToast(VideoUtils.getStringRes(R.string.login_agree_check_tip));
                } else {
                    // Reached only when all three checks pass. signUp receives the popup, phone,
                    // password and callback.
                    BuildersKt.launch(CoroutineScopeKt.MainScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                            (scope, continuation) -> LoginPopupSignUpKt.signUp(loginPopup, phoneText, valueOf, function0, continuation));
                }
            } else {
                Context context = null;
                if (phoneEditText != null) {
                    context = phoneEditText.getContext();
                }
                Toast.makeText(context, R.string.register_password_tip, Toast.LENGTH_SHORT).show();
            }
        } else {
            // Phone failures are reported first, before the password is looked at.
            Context context = null;
            if (phoneEditText != null) {
                context = phoneEditText.getContext();
            }
            Toast.makeText(context, R.string.error_phone, Toast.LENGTH_SHORT).show();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
