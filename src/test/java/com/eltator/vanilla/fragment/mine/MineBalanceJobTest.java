package com.eltator.vanilla.fragment.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.eltator.vanilla.AppStart;
import com.eltator.vanilla.activity.MainActivity;
import com.eltator.vanilla.activity.sign.SignInJobsTest;
import com.eltator.vanilla.activity.web.WebActivity;
import com.eltator.vanilla.databinding.FragmentNewMineLayoutBinding;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import app.info.AppInfo;

/** J43: the Mine page of a signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class MineBalanceJobTest {

    @After
    public void signOut() {
        AppInfo.tempText = null;
    }

    /** Back on the home screen after signing in, Mine asks the server for the user and shows the balance; the balance row opens the withdraw page. */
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
    }
}
