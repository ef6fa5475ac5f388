/*
 * Click handler that flips the agreement checkbox in the phone-entry fragment's binding, then
 * reports the click to Sensors analytics.
 */
package app.verification.fragment;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.activity.verification.fragment.EnterPhoneNumFragment;

public final class AgreementToggleClickListener implements View.OnClickListener {
    public final EnterPhoneNumFragment fragment;

    public AgreementToggleClickListener(EnterPhoneNumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // The toggled checked state is what NextStepClickListener checks before it accepts a phone
        // number.
        fragment.binding.cbAgreement.toggle();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
