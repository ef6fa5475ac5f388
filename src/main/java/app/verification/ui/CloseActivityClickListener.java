/*
 * Click handler that closes GetVeriCodeActivity with its exit transition and reports the click to
 * Sensors analytics.
 */
package app.verification.ui;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.eltator.vanilla.activity.verification.GetVeriCodeActivity;

public class CloseActivityClickListener implements View.OnClickListener {
    public final GetVeriCodeActivity activity;

    public CloseActivityClickListener(GetVeriCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // finishAfterTransition plays the reverse shared-element transition when one is set and
        // otherwise finishes at once.
        activity.finishAfterTransition();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
