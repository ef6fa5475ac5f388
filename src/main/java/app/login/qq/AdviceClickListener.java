/*
 * Handles a tap on the advice entry of LoginActivity. It records a Setting_Advice_Click event,
 * opens the feedback screen from the activity, and then reports the click to the analytics
 * auto-tracker.
 */
package app.login.qq;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.activity.sign.LoginActivity;

import app.main.NavigationKt;
import app.track.impl.TrackerHub;
import kotlin.jvm.internal.Intrinsics;

public final class AdviceClickListener implements View.OnClickListener {
    public final LoginActivity activity;

    public AdviceClickListener(LoginActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onClick(View view) {
        LoginActivity loginActivity = this.activity;
        // Fails fast with a null-parameter error if the listener was built without an activity,
        // before any event is logged.
        Intrinsics.checkNotNullParameter(loginActivity, "this$0");
        TrackerHub.instance.track("Setting_Advice_Click");
        NavigationKt.openFeedback(loginActivity);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
