/*
 * Checks that both Pro buttons open the subscribe page and that the subscription check stays false
 * after a product tap and after a sign-in. The check turns true only once the server is told that
 * the signed-in user has paid. subscribed() blocks on the suspending check, and markPaid posts the
 * user id to the server's test path.
 */
package com.eltator.vanilla.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.eltator.vanilla.AppStart;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.MainActivity;
import com.eltator.vanilla.activity.sign.SignInJobsTest;
import com.eltator.vanilla.activity.web.WebActivity;
import com.eltator.vanilla.databinding.FragmentNewMineLayoutBinding;
import com.eltator.vanilla.js.BridgeJs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.info.AppInfo;
import app.util.store.PreferenceStore;
import app.video.util.VideoUtilsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

/** The subscription page and the expiry check that gates pro content. */
@RunWith(RobolectricTestRunner.class)
public class SubscribeJobTest {

    @After
    public void signOut() {
        // AppInfo.tempText is static and outlives a test, so it is cleared after each one.
        AppInfo.tempText = null;
    }

    /**
     * Home "Pro" opens the subscribe page; a product tap from the page buys nothing (billing stand-in never
     * ready) and the expiry check refuses, until the test marks the signed-in user paid on the server.
     */
    @Test
    public void subscriptionStaysUnpaidUntilMarked() throws Exception {
        MainActivity home = AppStart.home(true);
        AppStart.tap(home.findViewById(R.id.tv_pro));
        WebActivity web = AppStart.next(home, WebActivity.class);
        // Home's Pro leads to the subscribe URL.
        assertEquals(VideoUtilsKt.getSubscribeUrl(), web.getIntent().getStringExtra("URL"));
        // Mine's Pro must lead to the same URL.
        AppStart.tap(((FragmentNewMineLayoutBinding) SignInJobsTest.mine(home).binding).header.ivPro); // Mine's Pro
        assertEquals(VideoUtilsKt.getSubscribeUrl(), AppStart.next(home, WebActivity.class).getIntent().getStringExtra("URL"));
        ((BridgeJs) shadowOf(web.mWeb).getJavascriptInterface("versa"))
                .getPay("{\"productId\":\"pro_month\",\"versaProductId\":\"pro_month\",\"subscriptionPeriod\":\"P1M\",\"price\":\"12.00\",\"description\":\"\"}");
        // The condition never holds, so this only gives the purchase attempt time to run; the
        // result is ignored.
        AppStart.until(() -> false);
        // No subscribe order may reach the server.
        assertFalse(AppStart.requests().stream().anyMatch(l -> l.contains("/community/subscribe/alipay/subscribe")));
        assertFalse(subscribed());

        SignInJobsTest.signIn(home, "13800000004");
        // Signing in alone does not make the user a subscriber.
        assertFalse(subscribed());
        // The base path is stored as API_PATH; markPaid appends "test/markPaid", so the stored
        // value must end with a slash.
        markPaid(PreferenceStore.getInstance(home).getStringWithDefault("API_PATH", null), SignInJobsTest.storedUser().getUserId());
        assertTrue(subscribed());
    }

    private static boolean subscribed() throws InterruptedException {
        // runBlocking takes the lambda as the coroutine body, blocks the test thread until
        // isSubscriptionUser resumes, and returns its value, cast to Boolean.
        return (Boolean) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> new AliPayHelper().isSubscriptionUser(continuation));
    }

    /** The server stand-in's test-only call. */
    public static void markPaid(String server, String userId) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(server + "test/markPaid").openConnection();
        http.setRequestMethod("POST");
        // Output must be enabled before getOutputStream can send a POST body.
        http.setDoOutput(true);
        // Closing the stream ends the body before the response is read.
        try (OutputStream out = http.getOutputStream()) {
            // Plain form body, userId=<id>; the id is not URL-encoded.
            out.write(("userId=" + userId).getBytes(StandardCharsets.UTF_8));
        }
        // Reading the response code completes the exchange, and the test fails unless it is 200.
        assertEquals(200, http.getResponseCode());
    }
}
