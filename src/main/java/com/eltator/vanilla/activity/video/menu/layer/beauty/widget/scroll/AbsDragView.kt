/*
 * Turns one- and multi-finger touch into changes of this view's own scroll position, with
 * resistance past the subclass-supplied edges and a fling or spring-back on release. onTouchEvent
 * keeps one ScrollPoint per pointer and switches into drag mode once the slop test passes. After
 * that, each move goes through getOffsetX/Y, then fixOffsetX/Y (friction and clamping past an
 * edge), and into scrollBy. On release finishActionDrag lets interceptors veto, then springs back
 * if out of bounds, otherwise flings through viewFlinger. Scroll start, position changes and idle
 * are forwarded to registered ScrollCallbacks while callbackEnable is true.
 */
package com.eltator.vanilla.activity.video.menu.layer.beauty.widget.scroll

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import scroll.fling.FlingScroller
import scroll.fling.FrameListener
import scroll.fling.ScrollDriver
import scroll.fling.ScrollEdgeProvider
import scroll.fling.ScrollPoint
import kotlin.math.abs
import kotlin.math.pow

abstract class AbsDragView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) : View(context, attrs, defStyleAttr, defStyleRes), ScrollEdgeProvider {

    /**
     * This single driver instance is passed to viewFlinger, receives listeners from
     * addDriverCallback and gets frame requests from invalidateAndNextFrame.
     */
    private val scrollDriver by lazy { ScrollDriver(this) }
    /**
     * Whenever the flinger invokes the trailing lambda, onScrollIdle runs first, so subclass idle
     * handling happens before external callbacks are notified.
     */
    val viewFlinger by lazy {
        FlingScroller(this, scrollDriver) {
            onScrollIdle()
            notifyScrollIdle()
        }
    }

    /**
     * Only handleActionDrag feeds this tracker, so release velocity reflects movement after the
     * drag began; finishTouching clears it.
     */
    private val velocityTracker: VelocityTracker = VelocityTracker.obtain()
    /**
     * Holds one entry per active pointer, in the same order as MotionEvent pointer indices;
     * finishTouching empties it on DOWN, UP and CANCEL.
     */
    private val touchPoints = mutableListOf<ScrollPoint>()
    private val scrollCallbacks = mutableListOf<ScrollCallback>()
    private val dragActionInterceptor = mutableListOf<DragActionInterceptor>()

    /**
     * -1 means no gesture mode chosen yet; it becomes TOUCH_ACTION_DRAG once dragging starts and
     * is reset by finishTouching.
     */
    private var touchAction = -1

    /**
     * 当前触摸事件未处理的偏移
     */
    private var lastUnconsumedOffsetX = 0F
    private var lastUnconsumedOffsetY = 0F

    /**
     * 是否能够整体滚动
     */
    var dragEnable = true

    /**
     * 是否能回调三方
     */
    @get:JvmName("isCallbackEnable")
    var callbackEnable = true

    /**
     * 是否在触摸中
     */
    var isTouching = false

    /**
     * 拖拽范围
     */
    abstract val dragOverRange: Int
    abstract override fun getScrollEdgeLeft(): Int
    abstract override fun getScrollEdgeRight(): Int
    abstract override fun getScrollEdgeTop(): Int
    abstract override fun getScrollEdgeBot(): Int

    /**
     * This is the upper bound used when finishActionDrag sizes how far a fling may travel past an
     * edge, separate from dragOverRange, which limits finger drags.
     */
    override fun getFlingOverRange(): Int = 300

    /**
     * 支持的滚动方向
     * 0 x滚动
     * 1 y竖滚
     * 2 xy双向滚动
     */
    abstract val supportScrollDirection: Int

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning false on ACTION_DOWN means the framework sends this view none of the rest of
        // that gesture.
        if (!dragEnable) return false
        /**
         * 开启监听
         */
        callbackEnable = true
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                isTouching = true
                // finishTouching clears any state left from an earlier gesture, and aborting the
                // scroller stops a running fling or spring-back so the finger takes over from the
                // current position.
                finishTouching()
                viewFlinger.scroller.abortAnimation()
                touchPoints.add(ScrollPoint(event.x, event.y))
            }
            MotionEvent.ACTION_POINTER_DOWN -> {
                touchPoints.add(event.actionIndex, ScrollPoint(event.getX(event.actionIndex), event.getY(event.actionIndex)))
            }
            MotionEvent.ACTION_MOVE -> {
                val pointerCount = event.pointerCount
                if (pointerCount > 0) {
                    for (index in 0 until pointerCount) {
                        // Relies on touchPoints staying in pointer-index order. POINTER_DOWN
                        // inserts and POINTER_UP removes at actionIndex to keep the list in step.
                        touchPoints[index].apply {
                            val touchX = event.getX(index)
                            val touchY = event.getY(index)
                            lastX = x
                            lastY = y
                            x = touchX
                            y = touchY
                        }
                    }
                }
                if (touchAction == TOUCH_ACTION_DRAG) {
                    handleActionDrag(event)
                } else {
                    // Only a single finger is slop-tested: it starts a drag after moving more than
                    // the touch slop along a supported axis, e.g. slop 8, moved 20 in y but
                    // direction 0 stays idle. With no tracked points the event is swallowed, and
                    // with two or more fingers dragging starts at once.
                    if (touchPoints.size == 1) {
                        val scaledTouchSlop = ViewConfiguration.get(context).scaledTouchSlop
                        val touchPoint = touchPoints[0]
                        val deltaX: Float = abs(touchPoint.originX - touchPoint.x)
                        val deltaY: Float = abs(touchPoint.originY - touchPoint.y)

                        val isDragX = deltaX > scaledTouchSlop && supportHorizontalDrag()
                        val isDragY = deltaY > scaledTouchSlop && supportVerticalDrag()

                        if (!isDragX && !isDragY) return true
                    } else if (touchPoints.size <= 1) {
                        return true
                    }
                    // This MOVE only switches modes and scrolls nothing; the next MOVE scrolls by
                    // its own increment, so the slop distance is never applied.
                    parent.requestDisallowInterceptTouchEvent(true)
                    touchAction = TOUCH_ACTION_DRAG
                    onScrollStart()
                }
            }
            MotionEvent.ACTION_POINTER_UP -> {
                // Removing at actionIndex keeps the remaining entries aligned with the remaining
                // pointer indices.
                touchPoints.removeAt(event.actionIndex)
            }
            MotionEvent.ACTION_UP -> {
                // A release without a drag still springs back in case the view was left out of
                // bounds, then reports a click at the release point.
                if (touchAction == TOUCH_ACTION_DRAG) {
                    finishActionDrag()
                } else {
                    springBack(supportScrollDirection)
                    handleActionClick(event.x, event.y)
                }
                isTouching = false
                finishTouching()
            }
            MotionEvent.ACTION_CANCEL -> {
                if (touchAction == TOUCH_ACTION_DRAG) {
                    // Cancel never flings; an interrupted drag can only spring back.
                    springBack(supportScrollDirection)
                }
                isTouching = false
                finishTouching()
            }
            else -> {
            }
        }
        return true
    }


    /**
     * 获取offsetX
     * 总偏移绝对值小于最大偏移时返回总偏移，否则返回最大偏移
     */
    private fun getOffsetX(): Float {
        // Each pointer's offset is lastX minus x, positive when the finger moved left. scrollBy
        // then moves the content with the finger. Fingers moving the same way yield the largest
        // single move, not the sum: 10 and 12 give total 22 and max 12, so 12. Opposing fingers
        // cancel: 10 and -12 give total -2, which is returned.
        var maxOffsetX = 0F
        var offsetXTotal = 0F
        if (touchPoints.isNotEmpty()) {
            touchPoints.forEach { scrollPoint ->
                val offsetX = scrollPoint.lastX - scrollPoint.x
                if (abs(offsetX) > abs(maxOffsetX)) {
                    maxOffsetX = offsetX
                }
                offsetXTotal += offsetX
            }
        }
        return if (abs(offsetXTotal) < abs(maxOffsetX)) offsetXTotal else maxOffsetX
    }

    /**
     * 获取offsetY
     * 总偏移绝对值小于最大偏移时返回总偏移，否则返回最大偏移
     */
    private fun getOffsetY(): Float {
        // This applies the same rule as getOffsetX on the y axis, so fingers moving apart
        // vertically mostly cancel instead of scrolling.
        var maxOffsetY = 0F
        var offsetYTotal = 0F
        if (touchPoints.isNotEmpty()) {
            touchPoints.forEach {
                val offsetY = it.lastY - it.y
                if (abs(offsetY) > abs(maxOffsetY)) {
                    maxOffsetY = offsetY
                }
                offsetYTotal += offsetY
            }
        }
        return if (abs(offsetYTotal) < abs(maxOffsetY)) offsetYTotal else maxOffsetY
    }

    /**
     * 驱动滚到某个点
     */
    fun smoothScrollTo(x: Int, y: Int): Boolean {
        // Returns false without notifying when already at the target. Otherwise it passes the
        // remaining delta to startFling with 200 as the third argument, and skips onScrollStart
        // while a finger is down.
        if (y == scrollY && x == scrollX) return false
        if (!isTouching) {
            onScrollStart()
        }
        viewFlinger.startFling(x - scrollX, y - scrollY, 200)
        return true
    }

    fun smoothScroll(x: Int, y: Int): Boolean {
        // Takes a relative delta rather than a target and refuses a zero delta; it passes 0 as
        // startFling's third argument, unlike the 200 in smoothScrollTo.
        if (y == 0 && x == 0) return false
        if (!isTouching) {
            onScrollStart()
        }
        viewFlinger.startFling(x, y, 0)
        return true
    }

    fun stopScroll() {
        viewFlinger.scroller.abortAnimation()
    }

    /**
     * 根据值计算阻尼比例
     */
    private fun computeFriction(offset: Float, range: Float): Float {
        // Maps offset in [0, range] linearly onto 1..4, then returns (2^m - 2^-m)/(2^m + 2^-m).
        // The result rises from 0.6 at offset 0 to about 0.992 at offset equal to range. An offset
        // outside [0, range] maps to 0 and yields 0, meaning no resistance.
        val mapped = mapValue(0F, range, 1F, 4F, offset).toDouble()
        return ((2.0.pow(mapped) - 2.0.pow(-mapped)) / (2.0.pow(mapped) + 2.0.pow(-mapped))).toFloat()
    }

    private fun finishActionDrag() {
        //action拦截
        val intercept = dragActionInterceptor.any {
            it.isInterceptingDrag
        }
        if (intercept) return

        //回弹动作
        val springBack = springBack(supportScrollDirection)
        // Spring-back takes priority, so an out-of-bounds release never flings.
        if (springBack) return

        //支持两个方向
        velocityTracker.computeCurrentVelocity(1000)
        val xVelocity = if (isScrollXEnable(supportScrollDirection)) velocityTracker.xVelocity else 0F
        val yVelocity = if (isScrollYEnable(supportScrollDirection)) velocityTracker.yVelocity else 0F
        val velocityX = -xVelocity.toInt()
        val velocityY = -yVelocity.toInt()
        viewFlinger.scroller.abortAnimation()
        // Picks the edge in the fling's direction: a positive velocityY increases scrollY, so the
        // bottom edge is the one it can cross. distanceToEdge is the current gap to that edge.
        val edgeY = if (velocityY > 0) viewFlinger.scrollEdge.scrollEdgeBot else viewFlinger.scrollEdge.scrollEdgeTop
        val edgeX = if (velocityX > 0) viewFlinger.scrollEdge.scrollEdgeRight else viewFlinger.scrollEdge.scrollEdgeLeft
        val distanceToEdgeY = abs(viewFlinger.scrollDriver.scrollY() - edgeY)
        val distanceToEdgeX = abs(viewFlinger.scrollDriver.scrollX() - edgeX)
        //先试算一次无边界的fling距离，用于计算越界范围
        viewFlinger.scroller.fling(0, 0, velocityX, velocityY, Int.MIN_VALUE, Int.MAX_VALUE, Int.MIN_VALUE,
                Int.MAX_VALUE, 0, 0)
        // The trial fling starts at 0 with no bounds, so its finalX/finalY are the full travel
        // distances; it is aborted before the real fling starts.
        val flingDistanceY = abs(viewFlinger.scroller.finalY)
        val flingDistanceX = abs(viewFlinger.scroller.finalX)
        viewFlinger.scroller.abortAnimation()
        // The amount the fling would carry past the edge (travel minus distance to edge) goes to
        // mapRange against 0..flingDistance and 0..flingOverRange. The result is the real fling's
        // overscroll allowance on that axis.
        val overY = viewFlinger.mapRange(0F, flingDistanceY.toFloat(), 0F,
                viewFlinger.scrollEdge.flingOverRange.toFloat(), (flingDistanceY - distanceToEdgeY).toFloat())
        val overX = viewFlinger.mapRange(0F, flingDistanceX.toFloat(), 0F,
                viewFlinger.scrollEdge.flingOverRange.toFloat(), (flingDistanceX - distanceToEdgeX).toFloat())
        // The real fling starts from the current scroll position, bounded by the subclass edges
        // plus overX/overY, and requestFrame asks the driver to begin producing frames.
        viewFlinger.scroller.fling(viewFlinger.scrollDriver.scrollX(), viewFlinger.scrollDriver.scrollY(),
                velocityX, velocityY, viewFlinger.scrollEdge.scrollEdgeLeft,
                viewFlinger.scrollEdge.scrollEdgeRight, viewFlinger.scrollEdge.scrollEdgeTop,
                viewFlinger.scrollEdge.scrollEdgeBot, overX.toInt(), overY.toInt())
        viewFlinger.scrollDriver.requestFrame()
    }

    private fun isScrollXEnable(direction: Int): Boolean {
        // Direction 0 or 2 enables x; any other value, unknown ones included, disables it.
        return direction == 0 || direction == 2
    }

    private fun isScrollYEnable(direction: Int): Boolean {
        return direction == 1 || direction == 2
    }

    /**
     * This runs at the start of DOWN and at the end of UP and CANCEL, so offsets, pointers, mode
     * and velocity never leak into the next gesture.
     */
    private fun finishTouching() {
        lastUnconsumedOffsetX = 0F
        lastUnconsumedOffsetY = 0F
        touchPoints.clear()
        touchAction = -1
        velocityTracker.clear()
    }

    /**
     * 调用生效
     */
    fun invalidateAndNextFrame() {
        scrollDriver.requestFrame()
    }

    /**
     * Inside the edges, the offset plus the carried fraction passes through unchanged. Past an
     * edge it is damped by friction based on how far out the view already is, then clamped so the
     * view stops no more than dragOverRange beyond the edge. The fraction is carried so slow
     * damped drags still add up: 3 px at friction 0.6 gives 1.2, scrolling 1 and carrying 0.2.
     */
    private fun fixOffsetX(offsetX: Float): Int {
        val fixX = offsetX + lastUnconsumedOffsetX
        val overOffsetX = getOverOffset(scrollX, scrollEdgeLeft, scrollEdgeRight)
        Log.i("aaatest", "overOffsetX = $overOffsetX")
        val maxOverOffset = dragOverRange.toFloat()

        val targetX: Float
        if (overOffsetX != 0) {
            val frictionOffsetX = getFrictionOffset(fixX, overOffsetX, maxOverOffset)
            val frictionOverOffsetX = getOverOffset((scrollX + frictionOffsetX).toInt(), scrollEdgeLeft, scrollEdgeRight)
            // Example: with left edge 0, dragOverRange 100 and scrollX -90, a move landing at -130
            // is 130 out. targetX becomes 0 - 100 + 90 = -10, stopping the view at -100.
            targetX = if (abs(frictionOverOffsetX) > maxOverOffset) {
                if (frictionOverOffsetX > 0) {
                    scrollEdgeLeft - maxOverOffset - scrollX
                } else {
                    scrollEdgeRight + maxOverOffset - scrollX
                }
            } else {
                frictionOffsetX
            }
        } else {
            targetX = fixX
        }
        val resultX = targetX.toInt()
        lastUnconsumedOffsetX = targetX - resultX
        return resultX
    }


    /**
     * This applies the same damping, clamping and fraction carry as fixOffsetX, against the top
     * and bottom edges.
     */
    private fun fixOffsetY(offsetY: Float): Int {
        val fixY = offsetY + lastUnconsumedOffsetY
        val overOffsetY = getOverOffset(scrollY, scrollEdgeTop, scrollEdgeBot)
        val maxOverOffset = dragOverRange.toFloat()
        val targetY: Float
        if (overOffsetY != 0) {
            val frictionOffsetY = getFrictionOffset(fixY, overOffsetY, maxOverOffset)
            val frictionOverOffsetY = getOverOffset((scrollY + frictionOffsetY).toInt(), scrollEdgeTop, scrollEdgeBot)
            targetY = if (abs(frictionOverOffsetY) > maxOverOffset) {
                if (frictionOverOffsetY > 0) {
                    scrollEdgeTop - maxOverOffset - scrollY
                } else {
                    scrollEdgeBot + maxOverOffset - scrollY
                }
            } else {
                frictionOffsetY
            }
        } else {
            targetY = fixY
        }
        val resultY = targetY.toInt()
        lastUnconsumedOffsetY = targetY - resultY
        return resultY
    }

    /**
     * 根据摩擦系数计算摩擦力
     */
    private fun getFrictionOffset(offset: Float, overOffset: Int, maxOverLength: Float): Float {
        // Scales the move by 1 minus friction: just past the edge about 0.4 of it survives, and at
        // dragOverRange under 1%. The move's direction is not considered, so moving back toward
        // the edge is damped the same way.
        return if (abs(overOffset) == 0) {
            offset
        } else offset * (1 - computeFriction(abs(overOffset).toFloat(), maxOverLength))
    }

    /**
     * 获取越界的
     */
    private fun getOverOffset(value: Int, edge1: Int, edge2: Int): Int {
        // The result is positive below edge1 (the distance up to it), negative above edge2, and 0
        // in between; e.g. value -50 with edge1 0 gives 50.
        return if (value < edge1) {
            edge1 - value
        } else if (value > edge2) {
            edge2 - value
        } else {
            0
        }
    }

    /**
     * Called on release when no drag began, with the release coordinates; the default does
     * nothing.
     */
    open fun onActionClick(x: Float, y: Float) {

    }

    private fun handleActionClick(x: Float, y: Float) {
        onActionClick(x, y)
    }

    private fun handleActionDrag(event: MotionEvent) {
        // Velocity is sampled here once per drag MOVE; an unsupported axis contributes an offset
        // of 0.
        velocityTracker.addMovement(event)
        val offsetX = if (isScrollXEnable(supportScrollDirection)) getOffsetX() else 0F
        val offsetY = if (isScrollYEnable(supportScrollDirection)) getOffsetY() else 0F
        val fixedOffsetX = fixOffsetX(offsetX)
        val fixedOffsetY = fixOffsetY(offsetY)
        scrollBy(fixedOffsetX, fixedOffsetY)
    }

    /**
     * 传递度量映射
     * @param value 要转化的值
     * @param min 最小值
     * @param max 最大值
     * @param ceil 目标传递最小值
     * @param floor 目标传递最大值
     */
    private fun mapValue(min: Float, max: Float, ceil: Float, floor: Float, value: Float): Float {
        // A linear map from [min, max] onto [ceil, floor]; out-of-range values or inverted bounds
        // give 0 rather than being clamped. Example: 0, 100, 1, 4 with value 50 gives 2.5.
        return when {
            min > max -> 0F
            value < min -> 0F
            value > max -> 0F
            ceil > floor -> {
                0F
            }
            else -> {
                (floor - ceil) * ((value - min) * 1F / (max - min)) + ceil
            }
        }
    }

    fun addDriverCallback(callback: FrameListener) {
        // Adding the same listener twice is ignored.
        if (!scrollDriver.listeners.contains(callback)) {
            scrollDriver.listeners.add(callback)
        }
    }

    /**
     * Runs for every scroll position change, whether it comes from a drag, fling or spring-back.
     */
    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        notifyScrolling(l, t, oldl, oldt)
    }

    /**
     * 滚动停止时回调
     */
    open fun onScrollIdle() {

    }

    /**
     * Subclasses overriding this must call super, or ScrollCallbacks never hear of scroll starts.
     */
    open fun onScrollStart() {
        notifyScrollStart()
    }

    /**
     * 通知滚动回调
     */
    private fun notifyScrolling(scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        // The flag is checked on each call, so events while it is off are dropped, not queued.
        if (!callbackEnable) {
            return
        }
        scrollCallbacks.forEach {
            it.onScrolling(scrollX, scrollY, oldScrollX, oldScrollY)
        }
    }

    /**
     * 通知开始滚动
     */
    private fun notifyScrollStart() {
        if (!callbackEnable) {
            return
        }
        scrollCallbacks.forEach {
            it.onScrollStart()
        }
    }

    /**
     * 通知停止滚动
     */
    private fun notifyScrollIdle() {
        if (!callbackEnable) {
            return
        }
        scrollCallbacks.forEach {
            it.onScrollIdle2()
        }
    }

    /**
     * 回弹到边界
     * return 是否开启回弹
     */
    private fun springBack(supportDirection: Int): Boolean {
        // Finds the distance back to the violated edge on each supported axis; e.g. top 0 and
        // scrollY -40 give offsetY 40. If either axis is nonzero, it starts that delta with 200 as
        // startFling's third argument and returns true.
        var isSpringActionPrepare = false
        val offsetY = if (isScrollYEnable(supportDirection)) {
            when {
                scrollY < scrollEdgeTop -> {
                    scrollEdgeTop - scrollY
                }
                scrollY > scrollEdgeBot -> {
                    scrollEdgeBot - scrollY
                }
                else -> {
                    0
                }
            }
        } else 0
        val offsetX = if (isScrollXEnable(supportDirection)) {
            when {
                scrollX < scrollEdgeLeft -> {
                    scrollEdgeLeft - scrollX
                }
                scrollX > scrollEdgeRight -> {
                    scrollEdgeRight - scrollX
                }
                else -> {
                    0
                }
            }
        } else 0
        if (abs(offsetX) > 0 || abs(offsetY) > 0) {
            viewFlinger.startFling(offsetX, offsetY, 200)
            isSpringActionPrepare = true
        }
        return isSpringActionPrepare
    }

    companion object {
        private const val TOUCH_ACTION_CLICK = 0
        private const val TOUCH_ACTION_DRAG = 1
        private const val TOUCH_ACTION_LONG_PRESSED = 2

        private const val MAX_OVER_SCROLL_OFFSET = 300
    }

    fun addScrollCallback(callback: ScrollCallback) {
        // Removing first keeps each callback registered once and moves an existing one to the end
        // of the notification order.
        removeScrollCallback(callback)
        scrollCallbacks.add(callback)
    }

    fun removeScrollCallback(callback: ScrollCallback) {
        if (scrollCallbacks.contains(callback)) {
            scrollCallbacks.remove(callback)
        }
    }

    /**
     * onScrollIdle2 comes from notifyScrollIdle, onScrollStart from notifyScrollStart and
     * onScrolling from onScrollChanged.
     */
    interface ScrollCallback {
        fun onScrollStart()
        fun onScrollIdle2()
        fun onScrolling(scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int)
    }

    /**
     * Only consulted in finishActionDrag, when a drag is released.
     */
    interface DragActionInterceptor {
        /**
         * 是否拦截拖拽释放后的动作
         */
        val isInterceptingDrag: Boolean
    }

    fun addDragActionInterceptor(interceptor: DragActionInterceptor) {
        // Remove-then-add keeps one registration per interceptor.
        dragActionInterceptor.remove(interceptor)
        dragActionInterceptor.add(interceptor)
    }

    fun supportHorizontalDrag(): Boolean {
        // This is the same test as isScrollXEnable, made public; onTouchEvent uses it in the slop
        // check.
        return supportScrollDirection == 0 || supportScrollDirection == 2
    }

    fun supportVerticalDrag(): Boolean {
        return supportScrollDirection == 1 || supportScrollDirection == 2
    }

    /**
     * Reflects only the flinger's scroller, so it reports false during a plain finger drag.
     */
    fun isScrolling(): Boolean {
        return !viewFlinger.scroller.isFinished
    }
}
