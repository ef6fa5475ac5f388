/*
 * Success handler for the sendVerifyCode request made by SendCodeClickListener. On a successful
 * BaseObjModel, it empties passwordInput and starts the timer in loginPopup.listener, and the view
 * changes happen only when that timer exists. Otherwise, the server's responseMsg is shown.
 */
package app.draft.popup;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.material.toast.ToastUtil;
import com.eltator.library.base.net.response.BaseObjModel;

import io.reactivex.functions.Consumer;

// On success clears the input and starts the countdown, otherwise shows the server message.
public final class SendCodeResponseConsumer implements Consumer {
    public final LoginPopup popup;

    public SendCodeResponseConsumer(LoginPopup popup) {
        this.popup = popup;
    }

    @Override
    public final void accept(Object obj) {
        LoginPopup loginPopup = this.popup;
        BaseObjModel it = (BaseObjModel) obj;
        if (it.success()) {
            EditText editText = loginPopup.passwordInput;
            if (editText != null) {
                editText.setText("");
            }
            CountDownTimer countDownTimer = loginPopup.listener;
            // Without a timer, nothing changes on screen beyond the cleared input.
            if (countDownTimer != null) {
                countDownTimer.start();
                // Shows descView, hides titleView and makes clickLayout non-clickable; each view
                // is null-checked separately.
                TextView textView = loginPopup.descView;
                if (textView != null) {
                    textView.setVisibility(View.VISIBLE);
                }
                TextView textView2 = loginPopup.titleView;
                if (textView2 != null) {
                    textView2.setVisibility(View.GONE);
                }
                FrameLayout frameLayout = loginPopup.clickLayout;
                if (frameLayout != null) {
                    frameLayout.setClickable(false);
                }
            }
        } else {
            ToastUtil.showToast(it.responseMsg);
        }
    }
}
