/*
 * Implements a text-selection handle that lives in its own PopupWindow above a TextView. It draws
 * either a blue stick with a circle or the given drawable, sized to the drawable's minimum size or
 * 60 by 60. show maps a character offset through the TextView's Layout to window coordinates and
 * shifts it by mode (center, left or right). It then asks a BoundsCheck whether to hide, and
 * otherwise shows the popup or moves it. onTouchEvent waits until movement passes a slop, then
 * passes each later finger position, converted to TextView coordinates, to offsetCallback, with
 * touching false on up or cancel. tempLocation and tempRect are scratch objects reused by every
 * call.
 */
package com.eltator.vanilla.widget.handletextview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView

import androidx.core.widget.PopupWindowCompat

import app.log.AppLog
import app.ui.misc.touch.BoundsCheck

import kotlin.math.abs

/**
 * mode picks which side of the cursor the handle hangs on. When handleDrawable is null, the view
 * draws its own shape.
 */
class SelectHandleView @JvmOverloads constructor(
    context: Context, private val textView: TextView, private val mode: Int = CENTER_MODE,
    private val handleDrawable: Drawable?,
    private val offsetCallback: (x: Float, y: Float, touching: Boolean) -> Unit = { _,_,_ -> }
) : View(context) {

    companion object {
        private const val DEFAULT_WIDTH = 60
        private const val DEFAULT_HEIGHT = 60

        const val CENTER_MODE = 0
        const val LEFT_MODE = 1
        const val RIGHT_MODE = 2

        private const val SYSTEM_HANDLE_DRAWABLE_HORIZONTAL_PADDING = 0

        private const val TAG = "SelectHandlerView"
    }

    private val paint = Paint().apply {
        isAntiAlias = true
        color = Color.parseColor("#FF007AFF")
        strokeWidth = 7f
    }

    // Without a drawable, the 10 px inset shrinks the drawn circle. With a drawable, the padding
    // is 0.
    private val horizontalPadding = if (handleDrawable == null) 10 else SYSTEM_HANDLE_DRAWABLE_HORIZONTAL_PADDING
    private val bottomPadding = 10

    // The drawable's minimum size decides the view, popup and offset sizes.
    private val viewWidth = handleDrawable?.minimumWidth ?: DEFAULT_WIDTH
    private val viewHeight = handleDrawable?.minimumHeight ?: DEFAULT_HEIGHT

    // Overwritten by every getLocation call, so each reader uses it right after filling it.
    private val tempLocation = IntArray(2)

    private var lastX: Float = 0f
    private var lastY: Float = 0f
    private var downX: Float = 0f
    private var downY: Float = 0f

    private var showX = 0
    private var showY = 0
    private val tempRect = Rect()

    private var isDrag = false
    // Raw pixels, not scaled by screen density.
    private var touchSlap: Int = 10
    // The popup's content is this view. With clipping off, it may extend past screen edges, and
    // the sub-panel type places it above its attached window.
    private val popWindow = PopupWindow(this).apply {
        width = viewWidth
        height = viewHeight
        isSplitTouchEnabled = true
        isClippingEnabled = false
        PopupWindowCompat.setWindowLayoutType(this, WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL)
    }

    // -1 means nothing has been shown yet. show uses it to skip repeat calls for the same offset
    // while the popup is visible.
    private var lastShowPosition = -1

    init {
        handleDrawable?.apply {
            // Bounds use the intrinsic size while the view uses the minimum size.
            setBounds(0, 0, intrinsicWidth, intrinsicHeight)
        }
    }

    // With a drawable and viewWidth 60: LEFT gives -60, so the right edge sits on the cursor;
    // RIGHT gives 0; CENTER gives -29. Without a drawable, the result is always -viewWidth/2+1
    // whatever the mode. An unknown mode with a drawable throws.
    private fun getTargetOffsetX(offsetMode: Int): Int {
        return handleDrawable?.run {
            // 原生样式
            return when (offsetMode) {
                CENTER_MODE -> -viewWidth / 2 + 1
                LEFT_MODE -> -viewWidth + horizontalPadding
                RIGHT_MODE -> -horizontalPadding
                else -> throw RuntimeException("error mode")
            }
        } ?: -viewWidth / 2 + 1
    }

    // Turns the finger's screen x into TextView x, shifted back toward the handle's anchor. For
    // example, with no drawable, LEFT mode and width 60, the shift is +30, so rawX 500 with the
    // TextView at screen x 100 gives 430. Because the padding constant is 0, both branches give
    // the same numbers.
    private fun getTextViewX(event: MotionEvent) : Float {
        val rawX = event.rawX
        AppLog.infoAll("SelectHandlerView", "getTextViewX rawX = $rawX")
        textView.getLocationOnScreen(tempLocation)

        val textViewScreenX = tempLocation[0]
        val offsetX = if (handleDrawable == null) {
            when(mode) {
                CENTER_MODE->0f
                LEFT_MODE->viewWidth / 2f
                RIGHT_MODE-> -viewWidth / 2f
                else ->{
                    0f
                }
            }
        }else{
            //系统默认的移动处理是以HandleWidth的一半，因为是长条矩形，双击选中的时候会居中显示，但是可以看基准线和整个控件会整体偏移到上面，所以这里一半还要减去偏移的大小
            val handleViewWidth = viewWidth - SYSTEM_HANDLE_DRAWABLE_HORIZONTAL_PADDING*2
            when(mode) {
                CENTER_MODE->0f
                LEFT_MODE->handleViewWidth / 2f
                RIGHT_MODE-> -handleViewWidth / 2f
                else ->{
                    0f
                }
            }

        }
        val x = rawX - textViewScreenX + offsetX
        AppLog.infoAll("SelectHandlerView", "getTextViewX = $x")

        return x
    }

    private fun getTextViewY(event: MotionEvent) : Float{
        val rawY = event.rawY
        textView.getLocationOnScreen(tempLocation)
        val textViewScreenY = tempLocation[1]

        // The handle hangs below its text line, so one handle height is subtracted. rawY 900,
        // TextView at 200 and height 60 give 640.
        return rawY - textViewScreenY - viewHeight
    }

    fun hide() {
        if (popWindow.isShowing){
            popWindow.dismiss()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // For 60 by 60 without a drawable: radius 20 and line x 30, so the circle centre is at y
        // 30 and the line runs from the top to that centre.
        if (handleDrawable == null) {
            val radius = viewWidth / 2f - horizontalPadding
            val lineX = viewWidth / 2f
            val circleBottom = viewHeight - radius - bottomPadding
            canvas.drawLine(lineX, 0f, lineX, circleBottom, paint)
            canvas.drawCircle(lineX, circleBottom, radius, paint)
        } else {
            handleDrawable.draw(canvas)
        }

    }

    // Ignores the parent's specs and always measures exactly viewWidth by viewHeight.
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(
            MeasureSpec.makeMeasureSpec(viewWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.EXACTLY)
        )
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.rawX
                downY = event.rawY
                lastX = event.rawX
                lastY = event.rawY
                // Reset on every press, so each gesture must pass the slop again.
                isDrag = false
            }
            // Before the slop is passed, events only test distance. The event that crosses it is
            // not reported, and an up before it reports nothing. touching is true only for moves.
            MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (isDrag) {
                    Log.i(
                        TAG,
                        "on drag: offsetX = ${event.rawX - lastX}, offsetY = ${event.rawY - lastY}"
                    )

                    offsetCallback(getTextViewX(event), getTextViewY(event), (event.action != MotionEvent.ACTION_UP && event.action != MotionEvent.ACTION_CANCEL))
                } else {
                    val offsetX = event.rawX - downX
                    val offsetY = event.rawY - downY
                    isDrag = abs(offsetX) > touchSlap || abs(offsetY) > touchSlap
                }
                // lastX and lastY feed only the drag log.
                lastX = event.rawX
                lastY = event.rawY
            }
        }
        // Always consumes the event, so this view keeps receiving the whole gesture.
        return true
    }

    // force skips the same-position check, so an unchanged offset can still be placed again.
    fun show(displayPosition: Int, force: Boolean, interceptor: BoundsCheck) {
        if (lastShowPosition == displayPosition && popWindow.isShowing && !force) {
            return
        }
        lastShowPosition = displayPosition

        // If the TextView has no layout yet, nothing is shown or moved.
        textView.layout?.run {
            // todo 考虑文本显示区域，不是边缘的话偏移一个单位，或者其他什么显示策略
            val textOffsetX = getPrimaryHorizontal(displayPosition).toInt()
            val textOffsetY = getLineBottom(getLineForOffset(displayPosition))

            val handleOffsetX = textOffsetX + textView.paddingLeft
            val handleOffsetY = textOffsetY + textView.paddingTop

            textView.getLocationInWindow(tempLocation)
            val textViewLocationOnWindowX = tempLocation[0]
            val textViewLocationOnWindowY = tempLocation[1]

            // For example, layout x 120, paddingLeft 16, TextView at window x 40 and offset -29
            // give 147.
            val displayX = handleOffsetX + textViewLocationOnWindowX + getTargetOffsetX(mode)
            val displayY = handleOffsetY + textViewLocationOnWindowY
            tempRect.apply {
                left = displayX
                top = displayY
                right = displayX + viewWidth
                bottom = displayY + viewHeight
            }

            Log.i(TAG, "${this@SelectHandleView.hashCode()}: displayRect = $tempRect")
            // true from accepts means the rect is rejected, so the popup is dismissed instead of
            // shown.
            if (interceptor.accepts(tempRect)){
                popWindow.dismiss()
                return
            }
            // A visible popup is moved in place. Otherwise it is shown, and showX/showY keep only
            // that first position.
            if (popWindow.isShowing) {
                popWindow.update(displayX, displayY, viewWidth, viewHeight)
            } else {
                showX = displayX
                showY = displayY
                popWindow.showAtLocation(textView, Gravity.NO_GRAVITY, displayX, displayY)
            }
        }
    }
}
