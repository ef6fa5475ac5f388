/*
 * Runs when the privacy popup closes by either button. It clears the popup's shown state and
 * window reference and restores full window alpha, so a later showPolicy call builds a fresh
 * popup. If the static accepted flag is set, it stores POLICY_SHOW as false and runs post-policy
 * application setup and service installation before reporting.
 */
package app.main;

import android.widget.PopupWindow;

import app.provider.ServiceInstaller;
import app.util.store.PreferenceStore;
import com.eltator.vanilla.VersaApplication;

public final class PolicyDismissListener implements PopupWindow.OnDismissListener {
	public final PrivacyPopup popup;
	public final PreferenceStore sp;
	public final PrivacyPopup.PolicyCallback callback;

	@Override
	public final void onDismiss() {
		PrivacyPopup privacyPopup = this.popup;
		PreferenceStore store = this.sp;
		PrivacyPopup.PolicyCallback policyCallback = callback;
		boolean accepted = false;
		privacyPopup.policyShown = false;
		privacyPopup.setWindowAlpha(1.0F);
		privacyPopup.popupWindow = null;
		if (PrivacyPopup.policyAccepted) {
			store.putBoolean("POLICY_SHOW", false);
			((VersaApplication) privacyPopup.activity.getApplication()).initAfterPolicy();
			ServiceInstaller.installAll();
			accepted = true;
		}
		// The callback is optional; with null no outcome is reported.
		if (policyCallback != null) {
			policyCallback.onDismissed(accepted);
		}
	}

	public PolicyDismissListener(PrivacyPopup popup, PreferenceStore sp, PrivacyPopup.PolicyCallback callback) {
		this.popup = popup;
		this.sp = sp;
		this.callback = callback;
	}
}
