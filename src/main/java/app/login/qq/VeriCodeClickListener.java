/*
 * Press handler in SignInActivity that routes to the verification code screen, launched from that
 * activity with 1 passed to start.
 */
package app.login.qq;

import android.view.View;

import com.eltator.vanilla.activity.sign.SignInActivity;
import com.eltator.vanilla.route.VersaRouter;

import app.route.ActivityRouteBuilder;
import app.core.common.util.ui.touch.PressFeedbackListener;

/**
 * Extends PressFeedbackListener, so the work lives in performPress rather than onClick.
 */
public final class VeriCodeClickListener extends PressFeedbackListener {
    public final SignInActivity activity;

    public VeriCodeClickListener(SignInActivity signInActivity) {
        this.activity = signInActivity;
    }

    @Override
    public void performPress(View view) {
        ActivityRouteBuilder buildRoute = VersaRouter.Companion.getInstance().buildRoute("/activity/getVeriCode");
        buildRoute.from(this.activity);
        buildRoute.start(1);
    }
}
