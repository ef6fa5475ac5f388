/*
 * Drives BaseActivity's permission flow through a minimal subclass and a callback that counts
 * grants and denials. A DebugConfigProvider is installed before each test and removed after it,
 * because activities read that shared static holder when they are built. Each test asks through
 * requestPermissions, reads the request the Robolectric shadow recorded, and feeds results back
 * through onRequestPermissionsResult.
 */
package com.eltator.vanilla.base.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import app.memory.monitor.DebugConfig;
import app.provider.DebugConfigProvider;
import app.tordevia.PermissionHelper;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /**
     * Sets an AppCompat theme before super.onCreate, so the theme is already in place when the
     * base class builds the activity.
     */
    public static class TestActivity extends BaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat);
            super.onCreate(savedInstanceState);
        }
    }

    /**
     * Counts each callback, so tests can check how many times onGranted and onDenied fired, and
     * not only whether they fired.
     */
    static class Outcome implements PermissionHelper.PermissionCallback {
        int granted;
        int denied;

        @Override
        public void onDenied() {
            denied++;
        }

        @Override
        public void onGranted() {
            granted++;
        }
    }

    @Before
    public void installDebugConfig() {
        // As ServiceInstaller does at the app's start: every activity reads it when it is built.
        DebugConfig.holder.delegate.value = new DebugConfigProvider();
    }

    @After
    public void removeDebugConfig() {
        // Cleared so the static provider does not carry over into later tests.
        DebugConfig.holder.delegate.value = null;
    }

    @Test
    public void requestAsksTheSystemAndGrantedResultReachesTheCallback() {
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        Outcome outcome = new Outcome();

        activity.requestPermissions(outcome, Manifest.permission.CAMERA);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // The helper's requests use code 6666, and the shadow records exactly the permissions that
        // were asked for.
        assertEquals(6666, asked.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, asked.requestedPermissions);
        assertEquals(0, outcome.granted);

        // A granted result under code 6666 reaches onGranted exactly once.
        activity.onRequestPermissionsResult(6666, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(1, outcome.granted);
        // Another request code is not the helper's.
        activity.onRequestPermissionsResult(1, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(1, outcome.granted);
    }

    @Test
    public void alreadyGrantedPermissionsAnswerAtOnce() {
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        // The permission is granted before asking, so onGranted fires at once and no system
        // request is recorded.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Outcome outcome = new Outcome();

        activity.requestPermissions(outcome, Manifest.permission.CAMERA);

        assertEquals(1, outcome.granted);
        assertEquals(null, shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void aFirstRefusalNextToAGrantedPermissionReachesOnDenied() {
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        Outcome outcome = new Outcome();
        // Refused for the first time: the system would still explain it, so it can be asked again.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true);

        // One of the two permissions is granted and the other refused, so the request ends in one
        // onDenied and no onGranted.
        activity.requestPermissions(outcome, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(6666, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});

        assertEquals(0, outcome.granted);
        assertEquals(1, outcome.denied);
    }
}
