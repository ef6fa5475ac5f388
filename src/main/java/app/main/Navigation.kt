/*
 * Opens in-app web pages. Feedback goes through WebActivity, using the development address when
 * Flags.ENABLED is false. The user agreement pages go through a route to the web activity.
 */
package app.main

import android.app.Activity
import android.content.Context
import app.util.store.Flags
import com.eltator.vanilla.activity.web.WebActivity
import com.eltator.vanilla.route.VersaRouter

fun openFeedback(context: Context) {
    val url = if (!Flags.ENABLED) {
        "https://activity-dev.app.example/feedback"
    } else {
        "https://activity.app.example/feedback"
    }
    WebActivity.launch(context, url)
}

fun openUserAgreement(context: Context, source: String) {
    VersaRouter.getInstance().buildRoute("/activity/webActivity").run {
        // The context is cast to Activity, so a non-Activity context throws ClassCastException
        // here.
        from(context as Activity)
        // Only the exact source "userAgreements" selects index 0, and any other source selects
        // index 1.
        val url = if ("userAgreements" == source) "https://activity.app.example/rules/protocol?index=0" else "https://activity.app.example/rules/protocol?index=1"
        withString("URL", url)
        start(0)
    }
}
