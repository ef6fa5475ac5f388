package com.eltator.vanilla.upgrade;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.eltator.library.base.net.response.BaseModel;
import com.eltator.library.base.net.response.BaseObjModel;
import com.google.gson.JsonObject;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import app.core.net.ServiceFactory;
import app.net.callback.BaseObserver;
import app.network.service.MontageApi;
import app.upgrade.ui.UpgradeListener;
import app.util.store.AppContext;
import app.util.store.PreferenceStore;
import io.reactivex.schedulers.Schedulers;

/**
 * Holds the upgrade listeners (weakly), the "shown" flags of the upgrade, guide, beta and material
 * prompts, and the play positions of the upgrade videos.
 */
public class UpgradeManager {

    /**
     * The prompts, in the order the home screen replays a pending one (0 force, 1 beta, 2 guide).
     */
    public enum Type {
        UPDATE,
        BETA,
        GUIDE,
        MATERIAL
    }

    private static volatile UpgradeManager instance;

    /** Copy-on-write, so a listener may unregister itself while the list is being walked. */
    public final List<WeakReference<UpgradeListener>> listeners = new CopyOnWriteArrayList<>();
    @NonNull
    public final PreferenceStore preferences;
    /** Play position of each upgrade video, keyed by its url; kept while the app runs. */
    public final Map<String, Long> videoPositions = new HashMap<>();

    private UpgradeManager(Context context) {
        preferences = PreferenceStore.getInstance(context);
    }

    public static UpgradeManager getInstance() {
        if (instance == null) {
            synchronized (UpgradeManager.class) {
                if (instance == null) {
                    instance = new UpgradeManager(AppContext.appContext);
                }
            }
        }
        return instance;
    }

    /**
     * Splits "1.10.2" into {1, 10, 2}. A part that does not start with digits counts as 0, and a
     * null or empty version gives an empty array.
     */
    public static int[] parseVersion(UpgradeManager manager, @Nullable String version) {
        if (version == null || version.trim().isEmpty()) {
            return new int[0];
        }
        String[] parts = version.trim().split("\\.");
        int[] numbers = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            String part = parts[i];
            int end = 0;
            while (end < part.length() && Character.isDigit(part.charAt(end))) {
                end++;
            }
            numbers[i] = end == 0 ? 0 : Integer.parseInt(part.substring(0, Math.min(end, 9)));
        }
        return numbers;
    }

    public void unregister(UpgradeListener listener) {
        for (WeakReference<UpgradeListener> reference : listeners) {
            UpgradeListener registered = reference.get();
            // Cleared references go as well.
            if (registered == null || registered == listener) {
                listeners.remove(reference);
            }
        }
    }

    public void dispatchProgress(int progress) {
        for (WeakReference<UpgradeListener> reference : listeners) {
            UpgradeListener listener = reference.get();
            if (listener != null) {
                listener.onProgress(progress);
            }
        }
    }

    /** Tells the server that the prompt of this version was shown. */
    public void onDialogShown(@NonNull String versionId) {
        ServiceFactory.create(MontageApi.class)
                .getVersionAccess(versionId)
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<BaseObjModel<JsonObject>>() {
                    @Override
                    public void onSuccess(BaseObjModel<JsonObject> model) {
                    }

                    @Override
                    public void onFailure(@Nullable String msg, @Nullable String code, Throwable e) {
                    }
                });
    }

    /** A beta version is offered until this stores false under its BETA_SHOW_ key. */
    public void saveBetaVersion(@Nullable String version) {
        preferences.putBoolean(String.format(Locale.getDefault(), "BETA_SHOW_%s", version), false);
    }

    /**
     * The beta was turned down: a download of its package stops and what was downloaded of it is
     * deleted.
     */
    public void onBetaDialogClosed(@NonNull Context context, @NonNull String packageUrl) {
        context.stopService(new Intent(context, UpgradeService.class));
        UpgradeService.apkFile(context, packageUrl).delete();
    }

    /** Stores the position to resume the video at; null forgets it. */
    public void saveProgress(@NonNull String url, @Nullable Long position) {
        if (position == null) {
            videoPositions.remove(url);
        } else {
            videoPositions.put(url, position);
        }
    }
}
