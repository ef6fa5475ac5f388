package com.eltator.vanilla.activity.recruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.eltator.vanilla.AppStart;
import com.eltator.vanilla.activity.MainActivity;
import com.eltator.vanilla.activity.sign.SignInJobsTest;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.ui.touch.RewardCompleteDialog;
import app.util.store.PreferenceStore;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * On a later start the home screen reads an invitation code from the clipboard and sends it to the
 * server; the stand-in knows no such inviter, so no reward dialog and no invitation page are kept. Once
 * three friends have used a user's code, the user's next start shows the reward dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class RecruitPresenterTest {

    @After
    public void signOut() {
        SignInJobsTest.signedOut();
    }

    @Test
    public void clipboardCodeIsSentAsAnAssist() {
        MainActivity home = AppStart.home(true);
        PreferenceStore.getInstance(home).putBoolean("SALES_PROMOTION_SHOWED", true);
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("", "U12345"));

        AppStart.reopen();
        assertTrue(AppStart.requested("/community/front/acquisition/assist"));
        assertTrue(AppStart.requested("/community/front/acquisition/count"));
        assertEquals("", PreferenceStore.getInstance(home).getStringWithDefault("invitation_web_url", ""));
    }

    /** Three friends sign up and send the signed-in user's code: the user's next start shows the reward dialog. */
    @Test
    public void readyRewardShowsTheRewardDialog() throws IOException {
        MainActivity home = AppStart.home(true);
        PreferenceStore.getInstance(home).putBoolean("SALES_PROMOTION_SHOWED", true);
        SignInJobsTest.signIn(home, "13800049002");
        String code = SignInJobsTest.storedUser().getUserId();
        for (int i = 1; i <= 3; i++) assist(code, "1380004910" + i);

        AppStart.reopen();
        assertTrue(AppStart.requested("/community/front/acquisition/count"));
        assertTrue(AppStart.until(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog instanceof RewardCompleteDialog && dialog.isShowing();
        }));
    }

    /** A friend on another phone signs up with the server's code and sends the invitation code as an assist. */
    private static void assist(String invitationCode, String phone) throws IOException {
        post("/community/sms/sendVerifyCode", new FormBody.Builder().add("phone", phone));
        Matcher sent = Pattern.compile("sign-in code for " + phone + ": (\\d{6})").matcher(String.join("\n", AppStart.requests()));
        assertTrue(sent.find());
        String user = post("/community/login/userRegister", new FormBody.Builder().add("phone", phone).add("verifyCode", sent.group(1)));
        String token = JsonParser.parseString(user).getAsJsonObject().getAsJsonObject("result").get("userToken").getAsString();
        post("/community/front/acquisition/assist", new FormBody.Builder().add("acquisitionCode", invitationCode).add("token", token));
    }

    private static String post(String path, FormBody.Builder form) throws IOException {
        Request request = new Request.Builder().url(AppStart.url() + path.substring(1)).post(form.build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        }
    }
}
