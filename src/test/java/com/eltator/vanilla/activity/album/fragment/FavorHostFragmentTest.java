package com.eltator.vanilla.activity.album.fragment;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.eltator.vanilla.AppStart;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

/** J09: the materials tab's favourites page needs a signed-in user; its login button opens the sign-in popup. */
@RunWith(RobolectricTestRunner.class)
public class FavorHostFragmentTest {

    @Test
    public void favouritesAskTheSignedOutUserToSignIn() {
        MainActivity home = AppStart.home(true);
        home.mBottomBar.getChildAt(1).performClick();
        assertTrue(AppStart.until(() -> find(home.getSupportFragmentManager()) != null));
        FavorHostFragment favourites = find(home.getSupportFragmentManager());
        View login = favourites.requireView().findViewById(R.id.login);
        assertNotNull(login);
        login.performClick();
        ShadowApplication app = shadowOf(home.getApplication());
        assertTrue(AppStart.until(() -> app.getLatestPopupWindow() != null && app.getLatestPopupWindow().isShowing()));
    }

    private static FavorHostFragment find(FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof FavorHostFragment && fragment.getView() != null) return (FavorHostFragment) fragment;
            FavorHostFragment child = find(fragment.getChildFragmentManager());
            if (child != null) return child;
        }
        return null;
    }
}
