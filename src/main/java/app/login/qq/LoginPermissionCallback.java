/*
 * Runs after LoginActivity's storage permission request succeeds. If external storage is
 * unavailable, it shows the network error toast and stops. Otherwise, when the view model holds a
 * login result, it opens the user info screen with that result attached under login_result. A
 * denial is ignored.
 */
package app.login.qq;

import com.eltator.library.base.utils.file.FileUtils;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.sign.LoginActivity;
import com.eltator.vanilla.base.activity.BaseActivity;
import com.eltator.vanilla.net.model.sign.LoginResult;
import com.eltator.vanilla.route.VersaRouter;

import app.core.VideoUtils;
import app.tordevia.PermissionHelper;
import app.route.ActivityRouteBuilder;
import kotlin.jvm.internal.Intrinsics;

public final class LoginPermissionCallback implements PermissionHelper.PermissionCallback {
    public final LoginActivity activity;

    public LoginPermissionCallback(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public void onDenied() {
    }

    @Override
    public void onGranted() {
        // Checked before the login result is read, so no navigation happens when storage cannot be
        // used.
        if (!FileUtils.isExternalStorageAvailable()) {
            LoginActivity loginActivity = this.activity;
            BaseActivity selfActivity = loginActivity.selfActivity;
            Intrinsics.checkNotNullExpressionValue(selfActivity, "mActivity");
            VideoUtils.showToastRes(selfActivity, R.string.network_err);
            return;
        }
        LoginActivity loginActivity2 = this.activity;
        LoginResult loginResult = loginActivity2.getViewModel().loginResult;
        // With a null result nothing is routed and no message is shown, so the grant has no
        // visible effect.
        if (loginResult != null) {
            LoginActivity loginActivity3 = this.activity;
            ActivityRouteBuilder buildRoute = VersaRouter.Companion.getInstance().buildRoute("/activity/userInfo");
            buildRoute.from(loginActivity3);
            buildRoute.withSerializable("login_result", loginResult);
            buildRoute.start(16);
        }
    }
}
