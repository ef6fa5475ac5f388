package app.upgrade.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.eltator.library.base.net.response.BaseObjModel;
import com.eltator.vanilla.AppStart;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.MainActivity;
import com.eltator.vanilla.net.model.UpdateModel;
import com.eltator.vanilla.upgrade.UpgradeDialogFragment;
import com.eltator.vanilla.upgrade.UpgradeManager;
import com.eltator.vanilla.upgrade.video.UpgradeVideoPlayActivity;
import com.google.gson.Gson;

import app.util.store.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/** Once consent is stored, opening home checks the server's version and offers what it answers. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeCheckCallbackTest {

    /** The server knows the installed 1.0 and a newer 1.1: the update to 1.1 is offered, no guide for 1.0. */
    @Test
    public void homeAfterConsentChecksTheVersionAndOffersTheUpdate() {
        AppStart.home(true);
        MainActivity again = AppStart.reopen();
        assertTrue(AppStart.requested("/buguVersion/viewVersion"));
        assertTrue(AppStart.until(() -> offered(again) != null));
        assertEquals("1.1", offered(again).getAppVersion());
        assertEquals(null, again.getSupportFragmentManager().findFragmentByTag("GUIDE"));
    }

    /** The offered update's first page is its video: a tap opens the video page (its transition loads), whose close ends it. */
    @Test
    public void updateVideoPageOpens() {
        MainActivity home = AppStart.home(true);
        AppStart.reopen();
        // The first home, resumed and at rest, shows the update that the reopened app's check offers.
        String tag = UpgradeManager.Type.UPDATE.name();
        assertTrue(AppStart.until(() -> home.getSupportFragmentManager().findFragmentByTag(tag) != null));
        ViewPager pager = ((UpgradeDialogFragment) home.getSupportFragmentManager().findFragmentByTag(tag)).viewPager;
        View video = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View photo = pager.getChildAt(i).findViewById(R.id.upgrade_item_photo);
            if (photo.hasOnClickListeners()) video = photo;
        }
        // An unpaid user's home opens its sales promotion page once, as its start's last step: that start is not the tap's.
        AppStart.until(() -> PreferenceStore.getInstance(home).getBooleanWithDefault("SALES_PROMOTION_SHOWED", false));
        shadowOf(home).clearNextStartedActivities();
        View picture = video; // shown once it has loaded
        assertTrue(AppStart.until(picture::isShown));
        AppStart.tap(picture);
        UpgradeVideoPlayActivity page = AppStart.next(home, UpgradeVideoPlayActivity.class);
        assertTrue(page.videoUrl.endsWith("/files/film-tail/ending.mp4"));
        AnimationUtils.loadAnimation(page, shadowOf(home).getPendingTransitionEnterAnimationResourceId());
        AppStart.tap(page.finishButton);
        assertTrue(page.isFinishing());
    }

    /** On the tests' 470 px high display the update, the guide (installed 1.1) and a beta each close with their close button. */
    @Test
    public void updateGuideAndBetaCloseWithTheirCloseButtons() throws Exception {
        MainActivity home = AppStart.home(true);
        // The unpaid user's promotion page, opened once by some later start, would come before a reopened splash's home.
        PreferenceStore.getInstance(home).putBoolean("SALES_PROMOTION_SHOWED", true);
        shadowOf(home).clearNextStartedActivities();
        closed(home, UpgradeManager.Type.UPDATE);
        shadowOf(home.getPackageManager()).getInternalMutablePackageInfo(home.getPackageName()).versionName = "1.1";
        closed(home, UpgradeManager.Type.GUIDE);
        new URL(AppStart.url() + "test/offerBeta?appVersion=1.2&versionTitle=Beta&packageUrl=" + AppStart.url() + "files/beta.apk").openStream().close();
        closed(home, UpgradeManager.Type.BETA);
        assertFalse(UpgradeManager.getInstance().preferences.getBooleanWithDefault("GUIDE_SHOW_1.1", true));
        assertFalse(UpgradeManager.getInstance().preferences.getBooleanWithDefault("BETA_SHOW_1.2", true));
    }

    /** The app opened again: the first home screen shows the type's dialog, which its close button closes. */
    private static void closed(MainActivity home, UpgradeManager.Type type) {
        AppStart.reopen();
        FragmentManager fragments = home.getSupportFragmentManager();
        assertTrue(AppStart.until(() -> fragments.findFragmentByTag(type.name()) != null));
        View dialog = ((DialogFragment) fragments.findFragmentByTag(type.name())).requireDialog().getWindow().getDecorView();
        AppStart.tap(dialog.findViewById(type == UpgradeManager.Type.BETA ? R.id.beta_close_button : R.id.upgrade_close));
        assertTrue(AppStart.until(() -> fragments.findFragmentByTag(type.name()) == null));
    }

    /** The update the home screen offers: its dialog's, or the one kept until the home screen shows. */
    private static UpdateModel offered(MainActivity home) {
        Fragment shown = home.getSupportFragmentManager().findFragmentByTag(UpgradeManager.Type.UPDATE.name());
        if (shown != null) return ((UpgradeDialogFragment) shown).model;
        return home.upgradeCallback.pendingType == UpgradeManager.Type.UPDATE ? home.upgradeCallback.pendingUpdate : null;
    }

    /** One prompt per answer: beta first, then a newer version (numeric parts) forces, an equal one guides once. */
    @Test
    public void onePromptPerAnswerInTheOrderBetaForcedGuide() {
        AppStart.server();
        UpgradeManager manager = UpgradeManager.getInstance();
        List<String> shown = new ArrayList<>();
        UpgradeListener listener = new UpgradeListener() {
            @Override public void onGuideShow(@NonNull UpdateModel result) { shown.add("guide"); }
            @Override public void onMaterialShow(@NonNull UpdateModel result) { shown.add("material"); }
            @Override public void onForceUpdateShow(@NonNull UpdateModel result) { shown.add("forced"); }
            @Override public void onBetaShow(@NonNull UpdateModel result) { shown.add("beta"); }
            @Override public void onDownloadFinished(@NonNull String path) { }
            @Override public void onProgress(int progress) { }
            @Override public void onDownloadFailed(boolean isForce) { }
        };
        WeakReference<UpgradeListener> reference = new WeakReference<>(listener);
        manager.listeners.add(reference);
        try {
            answer(manager, "1.9.0", "{\"appVersion\":\"1.10.0\",\"beta\":{\"appVersion\":\"1.11.0\"}}");
            answer(manager, "1.9.0", "{\"appVersion\":\"1.10.0\"}");
            answer(manager, "1.9.0", "{\"appVersion\":\"1.9\"}");
            manager.preferences.putBoolean("GUIDE_SHOW_1.9.0", false);
            answer(manager, "1.9.0", "{\"appVersion\":\"1.9.0\"}");
            answer(manager, "1.9.0", "{\"appVersion\":\"1.8.5\"}");
            assertEquals(List.of("beta", "forced", "guide"), shown);
        } finally {
            manager.listeners.remove(reference);
        }
    }

    /**
     * The answer of a check offers new materials while home is in the background (stopped): the notice waits, and
     * shows once home is back.
     */
    @Test
    public void materialNoticeWaitsWhileHomeIsStopped() throws Exception {
        MainActivity home = AppStart.home(true);
        ActivityController<?> controller = controllerOf(home);
        controller.pause().stop();
        String tag = UpgradeManager.Type.MATERIAL.name();
        answer(UpgradeManager.getInstance(), "1.0", "{\"appVersion\":\"0.9\",\"material\":{\"versionId\":\"m1\"}}");
        assertEquals(null, home.getSupportFragmentManager().findFragmentByTag(tag));
        controller.restart().resume();
        assertTrue(AppStart.until(() -> home.getSupportFragmentManager().findFragmentByTag(tag) != null));
    }

    /** The controller that started this screen. */
    private static ActivityController<?> controllerOf(Activity screen) throws Exception {
        Field field = AppStart.class.getDeclaredField("started");
        field.setAccessible(true);
        for (Object controller : (List<?>) field.get(null)) {
            if (((ActivityController<?>) controller).get() == screen) return (ActivityController<?>) controller;
        }
        throw new AssertionError(screen + " was not started here");
    }

    private static void answer(UpgradeManager manager, String current, String json) {
        BaseObjModel<UpdateModel> model = new BaseObjModel<>();
        model.result = new Gson().fromJson(json, UpdateModel.class);
        new UpgradeCheckCallback(manager, null, current).onSuccess(model);
    }
}
