/*
 * When the beta dialog appears, reports its version id to the UpgradeManager singleton through
 * onDialogShown.
 */
package app.upgrade.ui;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.eltator.vanilla.upgrade.BetaDialogFragment;
import com.eltator.vanilla.upgrade.UpgradeManager;

public class BetaShowListener implements DialogInterface.OnShowListener {
    public final BetaDialogFragment fragment;
    public BetaShowListener(BetaDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Skips reporting when the fragment has no beta model or its version id is null or empty,
        // so onDialogShown only gets a real id.
        if (fragment.betaModel != null && !TextUtils.isEmpty(fragment.betaModel.getVersionId())) {
            UpgradeManager.getInstance().onDialogShown(fragment.betaModel.getVersionId());
        }
    }
}
