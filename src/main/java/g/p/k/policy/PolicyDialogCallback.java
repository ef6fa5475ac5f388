/*
 * Handles the privacy popup's answer without any permission request. A checked answer or a
 * dismissal with true calls onProceed, and false calls onPolicyRejected. onShown does nothing.
 * PolicyDialogTask uses this handler, while PolicyCheckTask uses PolicyPermissionDialogCallback,
 * which goes through handlePolicyResult.
 */
package g.p.k.policy;

import com.eltator.vanilla.base.activity.BaseActivity;

import app.main.PrivacyPopup;

public final class PolicyDialogCallback implements PrivacyPopup.PolicyCallback {
    public final PolicyManager policyManager;
    public final PolicyCallback callback;
    public final BaseActivity activity;

    @Override
    public void onPolicyChecked(boolean z) {
        PolicyManager policyManager = this.policyManager;
        PolicyCallback policyCallback = this.callback;
        policyManager.getClass();
        if (z) {
            policyCallback.onProceed();
        } else {
            policyCallback.onPolicyRejected();
        }
        // Dropping the reference after the answer means the next task builds a new popup for its
        // own activity.
        policyManager.policyDialog = null;
    }

    @Override
    public void onDismissed(boolean z) {
        PolicyManager policyManager = this.policyManager;
        PolicyCallback policyCallback = this.callback;
        policyManager.getClass();
        if (z) {
            policyCallback.onProceed();
        } else {
            policyCallback.onPolicyRejected();
        }
        policyManager.policyDialog = null;
    }

    public PolicyDialogCallback(PolicyManager policyManager, PolicyCallback policyCallback, BaseActivity baseActivity) {
        this.policyManager = policyManager;
        this.callback = policyCallback;
        this.activity = baseActivity;
    }

    @Override
    public void onShown() {
    }
}
