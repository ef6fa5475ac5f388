/*
 * Turns a horizontal ruler's scroll position into an integer progress between leftProgress and
 * rightProgress, draws that number above the centre mark, and reports it to registered listeners.
 * A ScrollProgressListener added in init computes currentProgress from the scroll offset, and
 * onDraw then paints it. setProgressRule splits the marks on each side of the anchor value and
 * then calls setProgress, which scrolls to the matching position. If the ruler source is not ready
 * yet, onSourceReady jumps there later. The toggleCallback flag lets code-driven scrolls run
 * without notifying listeners until the next touch.
 */
package com.eltator.vanilla.activity.video.menu.layer.body.widget.ruler

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import app.log.AppLog
import app.vibrate.ScrollProgressListener
import app.vibrate.VibratorDragCallback
import com.eltator.vanilla.R
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min

class BeautyRulerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : RulerView(context, attrs, defStyleAttr, defStyleRes) {

    private val mTextPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var leftProgress = 0
    private var rightProgress = 100
    private var anchorProgress = 0
    private var currentPercent = 0f
    /**
     * Set to false by setProgress(progress, false) so the scroll it starts does not notify
     * listeners; onTouchEvent turns it back on.
     */
    private var toggleCallback = true
    //距离进度条的margin
    private val mTextBottomMargin: Int

    //实时的progress
    private var currentProgress = 0

    private val progressCallbacks = ArrayList<ProgressCallback>()
    interface ProgressCallback {
        fun onProgressChanged(progress: Int, rate: Float, fromUser: Boolean)
    }

    private val tempTextRectF: Rect = Rect()


    init {
        val textSize = context.resources.getDimensionPixelOffset(R.dimen.sp_16)
        mTextBottomMargin = context.resources.getDimensionPixelOffset(R.dimen.dp_6)
        mTextPaint.textSize = textSize.toFloat()
        mTextPaint.color = ContextCompat.getColor(context, R.color.white)
        this.addScrollCallback(VibratorDragCallback(this, this))
        this.addScrollCallback(ScrollProgressListener(this, 0f) { offset, minValue, fromUser ->
            currentProgress = ceil((leftProgress + (rightProgress - leftProgress) * offset).toDouble()).toInt()
            if (toggleCallback) {
                for (callback in progressCallbacks) {
                    callback.onProgressChanged(currentProgress, offset, fromUser)
                }
            }
        })
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawText(canvas)
    }

    override fun getMarkCenterY(): Float {
        // Moves the marks down by the margin so the number drawn above the cursor fits.
        return height / 2f + mTextBottomMargin
    }

    private fun drawText(canvas: Canvas) {
        //draw 0
        if (currentProgress == 0) {
            mTextPaint.color = ContextCompat.getColor(context, R.color.white_30)
        } else {
            mTextPaint.color = ContextCompat.getColor(context, R.color.white)
        }
        val centerY = getMarkCenterY()
        val cursorMarkTopPadding = cursorHeight / 2f
        // The canvas is scrolled, so adding scrollX keeps the text centred on the visible middle.
        val x1 = scrollX + width / 2f
        val text = currentProgress.toString()
        mTextPaint.getTextBounds(text, 0, text.length, tempTextRectF)
        canvas.drawText(
            text,
            x1 - tempTextRectF.width() / 2,
            centerY - cursorMarkTopPadding - tempTextRectF.height(),
            mTextPaint
        )
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        toggleCallback = true
        return super.onTouchEvent(event)
    }

    fun setProgress(progress: Int, toggleCallback: Boolean) {
        this.toggleCallback = toggleCallback
        currentPercent = 1f * (progress - leftProgress) / (rightProgress - leftProgress)

        // Clamps out-of-range values, so with 0..100 a progress of 150 gives 1.5, which becomes 1.
        currentPercent = max(0f, min(1f, currentPercent))
        // Before the source is ready the percent is only stored, and onSourceReady applies it.
        if (sourceReady) {
            val newScroll = (scrollEdgeLeft + (scrollEdgeRight - scrollEdgeLeft) * currentPercent).toInt()
            this.smoothScrollTo(newScroll, 0)
        }
    }

    fun freeze(freeze: Boolean) {
        this.dragEnable = !freeze
        // Unfreezing ends any drag left in progress and redraws.
        if (!freeze) {
            finishActionDrag()
            invalidate()
        }
    }

    fun addOnProgressCallback(progressCallback: ProgressCallback) {
        // Removing first keeps a listener from being registered twice.
        removeOnProgressCallback(progressCallback)
        progressCallbacks.add(progressCallback)
    }

    fun removeOnProgressCallback(progressCallback: ProgressCallback) {
        if (progressCallbacks.contains(progressCallback))
            progressCallbacks.remove(progressCallback)
    }

    fun cleanOnProgressCallback() {
        progressCallbacks.clear()
    }

    override fun onSourceReady() {
        super.onSourceReady()
        this.scrollTo(
            (scrollEdgeLeft + currentPercent * (scrollEdgeRight - scrollEdgeLeft)).toInt(),
            0
        )
    }

    fun setTextColor(@ColorInt color: Int) {
        mTextPaint.color = color
    }

    fun setProgressRule(leftProgress: Int, rightProgress: Int, anchorProgress: Int, progress: Int) {
        this.leftProgress = leftProgress
        this.rightProgress = rightProgress
        this.anchorProgress = anchorProgress
        val totalPart = abs(rightProgress - leftProgress)
        val anchorToLeftPart = 1f * abs(anchorProgress - leftProgress)
        val anchorToRightPart = 1f * abs(anchorProgress - rightProgress)
        // Marks scale to 40 per full range, so left -50, right 50 and anchor 0 give 20 marks on
        // each side.
        var leftRate = max(0f, min(1f, anchorToLeftPart / totalPart))
        leftRate *= 40f
        var rightRate = max(0f, min(1f, anchorToRightPart / totalPart))
        rightRate *= 40f

        val leftMarkCount = leftRate.toInt()
        val rightMarkCount = rightRate.toInt()

        AppLog.infoAll("BeautyRulerView", "leftMarkCount = $leftMarkCount " + " rightMarkCount = $rightMarkCount")


        setLeftMarkCount(leftMarkCount)
        setRightMarkCount(rightMarkCount)
        // Positioning runs with callbacks off, so configuring the rule does not report a user
        // change.
        setProgress(progress, false)
    }

}
