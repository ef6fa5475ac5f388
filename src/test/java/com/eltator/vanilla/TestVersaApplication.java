package com.eltator.vanilla;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Method;

/**
 * The app itself, which Robolectric runs in its tests in place of VersaApplication (it takes a Test-named
 * subclass beside the manifest's application): each test's screens end with the test, as with the end of a
 * process, so a later test's fresh application does not wake them.
 */
public class TestVersaApplication extends VersaApplication implements TestLifecycleApplication {

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        AppStart.ended();
    }
}
