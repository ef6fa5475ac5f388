/*
 * Click handler that empties the phone field of the phone-entry fragment, then reports the click
 * to Sensors analytics.
 */
package app.verification.fragment;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.activity.verification.fragment.EnterPhoneNumFragment;

public final class ClearPhoneClickListener implements View.OnClickListener {
    public final EnterPhoneNumFragment fragment;

    public ClearPhoneClickListener(EnterPhoneNumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // If PhoneTextWatcher is attached to this field, the now empty text makes it hide the
        // delete icon.
        fragment.binding.etPhone.setText("");
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
