/*
 * Gives short haptic ticks while the user drags a beauty ruler. Each scroll callback inside the
 * scroll edges, during touch, compares its position with the last tick position and vibrates once
 * the distance exceeds 30.
 */
package app.vibrate

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.Log
import app.video.dragscroll.scroller.ScrollEdges
import com.eltator.vanilla.activity.video.menu.layer.body.widget.ruler.BeautyRulerView
import com.eltator.vanilla.activity.video.menu.layer.body.widget.scroll.AbsDragView
import kotlin.math.abs

class VibratorDragCallback(val view: BeautyRulerView,
                           val edge: ScrollEdges) : AbsDragView.ScrollCallback {

    var vibrator = view.context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    /**
     * Int.MAX_VALUE means no tick position has been set yet, so the first qualifying scroll stores
     * its position without vibrating.
     */
    var lastPosition: Int = Int.MAX_VALUE

    override fun onScrolled(position: Int, offset: Int, range: Int, extra: Int) {
        if (position > edge.getScrollEdgeRight() || position < edge.getScrollEdgeLeft()) {
            return
        }
        if (!view.isTouching) {
            return
        }
        if (!vibrator.hasVibrator()) {
            Log.e("VibratorCallback", "no vibrator error")
            return
        }
        if (lastPosition == Int.MAX_VALUE) {
            lastPosition = position
        }
        // Example: with the last tick at 100, a scroll to 131 vibrates and moves the reference to
        // 131, while a scroll to 130 does not.
        if (abs(lastPosition - position) > 30) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(10,
                        100))
            } else {
                @Suppress("DEPRECATION")
                vibrator.vibrate(10)
            }
            lastPosition = position
        }
    }

    override fun onTouchReleased() {
    }

    override fun onIdle() {
    }
}
