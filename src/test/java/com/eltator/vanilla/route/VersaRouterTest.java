package com.eltator.vanilla.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import app.info.AppInfo;
import app.route.InterceptorRegistry;
import app.route.RouteTable;
import com.eltator.vanilla.activity.sign.SignInActivity;
import com.eltator.vanilla.activity.verification.PhoneLoginActivity;
import com.eltator.vanilla.route.exception.InitException;

/**
 * Routes, as the application sets them up at start (VersaApplication: the app's route table and
 * interceptors): a path is looked up in the table, the login interceptor runs, and the navigation
 * at the end starts the page with the extras, flags and request code.
 */
@RunWith(RobolectricTestRunner.class)
public class VersaRouterTest {

    private static ShadowActivity.IntentForResult route(String path) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        VersaRouter.getInstance().buildRoute(path)
                .from(from)
                .withString("phoneNumber", "13800000000")
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .start(16);
        return shadowOf(from).getNextStartedActivityForResult();
    }

    @Test
    public void routeStartsTheTablePageAfterTheInterceptors() {
        ShadowActivity.IntentForResult started = route("/activity/getVeriCode");

        assertEquals(PhoneLoginActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("13800000000", started.intent.getStringExtra("phoneNumber"));
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, started.intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        assertEquals(16, started.requestCode);
    }

    @Test
    public void aLoginRequiredPageOpensSignInWhileSignedOut() {
        AppInfo.tempText = "";

        ShadowActivity.IntentForResult started = route("/activity/userInfo");

        assertEquals(SignInActivity.class.getName(), started.intent.getComponent().getClassName());
    }

    /** A route built first still starts its page after a later build (here of an unknown path) fails. */
    @Test
    public void anEarlierRouteStartsAfterALaterBuildFails() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        app.route.ActivityRouteBuilder first = VersaRouter.getInstance().buildRoute("/activity/getVeriCode").from(from);
        assertThrows(RouteNotFoundException.class, () -> VersaRouter.getInstance().buildRoute("/activity/none"));

        first.start(16);

        assertEquals(PhoneLoginActivity.class.getName(), shadowOf(from).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void unknownPathAndSecondInitAreRefused() {
        assertThrows(RouteNotFoundException.class, () -> VersaRouter.getInstance().buildRoute("/activity/none"));
        assertThrows(InitException.class, () -> VersaRouter.init(new RouteTable(), new InterceptorRegistry()));
    }
}
