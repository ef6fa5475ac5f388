/*
 * Starts login for a web bridge call. A "1" param shows a login popup over the bridge's
 * WebActivity, and any other value routes to the login activity.
 */
package app.web.bridge

import android.app.Activity
import android.content.Intent
import app.draft.popup.LoginPopup
import com.eltator.vanilla.activity.web.CancelLoginAction
import com.eltator.vanilla.activity.web.ResumeJsAction
import com.eltator.vanilla.activity.web.WebActivity
import com.eltator.vanilla.js.BridgeJs
import com.eltator.vanilla.route.VersaRouter

class WebLoginRunnable(
    private val param: String,
    private val bridgeJs: BridgeJs,
    private val cancelLoginStrategy: String,
    private val activity: Activity
) : Runnable {
    override fun run() {
        if ("1" == param) {
            val mWebActivity = bridgeJs.activity as WebActivity
            // Both popup actions are bound to the same WebActivity, and the cancel action carries
            // cancelLoginStrategy.
            LoginPopup(mWebActivity).showPopup(ResumeJsAction(mWebActivity), CancelLoginAction(mWebActivity, cancelLoginStrategy))
            return
        }
        val routeBuilder = VersaRouter.getInstance().buildRoute("/activity/login")
        routeBuilder.from(activity)
        // Single top reuses a login activity already at the top of the stack instead of starting
        // another.
        routeBuilder.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        routeBuilder.start(0)
    }
}
