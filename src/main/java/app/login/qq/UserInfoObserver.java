/*
 * Observes user info for SetUserInfoActivity, storing each new LoginResult on the activity and
 * then binding it to the views.
 */
package app.login.qq;

import androidx.lifecycle.Observer;

import com.eltator.vanilla.activity.sign.SetUserInfoActivity;
import com.eltator.vanilla.net.model.sign.LoginResult;

import kotlin.jvm.internal.Intrinsics;

public final class UserInfoObserver implements Observer {
    public final SetUserInfoActivity activity;

    public UserInfoObserver(SetUserInfoActivity setUserInfoActivity) {
        this.activity = setUserInfoActivity;
    }

    @Override
    public final void onChanged(Object obj) {
        SetUserInfoActivity setUserInfoActivity = this.activity;
        LoginResult loginResult = (LoginResult) obj;
        Intrinsics.checkNotNullParameter(setUserInfoActivity, "this$0");
        // Stored before binding, so later reads of loginResult, such as when saving, see the
        // object now on screen.
        setUserInfoActivity.loginResult = loginResult;
        setUserInfoActivity.bindUserInfo(loginResult);
    }
}
