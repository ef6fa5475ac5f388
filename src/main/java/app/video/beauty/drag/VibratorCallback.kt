/*
 * Turns ruler scroll callbacks into short haptic ticks. Each onScrolling call is ignored outside
 * the scroll edges or while the ruler is not touched. A tick fires when the ruler reports a mark
 * between the last recorded position and the current one. lastPosition is the only state carried
 * between calls.
 */
package app.video.beauty.drag

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.Log
import scroll.fling.ScrollEdgeProvider
import com.eltator.vanilla.activity.video.menu.layer.beauty.widget.ruler.RulerView
import com.eltator.vanilla.activity.video.menu.layer.beauty.widget.scroll.AbsDragView.ScrollCallback

/**
 * 手指拖动刻度尺经过刻度时震动一次
 */
class VibratorCallback(view: RulerView, edge: ScrollEdgeProvider) : ScrollCallback {

    private val ruler: RulerView = view

    private val edge = edge

    private var vibrator: Vibrator = view.context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    /**
     * Int.MAX_VALUE means no start position has been recorded yet, and nothing in this class sets
     * it back once it is set.
     */
    private var lastPosition: Int = Int.MAX_VALUE

    override fun onScrollStart() {
    }

    override fun onScrolling(position: Int, dx: Int, dy: Int, resistance: Int) {
        if (position > edge.scrollEdgeRight) return
        if (position < edge.scrollEdgeLeft) return
        if (!ruler.isTouching) return
        if (!vibrator.hasVibrator()) {
            Log.e("VibratorCallback", "no vibrator error")
            return
        }

        // 首次回调时记录起点
        if (lastPosition == Int.MAX_VALUE) {
            lastPosition = position
        }

        val duration = 10L
        // lastPosition moves only after a tick, so small steps add up until a mark is crossed
        // instead of being compared one by one.
        if (ruler.containsMark(lastPosition, position)) {
            if (Build.VERSION.SDK_INT >= 26) {
                // On API 26 and up the tick uses amplitude 100 on the 1–255 scale; older devices
                // use the plain duration call.
                vibrator.vibrate(VibrationEffect.createOneShot(duration, 100))
            } else {
                vibrator.vibrate(duration)
            }
            lastPosition = position
        }

    }

    override fun onScrollIdle2() {
    }

}
