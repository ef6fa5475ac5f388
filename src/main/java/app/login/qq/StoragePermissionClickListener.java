/*
 * Tap handler in LoginActivity that requests both external storage permissions, with
 * LoginPermissionCallback handling the result. It does so only when the view model has a login
 * result whose user token is not blank.
 */
package app.login.qq;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.activity.sign.LoginActivity;
import com.eltator.vanilla.net.model.sign.LoginResult;

import app.core.VideoUtils;
import kotlin.jvm.internal.Intrinsics;

public final class StoragePermissionClickListener implements View.OnClickListener {
    public final LoginActivity activity;

    public StoragePermissionClickListener(LoginActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onClick(View view) {
        LoginActivity loginActivity = this.activity;
        Intrinsics.checkNotNullParameter(loginActivity, "this$0");
        // A null result or a blank token skips the request, but the click is still reported to
        // analytics below.
        if (loginActivity.getViewModel().loginResult != null) {
            LoginResult loginResult = loginActivity.getViewModel().loginResult;
            // The result is read a second time here, after the null test above, before its token
            // is examined.
            Intrinsics.checkNotNull(loginResult);
            if (!VideoUtils.isBlank(loginResult.getUserToken())) {
                loginActivity.requestPermissions(new LoginPermissionCallback(loginActivity), "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
