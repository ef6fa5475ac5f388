/*
 * Turns touch gestures into scrolling of the view's own scroll position, with rubber-band
 * resistance past the edges that subclasses report, spring-back and edge-aware flinging.
 * onTouchEvent keeps one ScrollPosition per pointer and treats a gesture as a drag once a single
 * finger leaves the touch slop or a second finger lands. Each later move goes through
 * handleActionDrag, where getOffsetX/Y choose the step and fixOffsetX/Y damp it before scrollBy.
 * On release, finishActionDrag either springs back into bounds or starts a fling on viewFlinger
 * with an overshoot allowance derived from the velocity. Scroll changes, the flinger's idle lambda
 * and touch release are reported to registered ScrollCallbacks.
 */
package com.eltator.vanilla.activity.video.menu.layer.body.widget.scroll

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import app.video.dragscroll.scroller.EdgeScroller
import app.video.dragscroll.scroller.ScrollDriver
import app.video.dragscroll.scroller.ScrollEdges
import app.video.dragscroll.scroller.ScrollPosition
import app.video.dragscroll.scroller.ScrollTickListener
import kotlin.math.abs
import kotlin.math.pow

abstract class AbsDragView : View, ScrollEdges {
    /**
     * -1 means no gesture has been decided yet; onTouchEvent only ever assigns TOUCH_ACTION_DRAG,
     * and finishTouching resets it to -1.
     */
    private var touchAction = -1  /* 手指动作, 点击、拖动,长按拖动 */
    /**
     * Fractional part of the last damped step that scrollBy could not take as whole pixels; it is
     * added to the next move so sub-pixel drags add up, and finishTouching zeroes it.
     */
    private var lastUnconsumedOffsetX = 0f
    private var lastUnconsumedOffsetY = 0f
    private val scrollDriver by lazy {
        ScrollDriver(this)
    }
    /**
     * The trailing lambda runs onScrollIdle before each callback's onIdle; being lazy, the flinger
     * and its driver are built on first use, such as the first ACTION_DOWN or a read of
     * isScrolling.
     */
    val viewFlinger by lazy {
        EdgeScroller(this, scrollDriver) {
            onScrollIdle()
            scrollCallbacks.forEach {
                it.onIdle()
            }
        }
    }
    /**
     * Fed only in handleActionDrag, so the velocity reflects drag moves alone; finishTouching
     * clears it on every down, up and cancel.
     */
    private val velocityTracker: VelocityTracker = VelocityTracker.obtain()
    /**
     * One entry per active pointer, kept in MotionEvent pointer-index order by inserting and
     * removing at actionIndex.
     */
    private val touchPoints = mutableListOf<ScrollPosition>()

    private val scrollCallbacks = ArrayList<ScrollCallback>()

    /* 是否是触摸状态 */
    var isTouching = false

    /* 滑动方向 */
    abstract val supportScrollDirection: Int

    /* 拖拽过度范围 */
    abstract val dragOverRange: Int

    /**
     * Upper bound of the overshoot allowance that finishActionDrag computes for a fling.
     */
    override fun getFlingOverRange(): Int = 300

    abstract override fun getScrollEdgeRight(): Int
    abstract override fun getScrollEdgeLeft(): Int
    abstract override fun getScrollEdgeTop(): Int
    abstract override fun getScrollEdgeBot(): Int

    /**
     * 拖拽功能开关
     */
    var dragEnable = true
        set(value) {
            // Besides gating onTouchEvent, the switch dims the view to half alpha while off.
            field = value
            alpha = if (value) 1f else 0.5f
        }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) : super(context, attrs, defStyleAttr, defStyleRes)


    /**
     * Adds a tick listener to the driver at most once; repeated calls with the same listener do
     * nothing.
     */
    fun addDriverCallback(callback: ScrollTickListener) {
        if (!scrollDriver.tickListeners.contains(callback)) {
            scrollDriver.tickListeners.add(callback)
        }
    }

    /**
     * 处理拖动结束动作
     */
    fun finishActionDrag() {
        /* 处理拖拽超越边界回弹 */
        if (springBack(supportScrollDirection)) return
        // Reached only when springBack found the view inside its edges; velocity on a disabled
        // axis is treated as zero.
        velocityTracker.computeCurrentVelocity(1000) // px/s
        val xVelocity = if (isScrollXEnable(supportScrollDirection)) velocityTracker.xVelocity else 0f
        val yVelocity = if (isScrollYEnable(supportScrollDirection)) velocityTracker.yVelocity else 0f
        val flinger = viewFlinger
        // Negated because content moves against the finger: a rightward swipe gives a positive
        // xVelocity and must fling toward a smaller scrollX.
        val velocityX = -xVelocity.toInt()
        val velocityY = -yVelocity.toInt()
        flinger.scroller.abortAnimation()
        // Edge the fling heads toward, where zero velocity picks top or left; distanceY/X below
        // measure how far the current scroll sits from it.
        val edgeY = if (velocityY > 0) flinger.edgeProvider.scrollEdgeBot else flinger.edgeProvider.scrollEdgeTop
        val edgeX = if (velocityX > 0) flinger.edgeProvider.scrollEdgeRight else flinger.edgeProvider.scrollEdgeLeft
        val distanceY = abs(flinger.driver.scrollY - edgeY)
        val distanceX = abs(flinger.driver.scrollX - edgeX)
        /* 先测出无边界时的惯性距离, 用于计算越界范围 */
        flinger.scroller.fling(0, 0, velocityX, velocityY, Int.MIN_VALUE, Int.MAX_VALUE, Int.MIN_VALUE, Int.MAX_VALUE, 0, 0)
        // The probe fling starts at 0 with no bounds, so finalX/Y give the full natural fling
        // distance; it is aborted right after so that only the real fling below runs.
        val flingY = abs(flinger.scroller.finalY)
        val flingX = abs(flinger.scroller.finalX)
        flinger.scroller.abortAnimation()
        // flingY - distanceY is how far the natural fling would pass the edge; it goes to
        // lerpProgress with source range 0..flingY and target range 0..flingOverRange to size the
        // overshoot.
        val overY = flinger.lerpProgress(0f, flingY.toFloat(), 0f, flinger.edgeProvider.flingOverRange.toFloat(), (flingY - distanceY).toFloat())
        val over = floatArrayOf(
            flinger.lerpProgress(0f, flingX.toFloat(), 0f, flinger.edgeProvider.flingOverRange.toFloat(), (flingX - distanceX).toFloat()),
            overY
        )
        // Real fling from the current scroll, bounded by the four edges, with the computed
        // overshoot as the last two arguments; the driver is then asked for a frame.
        flinger.scroller.fling(
            flinger.driver.scrollX, flinger.driver.scrollY, velocityX, velocityY,
            flinger.edgeProvider.scrollEdgeLeft, flinger.edgeProvider.scrollEdgeRight,
            flinger.edgeProvider.scrollEdgeTop, flinger.edgeProvider.scrollEdgeBot,
            over[0].toInt(), over[1].toInt()
        )
        flinger.driver.requestFrame()
    }
    /**
     * 是否在惯性滑动中
     */
    val isScrolling: Boolean get() = !viewFlinger.scroller.isFinished

    /**
     * 触摸事件监听器
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning false while disabled declines the gesture, so later events of it are not
        // delivered here.
        if (!dragEnable) return false

        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                isTouching = true
                // Clears points, carried fractions, action and velocity from the previous gesture;
                // aborting the scroller lets a touch stop a running fling or spring-back.
                finishTouching()
                viewFlinger.scroller.abortAnimation()
                touchPoints.add(ScrollPosition(event.x, event.y))
            }
            MotionEvent.ACTION_POINTER_DOWN -> {
                // Inserting at actionIndex keeps list positions aligned with the pointer indices
                // that ACTION_MOVE reads.
                touchPoints.add(event.actionIndex, ScrollPosition(event.getX(event.actionIndex), event.getY(event.actionIndex)))
            }
            MotionEvent.ACTION_MOVE -> {
                val pointCount = event.pointerCount
                if (pointCount > 0) {
                    // Each point shifts its last coordinates into posX/Y and stores the new ones
                    // in prevX/Y, so posX - prevX is the previous position minus the current one.
                    repeat(pointCount) { index ->
                        touchPoints[index].apply {
                            val x = event.getX(index)
                            val y = event.getY(index)
                            posX = prevX
                            posY = prevY
                            prevX = x
                            prevY = y
                        }
                    }
                }
                when {
                    /* 满足拖动 */
                    touchAction == TOUCH_ACTION_DRAG -> handleActionDrag(event)
                    /* 手指一根,移出点击区域 */
                    touchPoints.size == 1 && touchPoints[0].let {
                        // A single finger becomes a drag once it moves more than the system touch
                        // slop from startX/startY on either axis; scrolling starts with the next
                        // move.
                        val touchSlop = ViewConfiguration.get(context).scaledTouchSlop.toFloat()
                        abs(it.startX - it.prevX) > touchSlop || abs(it.startY - it.prevY) > touchSlop
                    } -> touchAction = TOUCH_ACTION_DRAG
                    /* 手指很多,说明不可能是点击事件 */
                    touchPoints.size > 1 -> touchAction = TOUCH_ACTION_DRAG
                    else -> return true
                }
            }
            MotionEvent.ACTION_POINTER_UP -> {
                // Removing at actionIndex keeps the remaining points aligned with the pointer
                // indices of later events.
                touchPoints.removeAt(event.actionIndex)
            }
            MotionEvent.ACTION_CANCEL -> {
                // A cancelled drag only springs back into bounds; no fling and no click follow.
                when (touchAction) {
                    TOUCH_ACTION_DRAG -> {
                        springBack(supportScrollDirection)
                    }
                    else -> {}
                }
                isTouching = false
                finishTouching()
                scrollCallbacks.forEach {
                    it.onTouchReleased()
                }
            }
            MotionEvent.ACTION_UP -> {
                // A drag ends in spring-back or a fling; anything else counts as a tap, which
                // first springs back any leftover overshoot and then reports the click at the up
                // coordinates.
                when (touchAction) {
                    TOUCH_ACTION_DRAG -> finishActionDrag()
                    else -> {
                        springBack(supportScrollDirection)
                        handleActionClick(event.x, event.y)
                    }
                }
                // The reset comes after the handling above, because finishActionDrag still needs
                // the velocity tracker's samples.
                isTouching = false
                finishTouching()
                scrollCallbacks.forEach {
                    it.onTouchReleased()
                }
            }
        }
        return true
    }

    /**
     * 平滑移动至偏移量
     * @param offsetX    x轴偏移量
     * @param offsetY    y轴偏移量
     * @return 是否开始了
     */
    fun smoothScroll(offsetX: Int, offsetY: Int): Boolean {
        // Zero on both axes starts nothing and returns false; unlike smoothScrollTo and
        // springBack, this passes 0 rather than 200 as the third startScroll argument.
        if (offsetX != 0 || offsetY != 0) {
            viewFlinger.startScroll(offsetX, offsetY, 0)
            return true
        }
        return false
    }

    /**
     * 平滑移动到位置
     */
    fun smoothScrollTo(endX: Int, endY: Int): Boolean {
        // Converts the target to a relative offset, e.g. scrollX 100 and endX 40 give -60.
        if (endY != scrollY || endX != scrollX) {
            viewFlinger.startScroll(endX - scrollX, endY - scrollY, 200)
            return true
        }
        return false
    }

    /**
     * 处理拖动动作
     */
    private fun handleActionDrag(event: MotionEvent) {
        // The event joins the velocity samples before the step is applied; disabled axes get a
        // zero step.
        velocityTracker.addMovement(event)
        val dx = if (isScrollXEnable(supportScrollDirection)) getOffsetX() else 0f
        val dy = if (isScrollYEnable(supportScrollDirection)) getOffsetY() else 0f
        // scrollBy goes through View.scrollTo, which calls onScrollChanged and so notifies the
        // callbacks.
        scrollBy(fixOffsetX(dx), fixOffsetY(dy))
    }

    /**
     * 是否是滑动的方向
     */
    private fun isScrollXEnable(direction: Int): Boolean = direction == 0 || direction == 2
    private fun isScrollYEnable(direction: Int): Boolean = direction == 1 || direction == 2

    /**
     * 处理拖动回弹
     * @param direction 滑动方向
     */
    private fun springBack(direction: Int): Boolean {
        // Distance that brings each enabled axis back inside its edges, e.g. top 0 and scrollY -50
        // give dy 50.
        val dy = if (isScrollYEnable(direction)) {
            when {
                scrollY < scrollEdgeTop -> scrollEdgeTop - scrollY
                scrollY > scrollEdgeBot -> scrollEdgeBot - scrollY
                else -> 0
            }
        } else 0
        val dx = if (isScrollXEnable(direction)) {
            when {
                scrollX < scrollEdgeLeft -> scrollEdgeLeft - scrollX
                scrollX > scrollEdgeRight -> scrollEdgeRight - scrollX
                else -> 0
            }
        } else 0
        // Returns true only when an animation back into bounds was started, which lets
        // finishActionDrag skip the fling.
        if (abs(dx) > 0 || abs(dy) > 0) {
            viewFlinger.startScroll(dx, dy, 200)
            return true
        }
        return false
    }

    /**
     * 处理点击动作
     */
    private fun handleActionClick(x: Float, y: Float) {
        onActionClick(x, y)
    }

    /**
     * 处理轴过度
     */
    private fun getOverOffset(pos: Int, min: Int, max: Int): Int = when {
        // Positive when pos is before min, negative when past max, zero inside; the sign tells
        // fixOffset which edge was crossed.
        pos < min -> min - pos
        pos > max -> max - pos
        else -> 0
    }

    /**
     * 将输入值线性映射到输出区间
     */
    private fun mapValue(inputMin: Float, inputMax: Float, outputMin: Float, outputMax: Float, input: Float): Float {
        // Inverted ranges or an input outside [inputMin, inputMax] give 0; otherwise the mapping
        // is linear, e.g. (0, 300, 1, 4, 150) gives 2.5.
        if (inputMin > inputMax) return 0f
        if (input < inputMin || input > inputMax) {
            return 0f
        }
        return if (outputMin > outputMax) 0f else ((outputMax - outputMin) * ((input - inputMin) * 1.0f / (inputMax - inputMin)) + outputMin)
    }

    /**
     * 返回平滑系数
     *
     * @param over         过度拉伸距离
     * @param overMaxRange 过度拉伸范围
     * @return 平滑系数
     */
    private fun computeFriction(over: Float, overMaxRange: Float): Float {
        // Maps the overshoot onto 1..4 and takes (2^x - 2^-x)/(2^x + 2^-x): 0.6 at the edge, about
        // 0.992 at overMaxRange; an overshoot beyond overMaxRange maps to 0 and gives friction 0.
        val input = mapValue(0f, overMaxRange, 1f, 4f, over).toDouble()
        return ((2.0.pow(input) - 2.0.pow(-input)) / (2.0.pow(input) + 2.0.pow(-input))).toFloat()
    }

    /**
     * 处理x轴摩擦移动
     */
    private fun fixOffsetX(offsetX: Float): Int {
        // The fraction carried from the previous step is added first so it is not lost.
        var dx = offsetX + lastUnconsumedOffsetX
        val over = getOverOffset(scrollX, scrollEdgeLeft, scrollEdgeRight)
        val overRange = dragOverRange.toFloat()
        // Damping and the clamp apply only when the view already sits past an edge, in whatever
        // direction this step goes; a step that crosses an edge from inside is taken in full.
        if (over != 0) {
            dx = getFrictionOffset(dx, over, overRange)
            val curOverOffset = getOverOffset((scrollX + dx).toInt(), scrollEdgeLeft, scrollEdgeRight)
            // If the damped step would push the overshoot beyond dragOverRange, it is replaced by
            // the step that lands exactly at the edge minus or plus that range.
            if (abs(curOverOffset).toFloat() > overRange) {
                dx = if (curOverOffset > 0) {
                    scrollEdgeLeft - overRange - scrollX
                } else {
                    scrollEdgeRight + overRange - scrollX
                }
            }
        }
        // Whole pixels are scrolled and the rest is carried, e.g. 2.7 moves 2 and keeps 0.7; toInt
        // truncates toward zero, so -2.7 moves -2 and keeps -0.7.
        val moveX = dx.toInt()
        lastUnconsumedOffsetX = dx - moveX
        return moveX
    }

    /**
     * 处理y轴摩擦移动
     */
    private fun fixOffsetY(offsetY: Float): Int {
        // Same procedure as fixOffsetX, on the top and bottom edges.
        var dy = offsetY + lastUnconsumedOffsetY
        val over = getOverOffset(scrollY, scrollEdgeTop, scrollEdgeBot)
        val overRange = dragOverRange.toFloat()
        if (over != 0) {
            dy = getFrictionOffset(dy, over, overRange)
            val curOverOffset = getOverOffset((scrollY + dy).toInt(), scrollEdgeTop, scrollEdgeBot)
            if (abs(curOverOffset).toFloat() > overRange) {
                dy = if (curOverOffset > 0) {
                    scrollEdgeTop - overRange - scrollY
                } else {
                    scrollEdgeBot + overRange - scrollY
                }
            }
        }
        val moveY = dy.toInt()
        lastUnconsumedOffsetY = dy - moveY
        return moveY
    }

    /**
     * 过度偏移量
     */
    private fun getFrictionOffset(rawOffset: Float, overOffset: Int, overRange: Float): Float {
        // With zero overshoot the raw step passes through; otherwise it is scaled by 1 - friction,
        // from 0.4 at the edge down to under 0.01 at the full range.
        if (abs(overOffset) == 0) return rawOffset
        val friction = computeFriction(abs(overOffset).toFloat(), overRange)
        return (1 - friction) * rawOffset
    }

    /**
     * 重置参数
     */
    private fun finishTouching() {
        // Called on down, up and cancel, so each gesture starts with no points, no carried
        // fraction, no decided action and no velocity samples.
        lastUnconsumedOffsetX = 0F
        lastUnconsumedOffsetY = 0F
        touchPoints.clear()
        touchAction = -1
        velocityTracker.clear()
    }

    /**
     * 获取x偏移量
     */
    private fun getOffsetX(): Float {
        // Each pointer's step is previous minus current, the opposite of the finger motion; the
        // result is the largest single step, or the sum when the sum is smaller, so fingers moving
        // +10 and -10 give 0 while +10 and +6 give 10. minDistance ends up holding the step of
        // largest magnitude.
        var total = 0f
        var minDistance = 0f
        if (touchPoints.size > 0) {
            var index = 0
            do {
                val point = touchPoints[index]
                index++
                val itemMoveX = point.posX - point.prevX
                if (abs(itemMoveX) > abs(minDistance)) {
                    minDistance = itemMoveX
                }
                total += itemMoveX
            } while (index < touchPoints.size)
        }
        return if (abs(total) < abs(minDistance)) {   // 如果累计偏移小于最大偏移返回累计偏移量
            total
        } else minDistance
    }

    /**
     * 获取y偏移量
     */
    private fun getOffsetY(): Float {
        // Same selection as getOffsetX, applied to the vertical steps.
        var total = 0f
        var minDistance = 0f
        if (touchPoints.size > 0) {
            var index = 0
            do {
                val point = touchPoints[index]
                index++
                val itemMoveY = point.posY - point.prevY
                if (abs(itemMoveY) > abs(minDistance)) {
                    minDistance = itemMoveY
                }
                total += itemMoveY
            } while (index < touchPoints.size)
        }
        return if (abs(total) < abs(minDistance)) {
            total
        } else minDistance
    }

    /**
     * 添加回调
     */
    fun addScrollCallback(callback: ScrollCallback) {
        // Removing first keeps each callback registered once and moves a re-added one to the end
        // of the notification order.
        removeScrollCallback(callback)
        scrollCallbacks.add(callback)
    }

    /**
     * 移除回调
     */
    fun removeScrollCallback(callback: ScrollCallback) {
        if (scrollCallbacks.contains(callback)) {
            scrollCallbacks.remove(callback)
        }
    }

    /**
     * 下一帧刷新
     */
    fun invalidateAndNextFrame() {
        // Delegates to the scroll driver's requestFrame, as finishActionDrag does after starting a
        // fling.
        scrollDriver.requestFrame()
    }

    /**
     * 扩展点击位置处理
     *
     * @param x 屏幕点击x坐标
     * @param y 屏幕点击y坐标
     */
    open fun onActionClick(x: Float, y: Float) {

    }

    /**
     * 扩展惯性滑动结束状态处理
     */
    open fun onScrollIdle() {

    }

    /**
     * Notified by this view: onScrolled from onScrollChanged, onIdle from the flinger's idle
     * lambda after onScrollIdle, and onTouchReleased after every up or cancel.
     */
    interface ScrollCallback {
        fun onScrolled(scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int)

        fun onIdle()

        fun onTouchReleased()
    }

    /**
     * Declared public, widening View's protected method; the superclass runs first, then the
     * callbacks get the new and old positions in registration order.
     */
    public override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        scrollCallbacks.forEach { callback -> callback.onScrolled(l, t, oldl, oldt) }
    }

    companion object {
        private const val TOUCH_ACTION_CLICK = 0
        /**
         * The only action value onTouchEvent assigns; otherwise touchAction is -1.
         */
        private const val TOUCH_ACTION_DRAG = 1
        private const val TOUCH_ACTION_LONG_PRESSED = 2
        private const val MAX_OVER_SCROLL_OFFSET = 300
    }
}
