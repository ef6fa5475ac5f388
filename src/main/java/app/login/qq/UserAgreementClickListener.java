/*
 * Opens the user agreement page from LoginActivity, passing the string userAgreements to
 * openUserAgreement, then reports the click to analytics.
 */
package app.login.qq;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.activity.sign.LoginActivity;

import app.main.NavigationKt;
import kotlin.jvm.internal.Intrinsics;

public final class UserAgreementClickListener implements View.OnClickListener {
    public final LoginActivity activity;

    public UserAgreementClickListener(LoginActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onClick(View view) {
        LoginActivity loginActivity = this.activity;
        Intrinsics.checkNotNullParameter(loginActivity, "this$0");
        // The activity serves as the launching context for the agreement screen.
        NavigationKt.openUserAgreement(loginActivity, "userAgreements");
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
