/*
 * Decides whether to open the subscribe web page. When asked to check, it runs ProCheckRunnable on
 * the shared executor and waits on a one-count latch. It routes to the web activity only when the
 * check leaves the flag false.
 */
package app.pro.subscribe

import android.app.Activity
import app.core.AppExecutors
import app.video.util.getSubscribeUrl
import com.eltator.vanilla.route.VersaRouter
import java.util.concurrent.CountDownLatch
import kotlin.jvm.internal.Ref

object ProSubscribeChecker : PayEventListener {
    override fun openSubscribePage(
        activity: Activity, checkPro: Boolean, requestCode: Int, sourceActivity: String,
        templateCode: String?, templateName: String?
    ): Boolean {
        if (checkPro) {
            val isProIns = Ref.BooleanRef()
            val countDown = CountDownLatch(1)
            AppExecutors.Holder.INSTANCE.executor.execute(ProCheckRunnable(isProIns, countDown))
            // Blocks the calling thread until the latch reaches zero, so isProIns is read only
            // after the check has run.
            countDown.await()
            if (!isProIns.element) {
                val builder = VersaRouter.getInstance().buildRoute("/activity/webActivity")
                builder.from(activity)
                builder.withString("URL", getSubscribeUrl())
                builder.withString("DEFAULT_BACK_BUTTON_COLOR", "#cc000000")
                builder.withString("SOURCE_ACTIVITY", sourceActivity)
                builder.withBoolean("ENABLE_BLACK_THEME", false)
                // The template code and name are optional and are added as extras only when
                // non-null.
                if (templateCode != null) {
                    builder.withString("TEMPLATE_CODE", templateCode)
                }
                if (templateName != null) {
                    builder.withString("TEMPLATE_NAME", templateName)
                }

                builder.start(requestCode)
                return true
            }
        }
        // False means no page was opened: either checkPro was false or the device is pro.
        return false
    }
}
