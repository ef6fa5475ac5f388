/*
 * Observes login results for LoginActivity and passes each one whose user token is non-empty to
 * the view model's handleLoginResult.
 */
package app.login.qq;

import androidx.lifecycle.Observer;

import com.eltator.vanilla.activity.sign.LoginActivity;
import com.eltator.vanilla.net.model.sign.LoginResult;

import kotlin.jvm.internal.Intrinsics;

public final class LoginResultObserver implements Observer {
    public final LoginActivity activity;

    public LoginResultObserver(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object obj) {
        LoginActivity loginActivity = this.activity;
        LoginResult loginResult = (LoginResult) obj;
        Intrinsics.checkNotNullParameter(loginActivity, "this$0");
        // A token of length zero is dropped, so results without a token never reach
        // handleLoginResult.
        if (loginResult.getUserToken().length() > 0) {
            loginActivity.getViewModel().handleLoginResult(loginResult);
        }
    }
}
