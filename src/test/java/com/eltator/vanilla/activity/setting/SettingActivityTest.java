/*
 * Robolectric test that plants a file in the app's compress cache folder, walks from the home
 * screen's third bottom-bar item through the gear to the settings screen, checks the version line
 * and the cache size, then taps clear cache and waits for the file to be deleted.
 */
package com.eltator.vanilla.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.eltator.library.base.utils.file.FileUtils;
import com.eltator.vanilla.AppStart;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/** Mine's gear opens the settings, which show the app's version and whose "clear cache" empties the app's cache folders. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void gearOpensSettingsAndClearCacheDeletesCachedFiles() throws Exception {
        MainActivity home = AppStart.home(true);
        // A 4096-byte file keeps the reported cache size above zero; mkdirs is needed because the
        // folder may not exist yet.
        File cached = new File(FileUtils.getFilesDir(FileUtils.FILE.COMPRESS), "clip.mp4");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[4096]);

        AppStart.tap(home.mBottomBar.getChildAt(2));
        AppStart.until(() -> home.findViewById(R.id.settings_icon) != null);
        AppStart.tap(home.findViewById(R.id.settings_icon));
        SettingActivity settings = AppStart.next(home, SettingActivity.class);
        assertEquals(settings.getString(R.string.settings_versionname, "1.0"), ((TextView) settings.findViewById(R.id.versionname)).getText().toString());
        // The clear-cache row only becomes clickable after a wait, so the test waits for it before
        // reading the size text.
        assertTrue(AppStart.until(() -> settings.mFlClearCache.isClickable()));
        assertFalse(settings.mTvCacheSize.getText().toString().startsWith("0"));

        AppStart.tap(settings.mFlClearCache);
        // The deletion is not checked at once but polled until the file is gone.
        assertTrue(AppStart.until(() -> !cached.exists()));
    }
}
