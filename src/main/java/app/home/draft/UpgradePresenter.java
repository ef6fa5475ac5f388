/*
 * Receives upgrade events and turns them into dialog fragments or an APK install intent on the
 * MainActivity. Each show callback either shows its dialog right away or stores the model in the
 * pending fields. A dialog that is shown clears pendingUpdate but leaves pendingType unchanged.
 */
package app.home.draft;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import app.upgrade.ui.UpgradeListener;

import com.eltator.vanilla.activity.MainActivity;
import com.eltator.vanilla.net.model.UpdateModel;
import com.eltator.vanilla.upgrade.BetaDialogFragment;
import com.eltator.vanilla.upgrade.MaterialDialogFragment;
import com.eltator.vanilla.upgrade.UpgradeDialogFragment;
import com.eltator.vanilla.upgrade.UpgradeManager;

import java.io.File;

/**
 * Upgrade dialogs show only while resumed is set and activity.isMainHidden() is true. Otherwise the
 * latest model and type are kept in pendingUpdate and pendingType, and a newer one replaces an
 * older one.
 */
public class UpgradePresenter implements UpgradeListener {
    public MainActivity activity;
    @Nullable
    public UpdateModel pendingUpdate;
    @Nullable
    public UpgradeManager.Type pendingType;

    /**
     * Set from outside this class; no method here changes it.
     */
    public boolean resumed;

    public UpgradePresenter(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadFailed(boolean hasFile) {
    }

    @Override
    public void onDownloadFinished(@NonNull String newFile) {
        // The installer is launched only while resumed is set.
        if (resumed) {
            // Builds a content URI through FileProvider with the package name plus .fileProvider
            // as authority, and grants read permission so the installer can open the APK. When
            // resumed is false, the file path is dropped without being kept as pending.
            UpgradeManager.getInstance();
            Context context = activity;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", new File(newFile));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            activity.startActivity(intent);
        }
    }

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onGuideShow(@NonNull UpdateModel model) {
        if (resumed && activity.isMainHidden()) {
            showUpgradeDialog(model, false);
        } else {
            pendingUpdate = model;
            pendingType = UpgradeManager.Type.GUIDE;
        }
    }

    @Override
    public void onForceUpdateShow(@NonNull UpdateModel model) {
        if (resumed && activity.isMainHidden()) {
            showUpgradeDialog(model, true);
        } else {
            pendingUpdate = model;
            pendingType = UpgradeManager.Type.UPDATE;
        }
    }

    /**
     * forced selects forcedUpdate true with the UPDATE tag; otherwise forcedUpdate is false and
     * the GUIDE tag is used.
     */
    public final void showUpgradeDialog(@NonNull UpdateModel model, boolean forced) {
        if (forced) {
            UpgradeDialogFragment fragment = new UpgradeDialogFragment();
            fragment.model = model;
            fragment.forcedUpdate = true;
            fragment.show(activity.getSupportFragmentManager(), UpgradeManager.Type.UPDATE.name());
        } else {
            UpgradeDialogFragment fragment = new UpgradeDialogFragment();
            fragment.model = model;
            fragment.forcedUpdate = false;
            fragment.show(activity.getSupportFragmentManager(), UpgradeManager.Type.GUIDE.name());
        }
        pendingUpdate = null;
    }

    @Override
    public void onMaterialShow(@NonNull UpdateModel model) {
        // Shown without checking whether the main view is hidden.
        if (!resumed) {
            pendingUpdate = model;
            pendingType = UpgradeManager.Type.MATERIAL;
            return;
        }
        MaterialDialogFragment fragment = new MaterialDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("MODEL", model);
        fragment.setArguments(bundle);
        fragment.show(activity.getSupportFragmentManager(), UpgradeManager.Type.MATERIAL.name());
        pendingUpdate = null;
    }

    @Override
    public void onBetaShow(@NonNull UpdateModel model) {
        if (resumed && activity.isMainHidden()) {
            // A model without a beta part shows nothing and leaves the pending fields unchanged.
            if (model.getBeta() != null) {
                UpdateModel.BetaModel beta = model.getBeta();
                BetaDialogFragment fragment = new BetaDialogFragment();
                fragment.betaModel = beta;
                fragment.show(activity.getSupportFragmentManager(), UpgradeManager.Type.BETA.name());
                pendingUpdate = null;
            }
        } else {
            pendingUpdate = model;
            pendingType = UpgradeManager.Type.BETA;
        }
    }
}
