/*
 * When the material dialog is shown, passes the version id of the dialog's update model to the
 * UpgradeManager singleton through onDialogShown.
 */
package app.upgrade.ui;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.eltator.vanilla.net.model.UpdateModel;
import com.eltator.vanilla.upgrade.MaterialDialogFragment;
import com.eltator.vanilla.upgrade.UpgradeManager;

import kotlin.jvm.internal.Intrinsics;

public final class MaterialDialogShowListener implements DialogInterface.OnShowListener {
    public final MaterialDialogFragment dialog;

    public MaterialDialogShowListener(MaterialDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        MaterialDialogFragment dialog2 = this.dialog;
        UpdateModel updateModel = dialog2.updateModel;
        // Nothing is reported when the dialog has no update model or its version id is null or
        // empty, so onDialogShown never receives an empty id.
        if (updateModel != null) {
            Intrinsics.checkNotNull(updateModel);
            if (!TextUtils.isEmpty(updateModel.getVersionId())) {
                UpgradeManager manager = UpgradeManager.getInstance();
                // Rereads the fragment's field; the checkNotNull calls that follow throw
                // NullPointerException if the model or its version id is null at this point.
                UpdateModel updateModel2 = dialog2.updateModel;
                Intrinsics.checkNotNull(updateModel2);
                String versionId = updateModel2.getVersionId();
                Intrinsics.checkNotNull(versionId);
                manager.onDialogShown(versionId);
            }
        }
    }
}
