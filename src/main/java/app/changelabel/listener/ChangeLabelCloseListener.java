/*
 * Closes the label-change screen when its close view is clicked. onClick finishes the captured
 * activity without setting a result, then reports the click to Sensors Data auto-tracking.
 */
package app.changelabel.listener;

import android.app.Activity;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.activity.export.lable.ChangeLabelActivity;

import kotlin.jvm.internal.Intrinsics;

public final class ChangeLabelCloseListener implements View.OnClickListener {
    public final ChangeLabelActivity activity;

    @Override
    public final void onClick(View view) {
        Activity activity2 = this.activity;
        // Throws if the captured activity is null, before finish is attempted.
        Intrinsics.checkNotNullParameter(activity2, "this$0");
        activity2.finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public ChangeLabelCloseListener(ChangeLabelActivity changeLabelActivity) {
        this.activity = changeLabelActivity;
    }
}
