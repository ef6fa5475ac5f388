/*
 * Click handler that asks WaitCodeFragment to send a new verification code to the captured number,
 * then reports the click to Sensors analytics.
 */
package app.verification.fragment;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.activity.verification.fragment.WaitCodeFragment;

public final class ResendCodeClickListener implements View.OnClickListener {
    public final String phoneNumber;
    public final WaitCodeFragment fragment;

    public ResendCodeClickListener(String phoneNumber, WaitCodeFragment fragment) {
        this.phoneNumber = phoneNumber;
        this.fragment = fragment;
    }
    @Override
    public final void onClick(View v) {
        // A null number skips the request, but the click is still tracked.
        if (phoneNumber != null) {
            fragment.sendVerificationCode(phoneNumber);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
