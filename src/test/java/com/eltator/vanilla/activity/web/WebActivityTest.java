/*
 * Reaches the user-agreement WebActivity by tapping from Home into the settings screen, then
 * drives the JavaScript interface registered on its WebView under "versa". The tests call BridgeJs
 * methods directly from Java, as a page script would, and check the activity it starts and the
 * files it leaves.
 */
package com.eltator.vanilla.activity.web;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.eltator.library.base.utils.file.FileUtils;
import com.eltator.vanilla.AppStart;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.MainActivity;
import com.eltator.vanilla.activity.setting.SettingActivity;
import com.eltator.vanilla.js.BridgeJs;

import app.web.bridge.SavePhotoRunnable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** A web page (the user agreement from the settings) with the app's "versa" bridge. */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    @Test
    public void agreementOpensInTheWebPageWhoseBridgeAnswersAndOpensPages() {
        WebActivity web = agreement();
        // The agreement address travels to the page in the intent's "URL" extra.
        assertEquals("https://activity.app.example/rules/protocol?index=0", web.getIntent().getStringExtra("URL"));

        // The Robolectric shadow of the WebView returns the object added under the name "versa".
        BridgeJs bridge = (BridgeJs) shadowOf(web.mWeb).getJavascriptInterface("versa");
        assertTrue(bridge.userInfo().contains("\"clientType\":\"app\""));
        // A JSON request of type "h5" with a url makes the bridge start another WebActivity, whose
        // "URL" extra is exactly that url.
        bridge.openNativePage("{\"type\":\"h5\",\"url\":\"" + AppStart.url() + "img/f5a623.png\"}");
        WebActivity next = AppStart.next(web, WebActivity.class);
        assertEquals(AppStart.url() + "img/f5a623.png", next.getIntent().getStringExtra("URL"));
    }

    /** The page's save-photo call with text that is not base64: nothing is saved and the app goes on. */
    @Test
    public void savePhotoOfTextThatIsNotBase64SavesNothing() {
        WebActivity web = agreement();
        BridgeJs bridge = (BridgeJs) shadowOf(web.mWeb).getJavascriptInterface("versa");
        File dir = FileUtils.getDcimVanillaDir();
        // The listing taken before the call is compared with the one after it. If the directory
        // does not exist, File.list returns null both times and the arrays still match.
        String[] before = dir.list();

        // Run directly on the test thread, so the save attempt has ended before the check below.
        new SavePhotoRunnable(bridge, "not base64!", web).run();

        assertArrayEquals(before, dir.list());
    }

    /** The user agreement opened from Home's settings. */
    private static WebActivity agreement() {
        // Opens Home, taps the third bottom-bar entry, and waits until its settings icon is in the
        // view tree before tapping it.
        MainActivity home = AppStart.home(true);
        AppStart.tap(home.mBottomBar.getChildAt(2));
        AppStart.until(() -> home.findViewById(R.id.settings_icon) != null);
        AppStart.tap(home.findViewById(R.id.settings_icon));
        SettingActivity settings = AppStart.next(home, SettingActivity.class);
        AppStart.tap(settings.findViewById(R.id.agreement_beiww));
        return AppStart.next(settings, WebActivity.class);
    }
}
