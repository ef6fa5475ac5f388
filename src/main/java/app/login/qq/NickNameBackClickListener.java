/*
 * Closes SetNickNameActivity with its exit transition when the back control is tapped, then
 * reports the click to analytics.
 */
package app.login.qq;

import android.app.Activity;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.activity.sign.SetNickNameActivity;

import kotlin.jvm.internal.Intrinsics;

public final class NickNameBackClickListener implements View.OnClickListener {
    public final SetNickNameActivity activity;

    public NickNameBackClickListener(SetNickNameActivity setNickNameActivity) {
        this.activity = setNickNameActivity;
    }

    @Override
    public final void onClick(View view) {
        Activity activity2 = this.activity;
        // Throws if no activity was captured, before any finish is attempted or any click is
        // tracked.
        Intrinsics.checkNotNullParameter(activity2, "this$0");
        activity2.finishAfterTransition();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
