/*
 * Takes a fresh install through the splash to the home screen, then launches the splash again to
 * check that a second launch skips straight to home.
 */
package com.eltator.vanilla.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.eltator.library.base.utils.file.FileUtils;
import com.eltator.vanilla.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import app.util.store.PreferenceStore;

/** The first-run splash, its start button, and the later launches that skip it. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void firstRunShowsTheSplashOnceAndItsStartButtonLeadsHome() {
        SplashActivity splash = AppStart.splash();
        // FIRST_RUN reads as true when unset, so false here shows the splash stored that it has
        // now run.
        assertFalse(PreferenceStore.getInstance(splash).getBooleanWithDefault("FIRST_RUN", true));
        assertTrue(splash.mVideoView.getVisibility() == View.VISIBLE);
        // the video it plays, copied out of the assets
        assertTrue(new File(FileUtils.getFilesDir(FileUtils.FILE.ENDING), "splash_tv.mp4").length() > 0);

        AppStart.splashPlayed(splash);
        AppStart.tap(splash.mSplashStartBtn);
        assertTrue(splash.isFinishing());
        // The home screen is built from the intent the splash started, and its pager holds three
        // pages.
        MainActivity home = AppStart.next(splash, MainActivity.class);
        assertEquals(3, home.mVpMain.getAdapter().getItemCount());

        // A second launch finishes at once, never creates its video view, and starts MainActivity
        // directly.
        SplashActivity again = AppStart.start(SplashActivity.class, new Intent(home, SplashActivity.class));
        assertTrue(again.isFinishing());
        assertNull(again.mVideoView);
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
