package com.eltator.vanilla.activity.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.eltator.vanilla.AppStart;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.MainActivity;
import com.eltator.vanilla.activity.photoselect.PhotoAlbumActivity;
import com.eltator.vanilla.activity.verification.PhoneLoginActivity;
import com.eltator.vanilla.activity.verification.fragment.EnterPhoneNumFragment;
import com.eltator.vanilla.activity.verification.fragment.WaitCodeFragment;
import com.eltator.vanilla.databinding.FragmentNewMineLayoutBinding;
import com.eltator.vanilla.fragment.mine.MineFragment;
import com.eltator.vanilla.net.model.sign.LoginResult;
import com.eltator.vanilla.user.UserDataManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.info.AppInfo;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

/** Sign-in and profile jobs, from the Mine page, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SignInJobsTest {

    @After
    public void signOut() {
        signedOut();
    }

    /** After a test that signed in: the user store (kept from test to test, like the app's statics) and the app forget the user. */
    public static void signedOut() {
        // Off the main thread: the store's work may need the main looper, which until() runs meanwhile.
        Thread logout = new Thread(() -> {
            try {
                BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                        (scope, continuation) -> UserDataManager.Companion.getInstance().logout(continuation));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        logout.start();
        if (!AppStart.until(() -> !logout.isAlive())) throw new AssertionError("the logout did not end");
        AppInfo.tempText = null;
    }

    /** Mine -> sign in -> phone -> code (from the server's log) -> a registered user, stored, and the profile screen. */
    @Test
    public void phoneCodeSignIn() throws Exception {
        MainActivity home = AppStart.home(true);
        SetUserInfoActivity profile = signIn(home, "13800000001", true);
        LoginResult stored = storedUser();
        assertEquals("13800000001", stored.getPhone());
        assertEquals(AppInfo.tempText, stored.getUserToken());
        assertEquals("13800000001", profile.loginResult.getPhone());
    }

    /**
     * The profile screen that follows the sign-in logs out: the stored user is cleared, the app sends no
     * token any more and the screen says so.
     */
    @Test
    public void profileLogout() throws Exception {
        MainActivity home = AppStart.home(true);
        SetUserInfoActivity profile = signIn(home, "13800000002");
        AppStart.tap(profile.binding.logoutButton);
        assertTrue(AppStart.until(() -> storedUser().getUserToken().isEmpty()));
        assertTrue(AppStart.until(() -> profile.getString(2131821059).equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(profile.isFinishing());
        assertTrue(AppInfo.tempText.isEmpty());
    }

    /** Nickname row -> the nickname screen's save -> the profile's save: the server and the stored user take the name. */
    @Test
    public void profileNicknameSaved() throws Exception {
        MainActivity home = AppStart.home(true);
        SetUserInfoActivity profile = signIn(home, "13800000005");
        AppStart.tap(profile.binding.nickNameRow);
        SetNickNameActivity nick = AppStart.next(profile, SetNickNameActivity.class);
        ((EditText) nick.findViewById(R.id.nickname_input)).setText(" Neo ");
        // The binding's save view (its titleText) is the layout's second text.
        AppStart.tap(nick.findViewById(R.id.label_text));
        assertTrue(nick.isFinishing());
        shadowOf(profile).receiveResult(nick.getIntent(), shadowOf(nick).getResultCode(), shadowOf(nick).getResultIntent());
        assertEquals("Neo", profile.binding.nickNameText.getText().toString());
        AppStart.tap(profile.binding.saveButton);
        assertTrue(AppStart.requested("/community/user/saveUserInfo"));
        assertTrue(AppStart.until(() -> "Neo".equals(storedUser().getNickname())));
    }

    /** With storage granted, a tap on the profile's avatar opens the photo album. */
    @Test
    public void avatarOpensTheAlbum() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity home = AppStart.home(true);
        SetUserInfoActivity profile = signIn(home, "13800049001");
        AppStart.tap(profile.binding.avatar);
        AppStart.next(profile, PhotoAlbumActivity.class);
    }

    /** The Mine page of the home screen (bottom bar, third item). */
    public static MineFragment mine(MainActivity home) {
        AppStart.tap(home.mBottomBar.getChildAt(2));
        AppStart.until(() -> find(home.getSupportFragmentManager()) != null);
        return find(home.getSupportFragmentManager());
    }

    private static MineFragment find(FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof MineFragment && fragment.getView() != null) return (MineFragment) fragment;
            MineFragment inside = fragment.isAdded() ? find(fragment.getChildFragmentManager()) : null;
            if (inside != null) return inside;
        }
        return null;
    }

    /** The user's way through phone-code sign-in from the Mine page; a new user lands on the profile screen. */
    public static SetUserInfoActivity signIn(MainActivity home, String phone) {
        return signIn(home, phone, false);
    }

    /** The same way; with resend, the user waits out the code's minute and asks for the code again. */
    public static SetUserInfoActivity signIn(MainActivity home, String phone, boolean resend) {
        MineFragment mine = mine(home);
        AppStart.tap(((FragmentNewMineLayoutBinding) mine.binding).header.tvLogin);
        SignInActivity signIn = AppStart.next(home, SignInActivity.class);
        AppStart.tap(signIn.findViewById(R.id.text_name_age));
        PhoneLoginActivity login = AppStart.next(signIn, PhoneLoginActivity.class);
        EnterPhoneNumFragment enter = (EnterPhoneNumFragment) login.getSupportFragmentManager().findFragmentByTag("EnterPhone");
        enter.binding.etPhone.setText(phone);
        AppStart.tap(enter.binding.checkbox);
        AppStart.tap(enter.binding.next);
        AppStart.until(() -> login.getSupportFragmentManager().findFragmentByTag("WaitCode") != null);
        WaitCodeFragment wait = (WaitCodeFragment) login.getSupportFragmentManager().findFragmentByTag("WaitCode");
        Pattern sent = Pattern.compile("sign-in code for " + phone + ": (\\d{6})");
        assertTrue(AppStart.until(() -> AppStart.requests().stream().anyMatch(l -> sent.matcher(l).find())));
        if (resend) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
            AppStart.tap(wait.binding.titleView);
            // asked again (the stand-in, on the wall clock, refuses a second code within its minute: the first stays good)
            assertTrue(AppStart.until(() -> AppStart.requests().stream().filter(l -> l.contains("/community/sms/sendVerifyCode")).count() == 2));
        }
        String code = AppStart.requests().stream().map(sent::matcher).filter(Matcher::find).reduce((a, b) -> b).get().group(1);
        for (int i = 0; i < code.length(); i++) {
            ((EditText) wait.binding.codeInput.getChildAt(i)).setText(code.substring(i, i + 1));
        }
        assertTrue(AppStart.until(login::isFinishing));
        assertNotNull(AppInfo.tempText);
        return AppStart.next(login, SetUserInfoActivity.class);
    }

    public static LoginResult storedUser() {
        try {
            return (LoginResult) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                    (scope, continuation) -> UserDataManager.Companion.getInstance().readUserInfoSync(continuation));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
