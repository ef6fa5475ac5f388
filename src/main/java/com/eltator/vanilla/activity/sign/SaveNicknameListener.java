/*
 * When the view it is attached to is pressed, checks the nickname typed on the nickname screen. A
 * valid name goes back to the caller as the activity result; otherwise a toast is shown.
 */
package com.eltator.vanilla.activity.sign;

import android.content.Intent;
import android.view.View;

import com.eltator.vanilla.databinding.ActivityUpdateNicknameBinding;

import app.core.common.util.ui.touch.PressFeedbackListener;
import app.material.toast.ToastUtil;

import kotlin.text.StringsKt;

public final class SaveNicknameListener extends PressFeedbackListener {
    public final ActivityUpdateNicknameBinding binding;
    public final SetNickNameActivity activity;

    @Override
    public void performPress(View v) {
        // Leading and trailing whitespace is removed before any check, so "  Ann  " is saved as
        // "Ann" and a name of only spaces counts as empty.
        CharSequence trimmed = StringsKt.trim((CharSequence) this.binding.nicknameInput.getText().toString());
        String nickName = trimmed.toString();
        boolean isNotEmpty = nickName.length() > 0;
        // The length check uses the trimmed value. 1 to 19 characters pass; an empty or 20+
        // character name shows a toast and keeps the screen open.
        if (isNotEmpty && nickName.length() < 20) {
            Intent data = new Intent();
            data.putExtra("nickName", nickName);
            // -1 is Activity.RESULT_OK; the caller reads the name from the "nickName" extra.
            this.activity.setResult(-1, data);
            this.activity.finishAfterTransition();
        } else {
            ToastUtil.showToast(this.activity.getString(2131821197));
        }

    }

    public SaveNicknameListener(ActivityUpdateNicknameBinding binding, SetNickNameActivity activity) {
        super();
        this.binding = binding;
        this.activity = activity;
    }
}
