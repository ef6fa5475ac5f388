/*
 * Checks that opening the debug screen sets the stored API address from the saved switch, and that
 * one tap on the server setting flips the switch and rewrites both API_PATH and MKN_API_PATH in
 * the PreferenceStore.
 */
package com.eltator.vanilla.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.eltator.vanilla.AppStart;
import com.eltator.vanilla.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;

import app.util.store.PreferenceStore;

/** The debug screen's server switch writes the two server addresses the app reads. */
@RunWith(RobolectricTestRunner.class)
public class DebugActivityTest {

    @Test
    public void serverSwitchWritesBothAddresses() {
        DebugActivity debug = AppStart.start(DebugActivity.class, new Intent(RuntimeEnvironment.getApplication(), DebugActivity.class));
        PreferenceStore store = PreferenceStore.getInstance(debug);
        // Opening rewrites the addresses from the stored switch (off: development).
        assertEquals("https://vmk-dev.api.service.example/", store.getString("API_PATH"));

        // One tap turns SERVER_ROUTER on from its false default, and both addresses must change
        // together, not only the one checked after opening.
        AppStart.tap(debug.findViewById(R.id.ll_setting_server));
        assertTrue(store.getBooleanWithDefault("SERVER_ROUTER", false));
        assertEquals("https://vmk.api.service.example/", store.getString("API_PATH"));
        assertEquals("https://mknos.service.example/", store.getString("MKN_API_PATH"));
    }
}
