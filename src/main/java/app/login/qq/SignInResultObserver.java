/*
 * Observes sign-in results for SignInActivity. A result with a non-empty user token stores that
 * token in AppInfo.tempText and closes the activity.
 */
package app.login.qq;

import androidx.lifecycle.Observer;

import com.eltator.vanilla.activity.sign.SignInActivity;
import com.eltator.vanilla.net.model.sign.LoginResult;

import app.info.AppInfo;
import kotlin.jvm.internal.Intrinsics;

public final class SignInResultObserver implements Observer {
    public final SignInActivity activity;

    public SignInResultObserver(SignInActivity signInActivity) {
        this.activity = signInActivity;
    }

    @Override
    public final void onChanged(Object obj) {
        SignInActivity signInActivity = this.activity;
        LoginResult loginResult = (LoginResult) obj;
        Intrinsics.checkNotNullParameter(signInActivity, "this$0");
        // Empty tokens leave the activity open and AppInfo.tempText unchanged.
        if (loginResult.getUserToken().length() > 0) {
            AppInfo.tempText = loginResult.getUserToken();
            signInActivity.finishAfterTransition();
        }
    }
}
