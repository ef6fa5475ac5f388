/*
 * Checks preferences stored in .blkv files. Values committed through one instance must read back
 * after the manager's instance cache is cleared and the file opened again. An editor that called
 * clear must apply it only on its first commit, not when reused. Each test uses its own preference
 * name, so their files do not mix.
 */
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
        // commit must report success for a chain writing a string, an int and a boolean.
        assertTrue(prefs.edit().putString("name", "clip").putInt("count", 3).putBoolean("flag", true).commit());

        // Drops the cached instance, so the second read opens the .blkv file again.
        BLPrefManager.caches.clear();
        SharedPreferences reopened = BlkvPreferencesKt.getBlkvPreferences(context, "settings", true, 0);
        // A different instance shows the cache clear forced a fresh open.
        assertNotSame(prefs, reopened);
        assertEquals("clip", reopened.getString("name", null));
        assertEquals(3, reopened.getInt("count", 0));
        assertTrue(reopened.getBoolean("flag", false));
    }

    @Test
    public void reusedEditorClearsOnlyOnItsFirstCommit() {
        SharedPreferences prefs = BlkvPreferencesKt.getBlkvPreferences(RuntimeEnvironment.getApplication(), "reuse", false, 0);
        SharedPreferences.Editor editor = prefs.edit();
        // First commit of this editor: clear, then a = 1.
        assertTrue(editor.clear().putString("a", "1").commit());
        // A separate editor writes b = 2 after the clear.
        assertTrue(prefs.edit().putString("b", "2").commit());

        // The second commit of the same editor must not wipe "b" again.
        assertTrue(editor.putString("c", "3").commit());
        // b still being 2 shows the earlier clear was not run again by the reused editor.
        assertEquals("2", prefs.getString("b", null));
    }
}
