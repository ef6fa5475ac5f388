/*
 * When the upgrade dialog appears, passes its model's version id to UpgradeManager.onDialogShown.
 */
package app.upgrade.ui;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.eltator.vanilla.upgrade.UpgradeDialogFragment;
import com.eltator.vanilla.upgrade.UpgradeManager;

public class UpgradeShowListener implements DialogInterface.OnShowListener {
    public final UpgradeDialogFragment fragment;
    public UpgradeShowListener(UpgradeDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Nothing is reported if the fragment has no model or its version id is null or empty.
        if (fragment.model != null && !TextUtils.isEmpty(fragment.model.getVersionId())) {
            UpgradeManager.getInstance().onDialogShown(fragment.model.getVersionId());
        }
    }
}
