/*
 * Checks that FavorCollectionSaver, given a login result, writes the chosen package's id and name
 * to PreferenceStore under keys prefixed by the user id in braces, and writes nothing for an empty
 * user id. The save helper runs the saver's suspending emit to completion with runBlocking, so
 * every read of the store comes after the write.
 */
package com.eltator.vanilla.activity.album.repository;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.eltator.vanilla.activity.album.bean.FavorCollection;
import com.eltator.vanilla.net.model.sign.LoginResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.util.store.PreferenceStore;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

/**
 * The package a favourite goes into is remembered per signed-in user.
 */
@RunWith(RobolectricTestRunner.class)
public class FavorCollectionSaverTest {

    /**
     * A set-up activity serves as the context for both the saver and the store.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private void save(FavorCollection collection, String userId) throws InterruptedException {
        LoginResult result = new LoginResult();
        result.setUserId(userId);
        FavorCollectionSaver saver = new FavorCollectionSaver(activity, collection);
        // runBlocking takes the lambda as the coroutine body and hands the continuation to emit.
        // It returns only after emit finishes.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> saver.emit(result, continuation));
    }

    @Test
    public void savesTheChosenPackageUnderTheSignedInUsersKeys() throws InterruptedException {
        save(new FavorCollection("pkg-7", "Travel", 2, 3, 0), "42");

        PreferenceStore store = PreferenceStore.getInstance(activity);
        assertEquals("pkg-7", store.getString("{42}favor_package_id"));
        assertEquals("Travel", store.getString("{42}favor_package_name"));
        // Another user's key reads as empty, which shows that the stored values are kept per user
        // id.
        assertEquals("", store.getString("{43}favor_package_id"));
    }

    @Test
    public void aSignedOutResultStoresNothing() throws InterruptedException {
        save(new FavorCollection("pkg-8", "Food", 2, 1, 0), "");

        // With an empty id the key would carry an empty brace prefix, and nothing is found under
        // it.
        assertEquals("", PreferenceStore.getInstance(activity).getString("{}favor_package_id"));
    }
}
