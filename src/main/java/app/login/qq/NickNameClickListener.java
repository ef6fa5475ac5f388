/*
 * Opens the nickname editing screen from SetUserInfoActivity and passes the current nickname
 * input, trimmed of surrounding whitespace, as curNickName. If the activity's binding has not been
 * set yet, it throws instead of routing.
 */
package app.login.qq;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.activity.sign.SetUserInfoActivity;
import com.eltator.vanilla.databinding.ActivitySetuserBinding;
import com.eltator.vanilla.route.VersaRouter;

import app.route.ActivityRouteBuilder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class NickNameClickListener implements View.OnClickListener {
    public final SetUserInfoActivity activity;

    public NickNameClickListener(SetUserInfoActivity setUserInfoActivity) {
        this.activity = setUserInfoActivity;
    }

    @Override
    public final void onClick(View view) {
        SetUserInfoActivity setUserInfoActivity = this.activity;
        Intrinsics.checkNotNullParameter(setUserInfoActivity, "this$0");
        ActivityRouteBuilder buildRoute = VersaRouter.Companion.getInstance().buildRoute("/activity/nickName");
        buildRoute.from(setUserInfoActivity);
        ActivitySetuserBinding activitySetuserBinding = setUserInfoActivity.binding;
        // When binding is still null, control falls to the uninitialized-property error below, and
        // neither routing nor click tracking happens.
        if (activitySetuserBinding != null) {
            // Trimming turns "  Ann " into "Ann", so the editor starts from the text without
            // padding.
            buildRoute.withString("curNickName", StringsKt.trim((CharSequence) activitySetuserBinding.nicknameInput.getText().toString()).toString());
            buildRoute.start(2);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }
}
