/*
 * Draws its own selection handles for a TextView: one caret handle when the selection is
 * collapsed, and start and end handles when it covers a range. onTouchEvent records tap,
 * long-press and drag state in TouchHelper fields and calls the gesture listener. The listener,
 * and the three handle views when dragged, turn positions into text offsets and call setSelection.
 * setSelection records the clamped range in requestSelectStart/End and applies it.
 * onSelectionChanged then reacts only when the reported range equals that recorded request.
 * lockSelectionHandle and isOnSelectionCallbackEnable are toggled around setText and setEnabled so
 * those calls neither show handles nor fire callbacks.
 */
package com.eltator.vanilla.widget.handletextview

import android.content.Context
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.text.Selection
import android.text.Spannable
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import app.core.VideoUtils.appContext
import app.log.AppLog
import app.ui.misc.touch.BoundsCheck
import app.ui.misc.touch.TouchHelper
import app.video.util.getOffsetAtPoint
import com.eltator.vanilla.R
import java.util.UUID
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

public open class SelectHandleTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : AppCompatTextView(context, attrs, defStyle) {

    interface SelectCallback {
        /**
         * Receives the range clamped by setSelection, and only while isOnSelectionCallbackEnable
         * is true.
         */
        fun onSelect(start: Int, stop: Int)
    }

    interface WindowVisibleCallback {
        /**
         * Called on every window visibility change, with true only for View.VISIBLE.
         */
        fun onWindowVisible(visible: Boolean)
    }

    /**
     * Filled by initHandleDrawables; init passes true, so these hold the app's own themed
     * drawables.
     */
    private var centerHandleDrawable: Drawable? = null
    private var startHandleDrawable: Drawable? = null
    private var endHandleDrawable: Drawable? = null

    public var onSelectCallback: SelectCallback? = null

    public var onWindowVisibleCallback: WindowVisibleCallback? = null

    /**
     * Built in init with 0, 1 and 2 as their third argument; each one's lambda receives drag
     * positions and updates the matching point and the selection.
     */
    private val centerHandle: SelectHandleView
    private val startHandle: SelectHandleView
    private val endHandle: SelectHandleView

    /**
     * 是否触摸滑动手柄
     */
    private var isTouching = false

    /**
     * 禁止手柄出现。当调用setText禁用自身，setEnabled改变自身时，不应该有手柄出现。
     */
    private var lockSelectionHandle = false

    /**
     * 中间手柄中心坐标
     */
    private val centerPoint = PointF(0f, 0f)

    /**
     * 左侧手柄中心坐标
     */
    private val startPoint = PointF(0f, 0f)
    /**
     * 右侧手柄中心坐标
     */
    private val endPoint = PointF(0f, 0f)

    /**
     * Used inside the anonymous listener and helper objects, where `this` would refer to the
     * anonymous object instead of the view.
     */
    private val instance = this

    /**
     * Used by onSelectionChanged for a 20 ms pulse while a finger extends a non-empty selection.
     */
    private val vibratorService = appContext.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator

    private val displayInterceptors = mutableListOf<BoundsCheck>()

    /**
     * Passed to every handle's show call; accepts as soon as any registered check accepts the
     * rect, and returns false when no check is registered.
     */
    private val wrapDisplayInterceptors = object : BoundsCheck {
        override fun accepts(inWindowRect: Rect): Boolean {
            for (inter in displayInterceptors) {
                if (inter.accepts(inWindowRect)) {
                    return true
                }
            }
            return false
        }
    }

    /**
     * set时的起点
     */
    private var requestSelectStart = -1
    /**
     * set时的终点
     */
    private var requestSelectEnd = -1

    /**
     * 在调用setText时，会触发onSelectionChanged回调，但实际上不应该有回调发出。
     */
    private var isOnSelectionCallbackEnable = true

    /**
     * Reused by showSelectHandlerInternal, which can run on every pre-draw, to receive the global
     * visible rect.
     */
    private val tempRect = Rect()


    /**
     * 是否响应触摸
     */
    public var isTouchEnable: Boolean = true

    /**
     * Starts as INVISIBLE, so handles stay hidden until onWindowVisibilityChanged reports VISIBLE.
     */
    private var windowVisible = View.INVISIBLE

    /**
     * Every fallback path below ends here, so a failed lookup leaves that handle drawable null.
     */
    private fun createEmptyHandle(): Drawable? {
        return null
    }

    /**
     * With true, loads three app drawables using the current theme. With false, takes the platform
     * handles: on API 29 and up through TextView's public getters, and below that by reading
     * TextView's private resource-id fields through reflection. Any exception from reflection
     * yields null for that handle.
     */
    private fun initHandleDrawables(usePublicApi: Boolean) {
        if (usePublicApi) {
            centerHandleDrawable = ResourcesCompat.getDrawable(resources, R.drawable.text_select_handle_middle, context.theme)
            startHandleDrawable = ResourcesCompat.getDrawable(resources, R.drawable.text_select_handle_left, context.theme)
            endHandleDrawable = ResourcesCompat.getDrawable(resources, R.drawable.text_select_handle_right, context.theme)
        } else {
            // 低版本系统通过反射读取TextView的手柄资源
            centerHandleDrawable = if (Build.VERSION.SDK_INT >= 29) {
                textSelectHandle ?: createEmptyHandle()
            } else {
                try {
                    val mTextSelectHandleRes = Class.forName("android.widget.TextView")
                        .getDeclaredField("mTextSelectHandleRes")
                    mTextSelectHandleRes.setAccessible(true)
                    // Field.get on this view returns the boxed resource id; a missing field or a
                    // failed cast is caught below.
                    val resource = mTextSelectHandleRes[this] as Int
                    ContextCompat.getDrawable(context, resource) ?: createEmptyHandle()
                } catch (e: Exception) {
                    createEmptyHandle()
                }
            }
            startHandleDrawable =  if (Build.VERSION.SDK_INT >= 29) {
                textSelectHandleLeft ?: createEmptyHandle()
            } else {
                try {
                    val mTextSelectHandleLeftRes = Class.forName("android.widget.TextView")
                        .getDeclaredField("mTextSelectHandleLeftRes")
                    mTextSelectHandleLeftRes.setAccessible(true)
                    val resource = mTextSelectHandleLeftRes[this] as Int
                    ContextCompat.getDrawable(context, resource) ?: createEmptyHandle()
                } catch (e: Exception) {
                    createEmptyHandle()
                }
            }
            endHandleDrawable = if (Build.VERSION.SDK_INT >= 29) {
                textSelectHandleRight ?: createEmptyHandle()
            } else {
                try {
                    val mTextSelectHandleRightRes = Class.forName("android.widget.TextView")
                        .getDeclaredField("mTextSelectHandleRightRes")
                    mTextSelectHandleRightRes.setAccessible(true)
                    val resource = mTextSelectHandleRightRes[this] as Int
                    ContextCompat.getDrawable(context, resource) ?: createEmptyHandle()
                } catch (e: Exception) {
                    createEmptyHandle()
                }
            }
        }
    }

    private val gesture: TouchHelper

    init {
        // The callbacks below are invoked from onTouchEvent, and each ends by calling setSelection
        // with callbacks enabled.
        gesture = TouchHelper(context).apply {
            callback = object : TouchHelper.TouchListener {
                // 触发时机，单击抬起时触发
                override fun onDown(event: MotionEvent) {
                    // Reached only on ACTION_UP when no long press, drag or move happened, so a
                    // tap collapses the selection to the tapped offset.
                    val offset = getIndexBy(event.x.toInt(), event.y.toInt())
                    setSelection(offset, offset, true)
                    centerPoint.x = event.x
                    centerPoint.y = event.y
                }

                // 触发时机，长按，显示手柄
                override fun onLongPress(event: MotionEvent) {
                    // 请求父View不拦截后续事件
                    parent.requestDisallowInterceptTouchEvent(true)

                    // Converts to content coordinates and selects exactly one character: an offset
                    // of 4 gives [4, 5]. An offset at the end of the text gives a stop past the
                    // length, which setSelection clamps.
                    val start = getXOfContent(event.x.toInt())
                    val end = getYOfContent(event.y.toInt())
                    val index = getOffsetAtPoint(instance, start, end)
                    setSelection(index, index + 1, true)
                    // Places both handle points at the vertical middle of the line, so later
                    // handle drags start from the selected character.
                    indexToViewPoint(startPoint, index)
                    indexToViewPoint(endPoint, index + 1)
                }

                // Called for each move after a long press has set tracking, so the selection spans
                // from the press point to the current finger position.
                override fun onFling(startMotionEvent: MotionEvent, currentMotionEvent: MotionEvent) {
                    // 请求父View将针对当前触摸点的事件分发交给自己处理
                    parent.requestDisallowInterceptTouchEvent(true)

                    // 确定最终的选择区域
                    val x1 = startMotionEvent.x.toInt()
                    val y1 = startMotionEvent.y.toInt()
                    val x2 = currentMotionEvent.x.toInt()
                    val y2 = currentMotionEvent.y.toInt()
                    // 确定滑动后的选区范围
                    val start1 = getIndexBy(x1, y1)
                    val stop1 = getIndexBy(x2, y2)
                    // Orders the two offsets so dragging backwards still gives start <= stop.
                    val start = min(start1, stop1)
                    var stop = max(start1, stop1)
                    // Keeps at least one character selected: if both points map to offset 7, the
                    // range becomes [7, 8].
                    if (start == stop) {
                        stop++
                    }
                    setSelection(start, stop, true)
                    // 更新手柄位置
                    indexToViewPoint(startPoint, start)
                    indexToViewPoint(endPoint, stop)
                }

                override fun onScroll(startMotionEvent: MotionEvent, currentMotionEvent: MotionEvent) {}
            }
        }

        initHandleDrawables(true)

        centerHandle = SelectHandleView(
            context,
            this,
            0,
            centerHandleDrawable
        ) { x, y, touching ->
            isTouching = touching
            // Stores the dragged position and collapses the selection to the offset under it, so
            // the caret follows the handle.
            centerPoint.set(x, y)
            // 手柄按下时立即选取中间的位置，这样才能保证拖动时选取中间日志
            val offset = getIndexBy(centerPoint)
            setSelection(offset, offset, true)
        }
        startHandle = SelectHandleView(
            context,
            this,
            1,
            startHandleDrawable
        ) { x, y, touching ->
            isTouching = touching
            // The point is moved before the check, and restored if the new range would be too
            // small.
            val oldPoint = PointF(startPoint.x, startPoint.y)
            startPoint.set(x, y)
            val start = getIndexBy(startPoint)
            val stop = getIndexBy(endPoint)
            // 至少保持1个字符
            if (stop - start < MIN_MULTI_SELECT_COUNT) {
                startPoint.set(oldPoint)
            } else {
                setSelection(start, stop, true)
            }
        }
        endHandle = SelectHandleView(
            context,
            this,
            2,
            endHandleDrawable
        ) { x, y, touching ->
            isTouching = touching
            // Mirrors the start handle: the end point is restored when fewer than one character
            // would remain selected.
            val oldPoint = PointF(endPoint.x, endPoint.y)
            endPoint.set(x, y)
            val start = getIndexBy(startPoint)
            val stop = getIndexBy(endPoint)
            // 至少保持1个字符
            if (stop - start < MIN_MULTI_SELECT_COUNT) {
                endPoint.set(oldPoint)
            } else {
                setSelection(start, stop, true)
            }
        }
    }

    /**
     * Runs before each frame while registered. It re-shows the recorded selection silently if
     * focused, and hides the handles otherwise. Returning true lets the draw proceed.
     */
    private val onPreDrawListener = ViewTreeObserver.OnPreDrawListener {
        Log.i(TAG, "onPreDraw ${UUID.randomUUID()}")
        if (isFocused) {
            showSelectHandler(true)
        } else {
            hideSelectHandler()
        }
        true
    }

    /**
     * Writes into point the view coordinates for a text offset. The offset is clamped first; x is
     * its horizontal position and y is the middle of its line. For line top 40, bottom 80 and
     * paddingTop 8, y = 60 + 8 = 68. Does nothing if the view has no layout yet.
     */
    private fun indexToViewPoint(point: PointF, index: Int) {
        val layout = layout ?: return
        val offset = getLimitedIndex(index)
        // 只获取了x坐标
        val cx = layout.getPrimaryHorizontal(offset)
        val line = layout.getLineForOffset(offset)
        // middle of the line
        val topY = layout.getLineTop(line)
        val bottomY = layout.getLineBottom(line)
        // content -> view: plus padding
        val cy = (topY + bottomY) / 2f
        Log.i(TAG, "indexToViewPoint, viewX = $cx, viewY = $cy")

        val x = cx + paddingLeft
        val y = cy + paddingTop
        point.x = x
        point.y = y
    }

    /**
     * Forces handles locked and callbacks off during super.setEnabled, then restores the previous
     * values. Nested calls from setText and setSelection therefore keep the flags those callers
     * set.
     */
    override fun setEnabled(enabled: Boolean) {
        val oldLockSelectionHandle = lockSelectionHandle
        val oldOnSelectionCallbackEnable = isOnSelectionCallbackEnable
        lockSelectionHandle = true
        isOnSelectionCallbackEnable = false
        super.setEnabled(enabled)
        lockSelectionHandle = oldLockSelectionHandle
        isOnSelectionCallbackEnable = oldOnSelectionCallbackEnable
    }

    /**
     * Clearing the request to -1 makes showSelectHandler skip and makes onSelectionChanged ignore
     * every change until setSelection records a new range. The view stays disabled after this
     * until setSelection re-enables it.
     */
    override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        lockSelectionHandle = true
        isOnSelectionCallbackEnable = false
        requestSelectStart = -1
        requestSelectEnd = -1
        // setText同样意味着重置选区，禁用选取（选区保持空选但不选）
        setEnabled(false)
        super.setText(text, type)
        // Both flags are re-enabled unconditionally, whatever they were before setText.
        lockSelectionHandle = false
        isOnSelectionCallbackEnable = true
    }

    override fun clearFocus() {
        super.clearFocus()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // 在视图脱离后删除预绘制监听
        viewTreeObserver.removeOnPreDrawListener(onPreDrawListener)
        // 在视图脱离后隐藏手柄
        hideSelectHandler()
    }

    /**
     * Does nothing while locked, so handles are left as they are during setText and setEnabled.
     */
    private fun hideSelectHandler() {
        if (!lockSelectionHandle) {
            centerHandle.hide()
            startHandle.hide()
            endHandle.hide()
        }
    }

    /**
     * Gaining focus starts per-frame handle updates and replays any recorded selection; losing
     * focus stops them and hides the handles.
     */
    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect)
        // 首先移除预绘制监听避免多次添加到ViewTree
        if (focused) {
            // Removing first keeps the listener from being registered twice when focus is gained
            // repeatedly.
            viewTreeObserver.removeOnPreDrawListener(onPreDrawListener)
            viewTreeObserver.addOnPreDrawListener(onPreDrawListener)
            // 如果已经设置了选区（setSelection生效），则在获得焦点时显示
            val start = requestSelectStart
            val stop = requestSelectEnd
            if (start >= 0 && stop >= 0) {
                // Passes the recorded values themselves, so the request-matching filter in
                // onSelectionChanged lets them through.
                onSelectionChanged(start, stop)
            }
        } else {
            viewTreeObserver.removeOnPreDrawListener(onPreDrawListener)
            // 在失去焦点时隐藏手柄
            hideSelectHandler()
        }
    }

    public override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        super.onSelectionChanged(selStart, selEnd)
        // 过滤先任一方回调导致的选区不一致情况
        if (selStart != requestSelectStart || selEnd != requestSelectEnd) {
            return
        }
        Log.i(TAG, "onSelectionChanged: selStart = $selStart, selEnd = $selEnd")
        if (!isFocused) {
            return
        }

        showSelectHandlerInternal(selStart, selEnd, false)

        // 触摸中且选区非空时震动
        if (selStart != selEnd && isTouching) {
            if (Build.VERSION.SDK_INT >= 26) {
                vibratorService.vibrate(VibrationEffect.createOneShot(20, 200))
            } else {
                vibratorService.vibrate(20)
            }
        }
        // setSelection and setText switch this off to keep their own changes from reaching the
        // caller.
        if (isOnSelectionCallbackEnable) {
            onSelectCallback?.onSelect(selStart, selEnd)
        }
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // 在自身视图消失时隐藏手柄
        if (visibility != View.VISIBLE) {
            hideSelectHandler()
        }
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        // Cached for showSelectHandlerInternal, which hides the handles whenever this is not
        // VISIBLE.
        windowVisible = visibility
        val visible = visibility == View.VISIBLE
        Log.i(TAG, "onWindowVisibilityChanged = $visible")
        onWindowVisibleCallback?.onWindowVisible(visible)
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        // Passes silence = true, the same value the pre-draw listener uses, and shows only if a
        // selection was recorded.
        if (hasWindowFocus) {
            // 外部窗口获得焦点时强制显示一次手柄，而不是由选区变更事件静默显示
            showSelectHandler(true)
        } else {
            // 外部窗口失去焦点时隐藏手柄
            hideSelectHandler()
        }
    }

    /**
     * When touch is disabled, returns false so the event is not consumed; otherwise every event is
     * consumed. Each event also unlocks handles and re-enables callbacks.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isTouchEnable) {
            return false
        }
        isOnSelectionCallbackEnable = true
        lockSelectionHandle = false
        isTouching = event.action != MotionEvent.ACTION_CANCEL && event.action != MotionEvent.ACTION_UP
        // 手势识别：按下、长按、长按后拖动、滑动与单击
        val gesture = gesture
        val x = event.x
        val y = event.y
        when (event.action) {
            // Resets all gesture state and keeps a copy of the down event, which later moves
            // compare against. Message 0 is scheduled on the helper's handler after 500 ms.
            MotionEvent.ACTION_DOWN -> {
                gesture.cancelPending()
                gesture.longPressTriggered = false
                gesture.tracking = false
                gesture.moved = false
                gesture.pendingEvent = MotionEvent.obtain(event)
                gesture.handler.sendEmptyMessageDelayed(0, 500L)
            }
            MotionEvent.ACTION_UP -> {
                gesture.cancelPending()
                gesture.pendingEvent = null
                // A release counts as a tap only if no long press, drag or slop-exceeding move
                // happened since the down.
                if (!gesture.longPressTriggered && !gesture.tracking && !gesture.moved) {
                    gesture.callback?.onDown(event)
                }
            }
            // A move is handled in one of three ways. After the move flag is set it goes to
            // onScroll, which is empty. Before any long press or tracking, it is measured against
            // touchSlop and, once past it, marks the gesture as moved and cancels pending work.
            // Otherwise it starts or continues a drag through onFling.
            MotionEvent.ACTION_MOVE -> {
                if (gesture.moved) {
                    gesture.callback?.onScroll(gesture.pendingEvent!!, event)
                } else if (!gesture.longPressTriggered && !gesture.tracking) {
                    val downX = gesture.pendingEvent!!.x
                    val downY = gesture.pendingEvent!!.y
                    val scrolling = abs(x - downX) > gesture.touchSlop || abs(y - downY) > gesture.touchSlop
                    gesture.moved = scrolling
                    if (scrolling) {
                        gesture.cancelPending()
                    }
                } else {
                    gesture.tracking = true
                    gesture.callback?.onFling(gesture.pendingEvent!!, event)
                }
            }
            MotionEvent.ACTION_CANCEL -> {
                gesture.cancelPending()
                gesture.pendingEvent = null
            }
        }
        return true
    }

    /**
     * Shows handles for the recorded range; with no recorded range (either side -1) nothing
     * happens.
     */
    private fun showSelectHandler(silence: Boolean) {
        val start = requestSelectStart
        val stop = requestSelectEnd
        if (start >= 0 && stop >= 0) {
            showSelectHandlerInternal(start, stop, silence)
        }
    }

    private fun showSelectHandlerInternal(start: Int, stop: Int, silence: Boolean) {
        if (instance == null) {
            return
        }
        // setEnabled和setText变更视图后禁止选区
        if (lockSelectionHandle) {
            return
        }
        // Handles need this view focused and its window focused, visible and shown; any failed
        // check hides them.
        if (isFocused && hasWindowFocus()) {
            if (visibility != View.VISIBLE) {
                hideSelectHandler()
                return
            }
            val viewWidth = width
            val viewHeight = height
            // 在view宽高有效时才显示手柄
            if (viewWidth <= 0 || viewHeight <= 0) {
                hideSelectHandler()
                return
            }
            // 矩形可视区域
            getGlobalVisibleRect(tempRect)
            Log.i(TAG, "viewHeight = $viewHeight, visibleHeight = $tempRect")

            // 可见部分不足一半时隐藏手柄
            if (viewHeight - tempRect.height() > viewHeight / 2) {
                hideSelectHandler()
                return
            }
            // A visible rect ending at or before the top-left edge means the view lies off screen.
            if (tempRect.bottom <= 0 || tempRect.right <= 0) {
                hideSelectHandler()
                return
            }
            if (windowVisible != View.VISIBLE) {
                hideSelectHandler()
                return
            }
            val start1 = getLimitedIndex(start)
            val stop1 = getLimitedIndex(stop)
            // A collapsed range shows only the caret handle; a non-empty range shows only the
            // start and end handles.
            if (start1 == stop1) {
                centerHandle.show(start1, silence, wrapDisplayInterceptors)
                startHandle.hide()
                endHandle.hide()
            } else {
                centerHandle.hide()
                startHandle.show(start1, silence, wrapDisplayInterceptors)
                endHandle.show(stop1, silence, wrapDisplayInterceptors)
            }
        } else {
            hideSelectHandler()
        }
    }

    private fun safeGetTextLength(): Int {
        return text?.length ?: 0;
    }

    /**
     * Converts view coordinates to content coordinates by removing the padding; indexToViewPoint
     * adds it back.
     */
    private fun getXOfContent(x: Int): Int {
        return x - paddingLeft
    }

    private fun getYOfContent(y: Int): Int {
        return y - paddingTop
    }

    /**
     * Takes view coordinates and passes content coordinates to getOffsetAtPoint to get a text
     * offset.
     */
    private fun getIndexBy(x: Int, y: Int): Int {
        return getOffsetAtPoint(instance, getXOfContent(x), getYOfContent(y))
    }

    private fun getIndexBy(point: PointF): Int {
        return getIndexBy(point.x.toInt(), point.y.toInt())
    }

    /**
     * Returns 0 for null or blank text, and otherwise clamps to [0, length]: with length 10, 11
     * becomes 10 and -3 becomes 0.
     */
    private fun getLimitedIndex(index: Int): Int {
        val text = text
        if (text == null || text.isBlank()) {
            return 0
        }
        return max(0, min(text.length, index))
    }

    /**
     * The flag is set first so that the selection change this call causes either reaches
     * onSelectCallback or not.
     */
    public fun setSelection(start: Int, stop: Int, isOnSelectionCallbackEnable: Boolean) {
        AppLog.infoAll(TAG, "setSelection start = " + start + "\u3001stop = " + stop)
        this.isOnSelectionCallbackEnable = isOnSelectionCallbackEnable
        // Reversed ranges are rejected rather than swapped.
        if (start > stop) {
            Log.e(TAG, "error start > stop")
            return;
        }
        val vSpan = text
        // Null or blank text, and text that is not Spannable, leave the selection and the recorded
        // request unchanged.
        if (vSpan == null || vSpan.isBlank()) {
            Log.e(TAG, "error")
            return;
        }
        val sSpan = vSpan as? Spannable ?: return;
        val range = Pair<Int, Int>(0, sSpan.length)
        // Clamps both ends into the text: with length 10, start -2 and stop 12 become 0 and 10.
        requestSelectStart = max(range.first, min(range.second, start))
        requestSelectEnd = max(range.first, min(range.second, stop))
        // 通知变更位置时强制开启选取（选区保持上次选择选择不变）
        setEnabled(true)
        // setEnable重置了选区，需要重置焦点
        requestFocus()
        // The request fields are written before this call, so the change it reports to
        // onSelectionChanged matches them and passes the filter.
        Selection.setSelection(sSpan, requestSelectStart, requestSelectEnd)
        // 在选区设置生效后恢复选区回调
        this.isOnSelectionCallbackEnable = true
    }

    /**
     * Removing first prevents duplicates, and re-adding a check moves it to the end of the list.
     */
    public fun addHandleDisplayInterceptor(interceptor: BoundsCheck) {
        displayInterceptors.remove(interceptor)
        displayInterceptors.add(interceptor)
    }

    public fun cleanHandleDisplayInterceptor() {
        displayInterceptors.clear()
    }

    companion object {
        private const val TAG = "SelectTextView"
        private const val DEFAULT_MULTI_SELECT_COUNT = 1
        /**
         * The smallest stop-minus-start a start or end handle drag may leave.
         */
        private const val MIN_MULTI_SELECT_COUNT = DEFAULT_MULTI_SELECT_COUNT
    }
}
