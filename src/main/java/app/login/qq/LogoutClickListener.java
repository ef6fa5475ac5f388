package app.login.qq;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.activity.sign.SetUserInfoActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * Logs the user out from the user info screen.
 */
public final class LogoutClickListener implements View.OnClickListener {
    public final SetUserInfoActivity activity;

    public LogoutClickListener(SetUserInfoActivity setUserInfoActivity) {
        this.activity = setUserInfoActivity;
    }

    @Override
    public final void onClick(View view) {
        SetUserInfoActivity setUserInfoActivity = this.activity;
        Intrinsics.checkNotNullParameter(setUserInfoActivity, "this$0");
        // Runs in a scope of its own rather than the activity's, so the logout is not tied to
        // this activity's lifecycle.
        setUserInfoActivity.logout();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
