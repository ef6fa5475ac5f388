package app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.eltator.vanilla.AppConfigManager;
import com.eltator.vanilla.AppStart;
import com.eltator.vanilla.activity.MainActivity;
import com.eltator.vanilla.backup.VersaDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.model.store.ModelDaoImpl;
import app.model.store.ModelDescriptorImpl;
import app.model.store.ModelManager;
import app.util.store.PreferenceStore;
import recognize.engine.version.ModelVersionResolver;

/** The privacy consent on the first home screen; agreeing starts the app's first server calls. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyPopupTest {

    @Test
    public void agreeingStoresConsentAndStartsTheFirstServerCalls() {
        // A head model of an older recognition SDK is still stored.
        AppStart.server();
        ModelDaoImpl models = (ModelDaoImpl) VersaDatabase.getInstance().getDao();
        models.getOrCreateModel(new ModelDescriptorImpl("HEAD", AppStart.url() + "files/old-head.zip", "", 1, 1, 0, 7));
        MainActivity home = AppStart.home(true);
        // The model preload, once the services are installed, drops it.
        assertTrue(AppStart.until(() -> models.getModelsByFeatureAndVersion("HEAD", 7).isEmpty()));
        assertFalse(PreferenceStore.getInstance(home).getBooleanWithDefault("POLICY_SHOW", true));
        assertTrue(AppStart.requested("/app/userReport"));
        assertTrue(AppStart.requested("/androidModelDownload"));
        // The catalogue's tracking model is downloaded from the stand-in and kept once its md5 checks out.
        assertTrue(AppStart.until(() -> ModelManager.ModelManagerHolder.instance.findValidModel("TRACK",
                ModelVersionResolver.getFeatureVersion("TRACK"), VersaDatabase.getInstance()) != null));
        assertTrue(AppStart.requested("/app/config"));
        // The server's app config reached the app.
        assertTrue(AppStart.until(() -> "127.0.0.1".equals(AppConfigManager.getInstance().serverUrl)));
        assertTrue(PreferenceStore.getInstance(home).getBooleanWithDefault("SP_APP_INIT_REPORT", false));
        // The next start reaches the consent step without showing it again.
        PrivacyPopup second = AppStart.reopen().mainController.privacyDisplayer;
        assertTrue(second != null && second.popupWindow == null);
    }

    @Test
    public void disagreeingKeepsThePopupForNextTimeAndCallsNothing() {
        MainActivity home = AppStart.home(false);
        PrivacyPopup popup = home.mainController.privacyDisplayer;
        assertTrue(popup.popupWindow.isShowing()); // the home showed it by itself
        AppStart.tap(popup.mContetView.findViewById(com.eltator.vanilla.R.id.btn_disagree));
        assertEquals(null, popup.popupWindow);
        assertTrue(PreferenceStore.getInstance(home).getBooleanWithDefault("POLICY_SHOW", true));
        assertFalse(AppStart.requests().stream().anyMatch(line -> line.contains("/app/userReport")));
    }
}
