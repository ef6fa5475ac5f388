/*
 * Screen where the user waits for and enters a verification code. onCreate reads the phone number,
 * sends the first code request and starts a 60-second countdown. When the countdown ends, the
 * resend text becomes a click target that restarts the timer, clears the code boxes and requests a
 * new code. Completing the code and pressing close are handled by listeners that receive this
 * activity.
 */
package com.eltator.vanilla.activity.verification;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dalimao.corelibrary.VerificationCodeInput;
import com.eltator.library.base.net.response.BaseObjModel;
import com.eltator.share.R;
import com.eltator.vanilla.activity.verification.viewmodel.RegisterViewModel;
import com.eltator.vanilla.base.activity.BaseActivity;
import com.eltator.vanilla.net.model.sign.LoginResult;

import app.course.ThrottledClickListener;
import app.net.callback.BaseObserver;
import app.network.service.LoginApi;
import app.core.VideoUtils;
import app.verification.ui.CodeInputListener;
import app.verification.ui.WaitCodeCloseClickListener;

import app.core.net.ServiceFactory;

import java.util.HashMap;
import java.util.Objects;

public class WaitCodeActivity extends BaseActivity {

    public TextView resendText;
    public ImageView closeButton;
    public VerificationCodeInput codeInput;

    public String phoneNumber;

    public RegisterViewModel registerViewModel;
    public ResendCountDownTimer countDownTimer;
    /**
     * Enables and clears every child of the code input, then focuses the first so typing starts
     * there; each child is cast to EditText, so all children must be EditTexts.
     */
    public static void resetCodeInputs(WaitCodeActivity waitCodeActivity) {
        for (int i = 0; i < waitCodeActivity.codeInput.getChildCount(); i++) {
            waitCodeActivity.codeInput.getChildAt(i).setEnabled(true);
            ((EditText) waitCodeActivity.codeInput.getChildAt(i)).setText("");
            if (i == 0) {
                waitCodeActivity.codeInput.getChildAt(i).requestFocus();
                waitCodeActivity.codeInput.getChildAt(i).setFocusable(true);
                waitCodeActivity.codeInput.getChildAt(i).setFocusableInTouchMode(true);
            }
        }
    }

    public class ResendCountDownTimer extends CountDownTimer {

        public ResendCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

            // Ticks under one second are skipped, so the label never shows 0s; at 59,500 ms left
            // it shows 59s.
            if (millisUntilFinished >= 1000) {
                resendText.setText(millisUntilFinished / 1000 + "s 重新发送");
            }
        }

        @Override
        public void onFinish() {
            resendText.setText("重新发送");
            // A new listener is installed at each finish, and setOnClickListener makes the view
            // clickable again, undoing the previous setClickable(false), so one resend is possible
            // per countdown.
            resendText.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onSingleClick(View view) {
                    // start() runs the same timer again from the full 60 seconds.
                    countDownTimer.start();
                    resendText.setClickable(false);
                    resetCodeInputs(WaitCodeActivity.this);
                    requestVerificationCode();
                }
            });
        }

    }

    public final void requestVerificationCode()
    {
        LoginApi loginService = ServiceFactory.ApiFactory.create(LoginApi.class);
        // registerViewModel is set in onCreate before the first call; a null here throws before
        // any request is built.
        Objects.requireNonNull(registerViewModel);
        HashMap<String, Object> params = new HashMap<>();
        // The request carries country code "86", the phone from the intent extra, and type 1. A
        // failed send shows its message as a toast.
        params.put("isoCode", "86");
        params.put("phone", phoneNumber);
        params.put("type", 1);

        loginService.sendVerifyCode(params).compose(VideoUtils.toRxTransformer(this)).subscribe(new BaseObserver<BaseObjModel>() {
            @Override
            public void onSuccess(BaseObjModel baseObjModel) {
            }

            @Override
            public void onFailure(String str, String str2, Throwable th) {
                VideoUtils.showToast(WaitCodeActivity.this, str);
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_wait_code);

        resendText = (TextView) findViewById(R.id.resend_text);

        closeButton = (ImageView) findViewById(R.id.close_image);

        registerViewModel = new RegisterViewModel(this.getApplication());
        codeInput = (VerificationCodeInput) findViewById(R.id.code_input);

        Intent intent = getIntent();

        phoneNumber = intent.getStringExtra("phoneNumber");
        LoginResult loginResult = (LoginResult)intent.getSerializableExtra("login_result");
        // The first code is requested as soon as the screen opens, so resending is offered only
        // after the first countdown.
        requestVerificationCode();
        /**
         * 启动定时发送验证码
         */
        countDownTimer = new ResendCountDownTimer(60000, 1000);
        countDownTimer.start();
        codeInput.setOnCompleteListener(new CodeInputListener(this));
        closeButton.setOnClickListener(new WaitCodeCloseClickListener(this));
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks from updating views of a destroyed activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

}
