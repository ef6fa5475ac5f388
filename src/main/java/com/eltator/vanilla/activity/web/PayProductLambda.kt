/*
 * Forwards a payment state string to the web page by posting to the main handler and then calling
 * the page's loadPayComplete script.
 */
package com.eltator.vanilla.activity.web

import app.util.store.AppContext
import app.web.insets.PayCompleteCallback

class PayProductLambda(private val activity: WebActivity) : (String) -> Unit {

    override fun invoke(it: String) {
        // WebView script calls must run on the UI thread, whatever thread invoked this.
        AppContext.instance.mainHandler.post { evaluatePayComplete(activity, it) }
    }

    // Passes the payment state to the web page's loadPayComplete function
    private fun evaluatePayComplete(activity: WebActivity, state: String) {
        activity.mWeb.evaluateJavascript(
            "javascript:loadPayComplete('${state}')",
            PayCompleteCallback()
        )
    }

}
