/*
 * A click listener that calls cancel(null) on the activity's clip attachments and then reports the
 * click to Sensors Data auto-tracking.
 */
package app.ralmevel;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.activity.ralmevel.RalmeVelActivity;

import kotlin.jvm.internal.Intrinsics;

public final class RalmeVelCancelClickListener implements View.OnClickListener {

    public final RalmeVelActivity activity;

    public RalmeVelCancelClickListener(RalmeVelActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View it) {
        RalmeVelActivity activity = this.activity;
        int initialIndex = RalmeVelActivity.INITIAL_INDEX;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.clipAttachments.cancel(null);

        // Tracking comes after cancel, so an exception from cancel means the click is not tracked.
        SensorsDataAutoTrackHelper.trackViewOnClick(it);

    }

}
