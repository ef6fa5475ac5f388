package com.eltator.vanilla.activity.album.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.eltator.vanilla.AppStart;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.MainActivity;
import com.eltator.vanilla.activity.album.bean.BaseMaterial;
import com.eltator.vanilla.activity.album.bean.MaterialCategoryWrapper;
import com.eltator.vanilla.activity.sign.SignInJobsTest;
import com.eltator.vanilla.fragment.album.IndexMaterialHostFragment;
import com.eltator.vanilla.fragment.album.IndexMaterialHostFragmentTest;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.List;

import app.info.AppInfo;

/** J09: the materials tab's favourites page. */
@RunWith(RobolectricTestRunner.class)
public class FavorHostFragmentTest {

    /** It needs a signed-in user; its login button opens the sign-in popup. */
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

    /**
     * A signed-in user favours a material of the library; the app opened again: the materials tab's favourites page
     * lists it.
     */
    @Test
    public void favouritesListShowsTheFavouredMaterials() {
        MainActivity home = AppStart.home(true);
        SignInJobsTest.signIn(home, "13800000009");
        IndexMaterialHostFragmentTest.material(IndexMaterialHostFragmentTest.library(home), 0, 1).favorButton.performClick(); // green
        assertTrue(AppStart.requested("POST /montage/collect"));
        MainActivity again = AppStart.reopen();
        again.mBottomBar.getChildAt(1).performClick();
        assertTrue(AppStart.until(() -> IndexMaterialHostFragmentTest.find(again.getSupportFragmentManager(), IndexMaterialHostFragment.class) != null));
        TabLayout tabs = IndexMaterialHostFragmentTest.find(again.getSupportFragmentManager(), IndexMaterialHostFragment.class).requireView().findViewById(R.id.tab_layout);
        tabs.getTabAt(2).view.performClick();
        List<String> favoured = new ArrayList<>();
        assertTrue(AppStart.until(() -> {
            favoured.clear();
            FavorListFragment page = IndexMaterialHostFragmentTest.find(again.getSupportFragmentManager(), FavorListFragment.class);
            for (MaterialCategoryWrapper category : page == null ? List.<MaterialCategoryWrapper>of() : page.favorAdapter.categories) {
                for (BaseMaterial material : category.getMaterials()) favoured.add(material.getResourceName());
            }
            return !favoured.isEmpty();
        }));
        assertEquals(List.of("Green"), favoured);
    }

    @After
    public void signOut() {
        AppInfo.tempText = null;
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
