package com.eltator.vanilla.activity.recruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.eltator.vanilla.AppStart;
import com.eltator.vanilla.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.store.PreferenceStore;

/**
 * J05: on a later start the home screen reads an invitation code from the clipboard and sends it to the
 * server; the stand-in knows no such inviter, so no reward dialog and no invitation page are kept.
 */
@RunWith(RobolectricTestRunner.class)
public class RecruitPresenterTest {

    @Test
    public void clipboardCodeIsSentAsAnAssist() {
        MainActivity home = AppStart.home(true);
        PreferenceStore.getInstance(home).putBoolean("SALES_PROMOTION_SHOWED", true);
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("", "U12345"));

        AppStart.reopen();
        assertTrue(AppStart.requested("/community/front/acquisition/assist"));
        assertTrue(AppStart.requested("/community/front/acquisition/count"));
        assertEquals("", PreferenceStore.getInstance(home).getStringWithDefault("invitation_web_url", ""));
    }
}
