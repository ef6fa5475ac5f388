/*
 * Handles the popup's answer for PolicyCheckTask. onPolicyChecked and onDismissed both pass the
 * boolean, along with the manager, callback and activity, to PolicyManager.handlePolicyResult.
 * Accepting therefore leads to a storage permission request and refusing to onPolicyRejected.
 * onShown does nothing.
 */
package g.p.k.policy;

import com.eltator.vanilla.base.activity.BaseActivity;

import app.main.PrivacyPopup;

public final class PolicyPermissionDialogCallback implements PrivacyPopup.PolicyCallback {
    public final PolicyManager policyManager;
    public final PolicyCallback callback;
    public final BaseActivity activity;

    @Override
    public void onPolicyChecked(boolean z) {
        PolicyManager.handlePolicyResult(policyManager, z, callback, activity);
    }

    @Override
    public void onShown() {
    }

    @Override
    public void onDismissed(boolean z) {
        PolicyManager.handlePolicyResult(policyManager, z, callback, activity);
    }

    public PolicyPermissionDialogCallback(PolicyManager policyManager, PolicyCallback policyCallback, BaseActivity baseActivity) {
        this.policyManager = policyManager;
        this.callback = policyCallback;
        this.activity = baseActivity;
    }
}
