/*
 * Lists the three outcomes of the privacy-policy flow that are reported to the caller: proceed,
 * permission granted, or policy rejected.
 */
package g.p.k.policy;

public interface PolicyCallback {
    void onProceed();

    void onPermissionGranted();

    void onPolicyRejected();
}
