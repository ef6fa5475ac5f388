/*
 * Back-button handler for LoginActivity. It logs a Setting_Back event, closes the activity with
 * its exit transition, and reports the click to analytics.
 */
package app.login.qq;

import android.app.Activity;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.activity.sign.LoginActivity;

import app.track.impl.TrackerHub;
import kotlin.jvm.internal.Intrinsics;

public final class BackClickListener implements View.OnClickListener {
    public final LoginActivity activity;

    public BackClickListener(LoginActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onClick(View view) {
        Activity activity2 = this.activity;
        Intrinsics.checkNotNullParameter(activity2, "this$0");
        TrackerHub.instance.track("Setting_Back");
        // finishAfterTransition plays any shared-element return transition before finishing, which
        // a plain finish would skip.
        activity2.finishAfterTransition();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
