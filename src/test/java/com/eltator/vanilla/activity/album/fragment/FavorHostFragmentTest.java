/*
 * Drives the app under Robolectric to the favourites page, which is the third tab of the materials
 * host. One test follows the signed-out path: the page's login control opens the sign-in popup,
 * and the stored user's phone is checked. The other test signs in, favours a library material,
 * reopens the app and reads the names that the favourites list holds. Each step waits through
 * AppStart.until for the asynchronous UI or request before acting on it. The @After hook signs
 * out, so a stored user never carries into the next test.
 */
package com.eltator.vanilla.activity.album.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltator.vanilla.AppStart;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.MainActivity;
import com.eltator.vanilla.activity.album.adapter.MainMineContentHolder;
import com.eltator.vanilla.activity.album.bean.BaseMaterial;
import com.eltator.vanilla.activity.album.bean.MaterialCategoryWrapper;
import com.eltator.vanilla.activity.sign.SignInJobsTest;
import com.eltator.vanilla.fragment.album.IndexMaterialHostFragment;
import com.eltator.vanilla.fragment.album.IndexMaterialHostFragmentTest;
import com.eltator.vanilla.fragment.mine.MainMineFragment;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;


/** The materials tab's favourites page. */
@RunWith(RobolectricTestRunner.class)
public class FavorHostFragmentTest {

    /** It needs a signed-in user; its login button opens the sign-in popup, where the phone's code and the ticked agreement sign in. */
    @Test
    public void favouritesAskTheSignedOutUserToSignIn() {
        MainActivity home = AppStart.home(true);
        AppStart.tap(home.mBottomBar.getChildAt(1));
        // Waits until a favourites host with a created view exists somewhere in the fragment tree,
        // reached through the recursive find below.
        assertTrue(AppStart.until(() -> find(home.getSupportFragmentManager()) != null));
        View host = IndexMaterialHostFragmentTest.find(home.getSupportFragmentManager(), IndexMaterialHostFragment.class).requireView();
        // Tab index 2 is the favourites tab. The pager must finish sliding before the page's view
        // is read, so the slid assertion comes before the find.
        AppStart.tap(((TabLayout) host.findViewById(R.id.tab_layout)).getTabAt(2).view);
        assertTrue(AppStart.slid(host.findViewById(R.id.view_pager)));
        FavorHostFragment favourites = find(home.getSupportFragmentManager());
        // On a signed-out launch the page should carry a login control; the assertNotNull fails
        // the test if it is missing.
        View login = favourites.requireView().findViewById(R.id.login);
        assertNotNull(login);
        AppStart.tap(login);
        ShadowApplication app = shadowOf(home.getApplication());
        // Robolectric records popups on the application shadow. The wait needs both a popup to
        // exist and to be showing, because one may exist before it is shown.
        assertTrue(AppStart.until(() -> app.getLatestPopupWindow() != null && app.getLatestPopupWindow().isShowing()));
        View popup = app.getLatestPopupWindow().getContentView();
        ((EditText) popup.findViewById(R.id.ed_phone)).setText("13800065002");
        AppStart.tap(popup.findViewById(R.id.title)); // get the code
        // The matcher starts on an empty input and is reset against each request line inside the
        // wait. anyMatch stops at the first line that matches, so the matcher still holds that
        // line's six-digit group when the code is read for the password field.
        Matcher code = Pattern.compile("sign-in code for 13800065002: (\\d{6})").matcher("");
        assertTrue(AppStart.until(() -> AppStart.requests().stream().anyMatch(line -> code.reset(line).find())));
        // the answer empties the code field and starts the countdown: the code is typed after it
        assertTrue(AppStart.until(() -> popup.findViewById(R.id.desc).isShown()));
        ((EditText) popup.findViewById(R.id.ed_password)).setText(code.group(1));
        AppStart.tap(popup.findViewById(R.id.checkbox)); // the agreement ticked
        AppStart.tap(popup.findViewById(R.id.main_sign_in));
        // Sign-in counts as done only once the stored user's phone equals the number typed into
        // the popup.
        assertTrue(AppStart.until(() -> "13800065002".equals(SignInJobsTest.storedUser().getPhone())));
    }

    /**
     * A signed-in user favours a material of the library; the app opened again: the materials tab's favourites page
     * lists it.
     */
    @Test
    public void favouritesListShowsTheFavouredMaterials() {
        MainActivity home = AppStart.home(true);
        SignInJobsTest.signIn(home, "13800000009");
        // Mine's packages page, signed in: its own packages' section makes a new one
        BooleanSupplier listed = () -> {
            MainMineFragment packages = IndexMaterialHostFragmentTest.find(home.getSupportFragmentManager(), MainMineFragment.class);
            return packages != null && packages.binding.recyclerView.getChildCount() > 0;
        };
        assertTrue(AppStart.until(listed));
        // its default package opened, and back: the home's bottom bar shows again (its materials tab is tapped below)
        RecyclerView own = ((MainMineContentHolder) IndexMaterialHostFragmentTest.find(home.getSupportFragmentManager(), MainMineFragment.class).binding.recyclerView.findViewHolderForAdapterPosition(0)).listView;
        assertTrue(AppStart.until(() -> own.getChildCount() > 0));
        AppStart.tap(own.getChildAt(0));
        assertTrue(AppStart.until(() -> IndexMaterialHostFragmentTest.find(home.getSupportFragmentManager(), RemoteMaterialCollectionFragment.class) != null));
        // While the package's collection page is open, the home bottom bar is hidden; back must
        // bring it back before its materials tab can be tapped.
        assertFalse(home.mBottomBar.isShown());
        home.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(AppStart.until(listed));
        assertTrue(home.mBottomBar.isShown());
        // The first row's favour action opens a popup; the material's favour button is tapped only
        // after that popup shows.
        AppStart.tap(IndexMaterialHostFragmentTest.find(home.getSupportFragmentManager(), MainMineFragment.class).binding.recyclerView.getChildAt(0).findViewById(R.id.favor_action_layout));
        assertTrue(AppStart.until(() -> shadowOf(home.getApplication()).getLatestPopupWindow() != null && shadowOf(home.getApplication()).getLatestPopupWindow().isShowing()));
        AppStart.tap(IndexMaterialHostFragmentTest.material(IndexMaterialHostFragmentTest.library(home), 0, 1).favorButton); // green
        // The collect request must have gone out before the reopen, or the reopened list could not
        // contain the material.
        assertTrue(AppStart.requested("POST /montage/collect"));
        // The favourites list below is read from a fresh activity, not from the first activity's
        // views.
        MainActivity again = AppStart.reopen();
        AppStart.tap(again.mBottomBar.getChildAt(1));
        assertTrue(AppStart.until(() -> IndexMaterialHostFragmentTest.find(again.getSupportFragmentManager(), IndexMaterialHostFragment.class) != null));
        TabLayout tabs = IndexMaterialHostFragmentTest.find(again.getSupportFragmentManager(), IndexMaterialHostFragment.class).requireView().findViewById(R.id.tab_layout);
        AppStart.tap(tabs.getTabAt(2).view);
        List<String> favoured = new ArrayList<>();
        assertTrue(AppStart.until(() -> {
            // Cleared on each poll, so a pass that finds the list only half filled does not leave
            // names behind for the next pass.
            favoured.clear();
            FavorListFragment page = IndexMaterialHostFragmentTest.find(again.getSupportFragmentManager(), FavorListFragment.class);
            // A missing list fragment is treated as an empty list, so the wait keeps polling until
            // the page exists and has a category with materials.
            for (MaterialCategoryWrapper category : page == null ? List.<MaterialCategoryWrapper>of() : page.favorAdapter.categories) {
                for (BaseMaterial material : category.getMaterials()) favoured.add(material.getResourceName());
            }
            return !favoured.isEmpty();
        }));
        // Checks the count as well as the name: exactly one favoured material, and no duplicates.
        assertEquals(List.of("Green"), favoured);
    }

    /**
     * Runs after each test, even a failing one.
     */
    @After
    public void signOut() {
        SignInJobsTest.signedOut(); // both tests sign in
    }

    /**
     * Depth-first search through every fragment and its child managers. It returns the first
     * favourites host whose view exists, skipping one that has no view yet or whose view is gone.
     * It returns null when none matches.
     */
    private static FavorHostFragment find(FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof FavorHostFragment && fragment.getView() != null) return (FavorHostFragment) fragment;
            FavorHostFragment child = find(fragment.getChildFragmentManager());
            if (child != null) return child;
        }
        return null;
    }
}
