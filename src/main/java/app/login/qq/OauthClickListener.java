/*
 * Starts the OAuth flow from LoginActivity through the activity's loginHelper when one is present,
 * then reports the click to analytics.
 */
package app.login.qq;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.activity.sign.LoginActivity;

import app.user.store.OAuthHelper;
import kotlin.jvm.internal.Intrinsics;

public final class OauthClickListener implements View.OnClickListener {
    public final LoginActivity activity;

    public OauthClickListener(LoginActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onClick(View view) {
        LoginActivity loginActivity = this.activity;
        Intrinsics.checkNotNullParameter(loginActivity, "this$0");
        OAuthHelper oAuthHelper = loginActivity.loginHelper;
        // With no loginHelper, the tap does nothing except the analytics report that follows.
        if (oAuthHelper != null) {
            oAuthHelper.oauthManager.startOauth();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
