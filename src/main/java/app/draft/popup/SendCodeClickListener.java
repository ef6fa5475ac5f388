/*
 * Send-code handler for LoginPopup. A non-empty phone number that passes isValidPhone moves focus
 * to passwordInput, stores a new countdown timer in loginPopup.listener, and posts a
 * sendVerifyCode request through LoginApi. SendCodeResponseConsumer reads that same field on
 * success, so the timer must be assigned before the request is subscribed. A failed or rejected
 * request shows a toast instead.
 */
package app.draft.popup;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import app.util.store.AppContext;
import app.util.StringHelpers;
import app.core.net.ServiceFactory;
import app.net.rx.IoSchedulerTransformer;
import app.network.service.LoginApi;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.verification.PhoneEditText;
import com.eltator.vanilla.activity.verification.fragment.WaitCodeFragment;
import com.eltator.vanilla.activity.draft.pop.LoginPopupTimerFinished;
import com.eltator.vanilla.activity.draft.pop.LoginPopupTimerTick;

import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;

import java.util.HashMap;

// Validates the phone number, requests a verification code and prepares the countdown timer.
public final class SendCodeClickListener implements View.OnClickListener {
    public final PhoneEditText phoneInput;
    public final LoginPopup popup;

    public SendCodeClickListener(PhoneEditText phoneInput, LoginPopup popup) {
        this.phoneInput = phoneInput;
        this.popup = popup;
    }

    @Override
    public final void onClick(View view) {
        String phoneText;
        PhoneEditText phoneEditText = this.phoneInput;
        LoginPopup loginPopup = this.popup;
        if (phoneEditText == null) {
            phoneText = null;
        } else {
            phoneText = phoneEditText.getPhoneText();
        }
        // Empty text fails before isValidPhone is consulted, so isValidPhone only sees non-empty
        // input.
        boolean z = !(phoneText.length() == 0) && loginPopup.isValidPhone(phoneText);
        if (z) {
            EditText editText = loginPopup.passwordInput;
            if (editText != null) {
                editText.requestFocus();
            }
            // ShowPhoneKeyboardTask opens the keyboard for passwordInput 100 ms later on the main
            // handler.
            AppContext.INSTANCE.mainHandler.postDelayed(new ShowPhoneKeyboardTask(loginPopup), 100L);
            // Each valid click replaces the field with a new timer built with 60000 and 1000 and
            // the tick and finish callbacks; SendCodeResponseConsumer starts it only on success.
            loginPopup.listener = new WaitCodeFragment.CodeCountDownTimer(60000L, 1000L, new LoginPopupTimerTick(loginPopup), new LoginPopupTimerFinished(loginPopup));
            // The request body holds isoCode, phone and type, with type stored as the integer 1.
            HashMap map = StringHelpers.mapOfTwoPairs("isoCode", "86", "phone", phoneText);
            map.put("type", 1);
            // A failed request shows its error message as a toast, and the timer does not start.
            final Context errorContext = phoneEditText.getContext();
            // The transformer is applied before subscribing; the success consumer, the error
            // toast, a no-op completion and an empty subscription consumer are passed in that
            // order.
            ServiceFactory.INSTANCE.create(LoginApi.class).sendVerifyCode(map).compose(IoSchedulerTransformer.INSTANCE).subscribe(new SendCodeResponseConsumer(loginPopup), new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {
                    Toast.makeText(errorContext, throwable.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }, EmptyRunAction.INSTANCE, Functions.emptyConsumer())
                    .isDisposed();
        } else {
            // An empty or invalid phone shows the error toast and sends no request.
            Context context = null;
            if (phoneEditText != null) {
                context = phoneEditText.getContext();
            }
            Toast.makeText(context, R.string.error_phone, Toast.LENGTH_SHORT).show();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
