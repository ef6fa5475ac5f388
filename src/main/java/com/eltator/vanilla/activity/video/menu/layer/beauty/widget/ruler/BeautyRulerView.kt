/*
 * Maps a ruler's scroll position to an integer progress between leftProgress and rightProgress,
 * and back again. A ScrollEdgeListener reports scroll as a 0..1 percent. The init block turns that
 * percent into currentProgress and passes it to the registered ProgressCallbacks, but only while
 * toggleCallback is set. A touch turns callbacks back on, while setProgress can silence them for
 * scrolls made from code. If the scroll source isn't ready yet, the requested percent is stored
 * and applied in onSourceReady.
 */
package com.eltator.vanilla.activity.video.menu.layer.beauty.widget.ruler

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import app.log.AppLog
import app.video.beauty.drag.ScrollEdgeListener
import app.video.beauty.drag.VibratorCallback
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class BeautyRulerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : RulerView(context, attrs, defStyleAttr, defStyleRes) {

    private var rightProgress = 100

    private var anchorProgress = 0

    private var leftProgress = 0

    private var currentProgress = 0

    /**
     * The last requested position as 0..1, kept so it can be applied once the source is ready.
     */
    private var currentPercent = 0f

    private var toggleCallback = true


    private val progressCallbacks = arrayListOf<ProgressCallback>()

    init {
        addScrollCallback(VibratorCallback(this, this))
        addScrollCallback(ScrollEdgeListener(this, 0f, { percent: Float, _: Float, isAutoChange: Boolean ->
            currentProgress = ((rightProgress - leftProgress) * percent + leftProgress).toInt()
            if (toggleCallback) {
                progressCallbacks.forEach {
                    it.onProgressChanged(currentProgress, percent, isAutoChange)
                }
            }
        }))
    }

    override fun onSourceReady() {
        super.onSourceReady()
        // Scrolls to the percent stored by an earlier setProgress call, since that call could not
        // scroll before the source was ready.
        val scrollOffset = (getScrollEdgeRight() - getScrollEdgeLeft())
        scrollTo((currentPercent * scrollOffset + getScrollEdgeLeft()).toInt(), 0)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // A touch means the user is dragging, so listeners must hear about it even after a silent
        // setProgress.
        toggleCallback = true
        return super.onTouchEvent(event)
    }

    fun addOnProgressCallback(callback: ProgressCallback) {
        // Removing first means a callback added twice is still held only once.
        removeOnProgressCallback(callback)
        progressCallbacks.add(callback)
    }

    fun cleanOnProgressCallback() {
        progressCallbacks.clear()
    }

    fun removeOnProgressCallback(callback: ProgressCallback) {
        if (progressCallbacks.contains(callback)) {
            progressCallbacks.remove(callback)
        }
    }

    interface ProgressCallback {
        fun onProgressChanged(progress: Int, percent: Float, isAutoChange: Boolean)
    }

    fun setProgress(progress: Int, isCallback: Boolean, isImmediate: Boolean = true) {
        toggleCallback = isCallback
        // e.g. left 0, right 100, progress 150 gives 1.5, which is clamped to 1.
        val offset = (progress - leftProgress) / (rightProgress - leftProgress).toFloat()
        currentPercent = max(0.toFloat(), min(1.toFloat(), offset))
        if (sourceReady) {
            val scrollOffset = (getScrollEdgeRight() - getScrollEdgeLeft())
            val dst = (currentPercent * scrollOffset + getScrollEdgeLeft()).toInt()
            if (isImmediate) {
                scrollTo(dst, 0)
            } else {
                smoothScrollTo(dst, 0)
            }
        }
    }

    fun setProgressRule(left: Int, right: Int, anchor: Int, progress: Int) {
        leftProgress = left
        rightProgress = right
        anchorProgress = anchor
        // e.g. range -100..100 with anchor 0 gives total 200 and 0.5 on each side, so each side
        // gets 20 marks.
        val total = abs(rightProgress - leftProgress)
        val leftPct = (abs(anchorProgress - leftProgress) / total.toFloat())
        val leftPct01 = max(0f, min(1f, leftPct))
        val rightPct = (abs(anchorProgress - rightProgress) / total.toFloat())
        val rightPct01 = max(0f, min(1f, rightPct))
        // 40 marks are split between both sides of the anchor
        val leftCount = (leftPct01 * 40).toInt()
        val rightCount = (rightPct01 * 40).toInt()
        AppLog.infoAll("BeautyRulerView", "leftMarkCount = $leftCount  rightMarkCount = $rightCount")
        setLeftMarkCount(leftCount)
        setRightMarkCount(rightCount)
        // This call passes isCallback false, so callbacks stay off until the next touch or a
        // setProgress call that passes true.
        setProgress(progress, false)
    }

}
