/*
 * Works like PolicyCheckTask but shows the policy with PolicyDialogCallback, so accepting leads
 * straight to onProceed and no storage permission is requested. The popup stored on the manager is
 * reused if present, and is otherwise created for the given activity.
 */
package g.p.k.policy;

import com.eltator.vanilla.base.activity.BaseActivity;

import app.main.PrivacyPopup;

import kotlin.jvm.internal.Intrinsics;

public final class PolicyDialogTask implements Runnable {
    public final PolicyManager policyManager;
    public final BaseActivity activity;
    public final PolicyCallback callback;

    @Override
    public final void run() {
        PolicyManager policyManager = this.policyManager;
        BaseActivity baseActivity = this.activity;
        PolicyCallback policyCallback = this.callback;
        Intrinsics.checkNotNullParameter(policyManager, "this$0");
        Intrinsics.checkNotNullParameter(policyCallback, "$iPolicyCallback");
        if (policyManager.policyDialog == null) {
            policyManager.policyDialog = new PrivacyPopup(baseActivity);
        }
        PrivacyPopup privacyPopup = policyManager.policyDialog;
        if (privacyPopup != null) {
            privacyPopup.showPolicy(new PolicyDialogCallback(policyManager, policyCallback, baseActivity));
        }
    }

    public PolicyDialogTask(PolicyManager policyManager, BaseActivity baseActivity, PolicyCallback policyCallback) {
        this.policyManager = policyManager;
        this.activity = baseActivity;
        this.callback = policyCallback;
    }
}
