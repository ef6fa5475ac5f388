/*
 * Runnable for SetNickNameActivity that asks the input method service to show the soft keyboard
 * for the nickname field of the captured binding.
 */
package app.login.qq;

import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.eltator.vanilla.activity.sign.SetNickNameActivity;
import com.eltator.vanilla.databinding.ActivityUpdateNicknameBinding;

import kotlin.jvm.internal.Intrinsics;

public final class ShowKeyboardRunnable implements Runnable {
    public final SetNickNameActivity activity;
    public final ActivityUpdateNicknameBinding binding;

    public ShowKeyboardRunnable(SetNickNameActivity setNickNameActivity, ActivityUpdateNicknameBinding activityUpdateNicknameBinding) {
        this.activity = setNickNameActivity;
        this.binding = activityUpdateNicknameBinding;
    }

    @Override
    public final void run() {
        SetNickNameActivity setNickNameActivity = this.activity;
        ActivityUpdateNicknameBinding activityUpdateNicknameBinding = this.binding;
        Intrinsics.checkNotNullParameter(setNickNameActivity, "this$0");
        Intrinsics.checkNotNullParameter(activityUpdateNicknameBinding, "$binding");
        // showSoftInput acts only on a view that can hold focus in the active window, so this
        // should run once the nickname field is attached and focusable; a flag of 0 requests the
        // keyboard with no extra options.
        EditText nicknameInput = activityUpdateNicknameBinding.nicknameInput;
        ((InputMethodManager) setNickNameActivity.getSystemService("input_method")).showSoftInput(nicknameInput, 0);
    }
}
