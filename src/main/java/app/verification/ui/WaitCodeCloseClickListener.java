/*
 * Click handler that closes WaitCodeActivity and then reports the click to Sensors analytics.
 */
package app.verification.ui;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.eltator.vanilla.activity.verification.WaitCodeActivity;

public class WaitCodeCloseClickListener implements View.OnClickListener {
    public final WaitCodeActivity activity;

    public WaitCodeCloseClickListener(WaitCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Unlike the GetVeriCodeActivity close handler, this uses plain finish, which does not run
        // the reverse shared-element transition.
        activity.finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
