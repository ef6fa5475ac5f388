package storage.blkv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.bilibili.lib.blkv.internal.sp.BLPrefManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BlkvPreferencesTest {
    @Test
    public void committedValuesAreReadBackFromTheMappedFile() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = BlkvPreferencesKt.getBlkvPreferences(context, "settings", false, 0);
        assertTrue(prefs.edit().putString("name", "clip").putInt("count", 3).putBoolean("flag", true).commit());

        // Drops the cached instance, so the second read opens the .blkv file again.
        BLPrefManager.caches.clear();
        SharedPreferences reopened = BlkvPreferencesKt.getBlkvPreferences(context, "settings", true, 0);
        assertNotSame(prefs, reopened);
        assertEquals("clip", reopened.getString("name", null));
        assertEquals(3, reopened.getInt("count", 0));
        assertTrue(reopened.getBoolean("flag", false));
    }
}
