/*
 * Handles the upgrade-check response and decides which single prompt the registered
 * UpgradeListeners receive. It first preloads the update's first image with Glide, then compares
 * the installed version with the server's version. The checks run in a fixed order: beta, newer
 * version, guide for the same version, then material. The first prompt that fires returns, so
 * later ones are skipped. Beta, guide and material prompts depend on per-version preference flags
 * that default to true. Listeners are held as weak references, and cleared ones are skipped.
 */
package app.upgrade.ui;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.eltator.library.base.net.response.BaseModel;
import com.eltator.library.base.net.response.BaseObjModel;
import com.eltator.vanilla.net.model.UpdateModel;
import com.eltator.vanilla.upgrade.UpgradeManager;

import app.net.callback.BaseObserver;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;

public class UpgradeCheckCallback extends BaseObserver {
    public final String currentVersion;
    public final UpgradeManager upgradeManager;
    public final AppCompatActivity activity;
    public UpgradeCheckCallback(UpgradeManager upgradeManager, AppCompatActivity activity, String currentVersion) {
        this.upgradeManager = upgradeManager;
        this.activity = activity;
        this.currentVersion = currentVersion;
    }
    @Override
    public void onSuccess(BaseModel baseModel) {
        UpdateModel update = ((BaseObjModel<UpdateModel>) baseModel).getResult();
        // A null result ends handling with no callback at all.
        if (update != null) {
            // preload the first image of the update
            List<String> imageUrls = update.getImageUrls();
            if (imageUrls != null && update.getImageUrls().size() > 0
                    && !TextUtils.isEmpty(update.getImageUrls().get(0))) {
                Glide.with(activity).download(update.getImageUrls().get(0)).into(new UpgradeImageTarget(upgradeManager));
            }
            final int[] versionCurrent = UpgradeManager.parseVersion(upgradeManager, currentVersion),
                    versionLatest = UpgradeManager.parseVersion(upgradeManager, update.getAppVersion());
            // 1 if the latest version is newer, -1 if older, 0 if equal
            int versionCompared = 0;
            // Missing parts count as 0. For example, current {1,2,3} against latest {1,10} ties at
            // index 0 and then finds 10 > 2, giving 1; {1,2} against {1,2,0} stays 0.
            for (int i = 0; i < Math.max(versionLatest.length, versionCurrent.length); i++) {
                int latest = i < versionLatest.length ? versionLatest[i] : 0;
                int current = i < versionCurrent.length ? versionCurrent[i] : 0;
                if (latest > current) {
                    versionCompared = 1;
                    break;
                }
                if (latest < current) {
                    versionCompared = -1;
                    break;
                }
            }
            boolean pass = false;
            // The beta prompt takes priority whenever the server sends a beta version whose
            // BETA_SHOW_<version> flag is still true, whatever the version comparison says.
            if (update.getBeta() != null && !TextUtils.isEmpty(update.getBeta().getAppVersion())) {
                String version = update.getBeta().getAppVersion();
                String betaKey = String.format(Locale.getDefault(), "BETA_SHOW_%s", version);
                if (upgradeManager.preferences.getBooleanWithDefault(betaKey, true)) {
                    for (int i = 0; i < upgradeManager.listeners.size(); i++) {
                        final UpgradeListener listener = upgradeManager.listeners.get(i).get();
                        if (listener != null) {
                            listener.onBetaShow(update);
                        }
                    }
                    pass = true;
                }
            }
            // If the beta flag was false, handling falls through to the version checks.
            if (pass) return;
            // A newer server version always triggers the force-update prompt, with no preference
            // check.
            if (versionCompared > 0) {
                for (WeakReference<UpgradeListener> reference : upgradeManager.listeners) {
                    UpgradeListener listener = reference.get();
                    if (listener != null) {
                        listener.onForceUpdateShow(update);
                    }
                }
                return;
            }
            // For an equal version, the guide shows while GUIDE_SHOW_<currentVersion> is true;
            // when that flag is false, handling goes on to the material check.
            if (versionCompared == 0) {
                final String guideKey = String.format(Locale.getDefault(), "GUIDE_SHOW_%s", currentVersion);
                if (upgradeManager.preferences.getBooleanWithDefault(guideKey, true)) {
                    for (WeakReference<UpgradeListener> reference : upgradeManager.listeners) {
                        UpgradeListener listener = reference.get();
                        if (listener != null) {
                            listener.onGuideShow(update);
                        }
                    }
                    return;
                }
            }
            // Reached when the server version is older, or equal with the guide flag false;
            // without material data no prompt is shown.
            if (update.getMaterial() == null) {
                return;
            }
            // The key combines the installed version and the material version id, so each pair
            // starts from the default true.
            String key = String.format(Locale.getDefault(), "MATERIAL_SHOW_%s_%s", currentVersion, update.getMaterial().getVersionId());
            if (upgradeManager.preferences.getBooleanWithDefault(key, true)) {
                for (WeakReference<UpgradeListener> reference : upgradeManager.listeners) {
                    UpgradeListener listener = reference.get();
                    if (listener != null) {
                        listener.onMaterialShow(update);
                    }
                }
            }
        }
    }

    /**
     * Failures are ignored, so a failed check shows no prompt.
     */
    @Override
    public void onFailure(String throwable, @Nullable String code, @Nullable Throwable localThrowable) {

    }
}
