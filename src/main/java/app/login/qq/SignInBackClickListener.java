/*
 * Closes SignInActivity with its exit transition when the back control is tapped, then reports the
 * click to analytics.
 */
package app.login.qq;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.activity.sign.SignInActivity;

import kotlin.jvm.internal.Intrinsics;

public final class SignInBackClickListener implements View.OnClickListener {
    public final SignInActivity activity;

    public SignInBackClickListener(SignInActivity signInActivity) {
        this.activity = signInActivity;
    }

    @Override
    public final void onClick(View view) {
        SignInActivity signInActivity = this.activity;
        Intrinsics.checkNotNullParameter(signInActivity, "this$0");
        // Runs after the captured activity is checked, so a missing activity throws before
        // anything finishes.
        signInActivity.finishAfterTransition();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
