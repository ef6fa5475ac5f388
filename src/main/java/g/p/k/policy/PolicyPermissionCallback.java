/*
 * Maps the storage permission result to the policy callback. A grant calls onPermissionGranted and
 * a denial calls onProceed, so a user who accepted the policy continues either way.
 */
package g.p.k.policy;

import app.tordevia.PermissionCallbackAdapter;

public final class PolicyPermissionCallback extends PermissionCallbackAdapter {
    public final PolicyCallback callback;

    @Override
    public void onGranted() {
        callback.onPermissionGranted();
    }

    @Override
    public void onDenied() {
        callback.onProceed();
    }

    public PolicyPermissionCallback(PolicyCallback policyCallback) {
        this.callback = policyCallback;
    }
}
