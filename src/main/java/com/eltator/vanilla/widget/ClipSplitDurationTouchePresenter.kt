/*
 * Turns horizontal drags on a clip into a scroll offset, scrollX, kept between -maxScrollX and 0,
 * and reports each change to the move listener. onTouchEvent adds up drag deltas and measures
 * speed; on release it starts a Scroller fling from scrollX, and each later reset call adopts the
 * scroller's next position. A delayed runnable calls onMoveStop on the host once the fling's
 * duration has passed.
 */
package com.eltator.vanilla.widget

import android.view.MotionEvent
import android.view.VelocityTracker
import android.widget.Scroller
import app.util.store.AppContext
import app.ui.misc.TouchScrollController
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * Description: 视频拆分时候的滑动手势，快速滑动，可以辅助选择分割点
 */
class ClipSplitDurationTouchePresenter(private val iClipView: TouchScrollController.TouchHost) :
    TouchScrollController {
    enum class Direction {
        LEFT, RIGHT
    }

    private var scrollListener: TouchScrollController.OnMoveListener? = null

    //视频滑动位移, fling时候的X
    private var scrollX = 0f

    //上次点击X的位置
    private var lastTouchX = 0f
    /**
     * Last drag direction, which is kept while a fling runs; clampScroll checks only the edge this
     * points toward.
     */
    private var direction: Direction? = null

    //速度追踪
    private var velocityTracker: VelocityTracker? = null

    //fling手势
    private var flingVelocity = 0

    //scroller
    private var scroller: Scroller? = Scroller(iClipView.context)

    //手指是不是触摸在控件的有效区域
    private var touchInRect = false
    /**
     * Returns false when it clamped. With maxScrollX 500, direction LEFT and scrollX -520, scrollX
     * becomes -500; with direction RIGHT and scrollX 12, it becomes 0.
     */
    fun clampScroll(): Boolean {
        if (direction == Direction.RIGHT && scrollX >= 0) {
            scrollX = 0f
            return false
        }
        if (direction == Direction.LEFT && abs(scrollX) >= iClipView.maxScrollX) {
            scrollX = -iClipView.maxScrollX.toFloat()
            return false
        }
        return true
    }

    /**
     * Afterward scroller is null, so later reset calls and flings do nothing.
     */
    override fun destroy() {
        AppContext.Holder.instance.mainHandler.removeCallbacks(stopMoveAction)
        scroller?.forceFinished(true)
        velocityTracker?.recycle()
        velocityTracker?.clear()
        velocityTracker = null
        scroller = null
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                val currX: Float = event.x
                lastTouchX = event.x
                touchInRect = iClipView.touchRect.contains(event.x, event.y)
                velocityTracker = VelocityTracker.obtain()
                // Halts a running fling so reset stops moving the position under the new touch.
                scroller?.forceFinished(true)
                //重置fling的X轴速度
                flingVelocity = 0
                if (touchInRect) {
                    iClipView.onMoveStart()
                }
            }
            MotionEvent.ACTION_MOVE -> {
                //手指触摸不在区域内，直接返回
                if (!touchInRect) {
                    // Moves from a touch that began outside touchRect are not consumed and leave
                    // scrollX unchanged.
                    return false
                }
                // lastTouchX 100 and event.x 130 give a delta of 30 and direction RIGHT; an
                // unchanged x keeps the previous direction.
                val currentMoveDurationX = event.x - lastTouchX
                if (event.x > lastTouchX) {
                    direction = Direction.RIGHT

                } else if (event.x < lastTouchX) {
                    direction = Direction.LEFT
                }
                scrollX += currentMoveDurationX

                clampScroll()

                scrollListener?.onMove(scrollX, currentMoveDurationX)
                lastTouchX = event.x
                velocityTracker?.addMovement(event)
                // Units of 1000 give pixels per second, the unit the fling takes.
                velocityTracker?.computeCurrentVelocity(1000)
                velocityTracker?.xVelocity?.let { flingVelocity = it.roundToInt() }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Bounds here are nearly unlimited, and reset enforces the real edges through
                // clampScroll. A gesture with no accepted moves flings at velocity 0.
                scroller?.fling(
                    scrollX.roundToInt(),
                    0,
                    flingVelocity,
                    0,
                    Int.MIN_VALUE + 1,
                    Int.MAX_VALUE,
					Int.MAX_VALUE,
					Int.MAX_VALUE
                )
                velocityTracker?.recycle()
                velocityTracker?.clear()
                velocityTracker = null
                val finalX = scroller?.finalX
                val finalY = scroller?.finalY

                //开始fling，中断之前的停止
                if (touchInRect) {
                    // Replacing any earlier post keeps a single pending stop, timed to the end of
                    // this fling.
                    AppContext.Holder.instance.mainHandler.removeCallbacks(stopMoveAction)
                    AppContext.Holder.instance.mainHandler.postDelayed(stopMoveAction, scroller?.duration?.toLong()?:0)
                }

            }
        }
        return true
    }
    override fun setPosition(position: Float) {
        scrollX = position
    }
    /**
     * 设置滑动监听
     */
    fun setOnScrollChangeListener(iOnScrollChangeListener: TouchScrollController.OnMoveListener) {
        scrollListener = iOnScrollChangeListener
    }

    /**
     * Advances the fling one step per call, so the host must call it repeatedly while the fling
     * runs. It does nothing once computeScrollOffset reports the fling finished.
     */
    override fun reset() {
        val scroller = scroller
        if (scroller != null && scroller.computeScrollOffset()) {
            // The bound check runs on this step's position, once currX is adopted. Out of bounds
            // ends the fling at the clamped edge.
            val currX = scroller.currX.toFloat()
            scrollX = currX
            val withinBounds = clampScroll()
            if (!withinBounds) {
                scrollListener?.onMove(scrollX, 0f)
                scroller.forceFinished(true)
                return
            }
            scrollListener?.onMove(scrollX, 0f)
        }
    }

    //停止移动的时候，抬起手，去掉移动的状态
    private val stopMoveAction = Runnable {
        iClipView.onMoveStop()
    }

}
