package com.eltator.vanilla.fragment.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;

import com.eltator.vanilla.AppStart;
import com.eltator.vanilla.activity.album.bean.FavorCollection;
import com.eltator.vanilla.activity.MainActivity;
import com.eltator.vanilla.activity.sign.SignInJobsTest;
import com.eltator.vanilla.activity.web.WebActivity;
import com.eltator.vanilla.databinding.FragmentNewMineLayoutBinding;
import com.eltator.vanilla.databinding.FragmentTaskCenterBinding;

import app.ui.misc.FavorBottomDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The Mine page: a signed-in user's balance, and the task centre. */
@RunWith(RobolectricTestRunner.class)
public class MineBalanceJobTest {

    @After
    public void signOut() {
        SignInJobsTest.signedOut();
    }

    /** Back on the home screen after signing in, Mine asks the server for the user and shows the balance; the balance row, and the withdraw row beside it, open the withdraw page. */
    @Test
    public void balanceAndWithdraw() {
        MainActivity home = AppStart.home(true);
        SignInJobsTest.signIn(home, "13800000003");
        // The sign-in screens close and the home screen comes back to the front.
        ReflectionHelpers.callInstanceMethod(Activity.class, home, "performPause");
        ReflectionHelpers.callInstanceMethod(Activity.class, home, "performResume",
                ReflectionHelpers.ClassParameter.from(boolean.class, false), ReflectionHelpers.ClassParameter.from(String.class, "back"));
        assertTrue(AppStart.requested("/community/user/queryUserInfo"));
        MineFragment mine = SignInJobsTest.mine(home);
        FragmentNewMineLayoutBinding binding = (FragmentNewMineLayoutBinding) mine.binding;
        assertTrue(AppStart.until(() -> mine.getLoginResult() != null && "0.00".equals(mine.getLoginResult().getAccountBalance())));
        assertTrue(binding.header.statusText.getText().toString().contains("0.00"));

        AppStart.tap(binding.header.layoutBalance);
        AppStart.until(() -> shadowOf(home).peekNextStartedActivity() != null);
        WebActivity web = AppStart.next(home, WebActivity.class);
        assertEquals("https://activity.example/wallet/withdraw", web.getIntent().getStringExtra("URL"));

        web.onBackPressed(); // back to Mine
        AppStart.tap(binding.header.layoutTaskCenter);
        assertEquals("https://activity.example/wallet/withdraw", AppStart.next(home, WebActivity.class).getIntent().getStringExtra("URL"));
    }

    /** Mine's tabs show under its header: the packages page without a network error, the task centre tab its page. */
    @Test
    public void taskCentreTabLoadsItsPage() {
        // the page waits for the storage permission, which the user grants
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity home = AppStart.home(true);
        FragmentNewMineLayoutBinding binding = (FragmentNewMineLayoutBinding) SignInJobsTest.mine(home).binding;
        assertTrue(AppStart.until(() -> binding.tabLayout.getTabCount() == 2 && binding.tabLayout.getHeight() > 0
                && binding.viewPager.getHeight() > 0 && home.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof MainMineFragment && f.isResumed() && f.getView().isShown())));
        MainMineFragment packages = (MainMineFragment) home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MainMineFragment).findFirst().get();
        assertFalse(packages.binding.nameText.isShown()); // no "network error"
        AppStart.tap(binding.tabLayout.getTabAt(1).view);
        assertTrue(AppStart.until(() -> home.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof TaskCenterFragment && f.getView() != null)));
        TaskCenterFragment tasks = (TaskCenterFragment) home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof TaskCenterFragment).findFirst().get();
        // its web view loaded the task centre page (as the page's view was bound), then told it that it shows
        assertTrue(tasks.isResumed() && tasks.url.endsWith("bugu/taskCenter") && tasks.getView().isShown() && tasks.getView().getHeight() > 0);
        assertEquals("javascript:window.onResume()", shadowOf(((FragmentTaskCenterBinding) tasks.binding).webView).getLastLoadedUrl());
    }

    /** Mine's packages page: a collected package's menu offers delete, not edit (only the user's own packages get edit). */
    @Test
    public void collectedPackageMenuOffersDeleteOnly() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity home = AppStart.home(true);
        SignInJobsTest.mine(home);
        assertTrue(AppStart.until(() -> home.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof MainMineFragment && f.isResumed())));
        MainMineFragment packages = (MainMineFragment) home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MainMineFragment).findFirst().get();
        packages.onFavorRenamed(new FavorCollection("p1", "Collected", FavorCollection.COLLECT_FAVOR_LIST, 1, 0));
        FavorBottomDialog menu = (FavorBottomDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, menu.binding.countView.getVisibility()); // the delete button
        assertEquals(View.GONE, menu.binding.menuView.getVisibility()); // the edit button
    }
}
