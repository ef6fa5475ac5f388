/*
 * Scales a view's hit rectangle, which is in parent coordinates, about its centre and installs it
 * as the parent's TouchDelegate. A scale above 1 enlarges the touch area, and a scale of 0 gives
 * an empty rectangle that is skipped.
 */
package app.ui.touch

import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import android.view.TouchDelegate
import android.view.View
import app.log.AppLog

class ExpandClickAreaTask(private val view: View, private val scale: Float) : Runnable {
    override fun run() {
        val hitRect = Rect()
        view.getHitRect(hitRect)
        val rectF = RectF(hitRect)
        val matrix = Matrix()
        matrix.postScale(scale, scale, rectF.centerX(), rectF.centerY())
        matrix.mapRect(rectF)

        val newRect = Rect()
        rectF.roundOut(newRect)
        AppLog.infoAll("expandClickArea", "$hitRect -> $newRect")

        if (newRect.width() > 0 && newRect.height() > 0) {
            // The parent must be a View, or this cast fails.
            val parent = view.parent as View
            if (parent.touchDelegate != null) {
                AppLog.error("expandClickArea", "override touchDelegate")
            }
            // Only one delegate fits per parent, so setting this one drops any delegate that was
            // installed before.
            parent.touchDelegate = TouchDelegate(newRect, view)
        }
    }
}
