/*
 * Handles dismissal of the read-only policy popup. It clears the host's popup reference and sets
 * the window alpha back to 1. Only when the policy was agreed does it store that the popup need
 * not show again, run post-policy initialization and install services. The callback then gets the
 * agreed flag.
 */
package app.main

import android.view.WindowManager
import android.widget.PopupWindow
import app.provider.ServiceInstaller
import app.util.store.PreferenceStore
import com.eltator.vanilla.VersaApplication

class PopupDismissHandler(
        val popupHost: ReadOnlyPolicyPopup,
        val layoutParams: WindowManager.LayoutParams,
        val preferences: PreferenceStore,
        val policyCallback: PrivacyPopup.PolicyCallback
) : PopupWindow.OnDismissListener {
    override fun onDismiss() {
        popupHost.popupWindow = null

        layoutParams.alpha = 1.0f
        popupHost.activity.window.attributes = layoutParams

        if (ReadOnlyPolicyPopup.agreed) {
            preferences.putBoolean("POLICY_SHOW", false)
            (popupHost.activity.application as VersaApplication).initAfterPolicy()
            ServiceInstaller.installAll()
        }

        policyCallback.onDismissed(ReadOnlyPolicyPopup.agreed)
    }
}
