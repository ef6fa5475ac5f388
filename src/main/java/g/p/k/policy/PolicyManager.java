/*
 * Coordinates the privacy-policy popup for an activity. showPolicyDialog posts a PolicyCheckTask
 * to the window's decor view, so the popup is built and shown from that view's UI-thread queue.
 * The policyDialog field holds the live popup between showing and answer. handlePolicyResult turns
 * the answer into either a storage permission request or a rejection, then clears that field.
 */
package g.p.k.policy;

import android.view.View;
import android.view.Window;

import com.eltator.vanilla.base.activity.BaseActivity;

import app.main.PrivacyPopup;

import kotlin.jvm.internal.Intrinsics;

public final class PolicyManager {
    public PrivacyPopup policyDialog;

    /**
     * true requests both storage permissions, and PolicyPermissionCallback maps a grant to
     * onPermissionGranted and a denial to onProceed. false calls onPolicyRejected at once.
     */
    public static final void handlePolicyResult(PolicyManager policyManager, boolean z, PolicyCallback policyCallback, BaseActivity baseActivity) {
        policyManager.getClass();
        if (z) {
            baseActivity.requestPermissions(new PolicyPermissionCallback(policyCallback), "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        } else {
            policyCallback.onPolicyRejected();
        }
        policyManager.policyDialog = null;
    }

    public void showPolicyDialog(BaseActivity baseActivity, PolicyCallback policyCallback) {
        Intrinsics.checkNotNullParameter(policyCallback, "iPolicyCallback");
        // A null activity, or one with no window or decor view, posts nothing, so the callback is
        // never called.
        Window window = baseActivity == null ? null : baseActivity.getWindow();
        if (window != null) {
            View decorView = window.getDecorView();
            if (decorView != null) {
                decorView.post(new PolicyCheckTask(this, baseActivity, policyCallback));
            }
        }
    }
}
