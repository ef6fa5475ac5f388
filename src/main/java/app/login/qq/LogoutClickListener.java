package app.login.qq;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.activity.sign.SetUserInfoActivity;
import com.eltator.vanilla.activity.sign.SetUserInfoActivity$logout$1;

import app.coroutines.CoroutineUtils;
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
        int i = SetUserInfoActivity.defaultRequestCode;
        Intrinsics.checkNotNullParameter(setUserInfoActivity, "this$0");
        // Runs in a global scope rather than the activity's, so the logout is not tied to this
        // activity's lifecycle.
        CoroutineUtils.launch(CoroutineUtils.globalScope(), null, null, new SetUserInfoActivity$logout$1(setUserInfoActivity, null), 3, null);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
