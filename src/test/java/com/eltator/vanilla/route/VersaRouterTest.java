package com.eltator.vanilla.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.route.interceptor.InterceptorChain;
import app.route.intercept.RouteInterceptor;
import com.eltator.vanilla.route.exception.InitException;

/**
 * Routes: a path is looked up in the route table, the registered interceptors run (last registered
 * first), and the navigation at the end starts the page with the extras, flags and request code.
 */
@RunWith(RobolectricTestRunner.class)
public class VersaRouterTest {

    public static class TargetActivity extends Activity {
    }

    private static final Map<String, Class> ROUTES = new HashMap<>();
    private static final List<RouteInterceptor> INTERCEPTORS = new ArrayList<>();
    private static final List<String> SEEN = new ArrayList<>();

    private static RouteInterceptor recording(String name) {
        return chain -> {
            SEEN.add(name);
            InterceptorChain next = (InterceptorChain) chain;
            next.proceed(next.request);
        };
    }

    @Before
    public void setUp() {
        ROUTES.clear();
        ROUTES.put("/activity/target", TargetActivity.class);
        INTERCEPTORS.clear();
        INTERCEPTORS.add(recording("first"));
        INTERCEPTORS.add(recording("second"));
        SEEN.clear();
        if (!VersaRouter.Companion.getInitialized()) {
            VersaRouter.init(() -> ROUTES, () -> INTERCEPTORS);
        }
    }

    @Test
    public void routeStartsTheTablePageAfterTheInterceptors() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();

        VersaRouter.getInstance().buildRoute("/activity/target")
                .from(from)
                .withString("phoneNumber", "13800000000")
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .start(16);

        assertEquals(Arrays.asList("second", "first"), SEEN);
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(TargetActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("13800000000", started.intent.getStringExtra("phoneNumber"));
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, started.intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        assertEquals(16, started.requestCode);
    }

    @Test
    public void unknownPathAndSecondInitAreRefused() {
        assertThrows(RouteNotFoundException.class, () -> VersaRouter.getInstance().buildRoute("/activity/none"));
        assertThrows(InitException.class, () -> VersaRouter.init(() -> ROUTES, () -> INTERCEPTORS));
    }
}
