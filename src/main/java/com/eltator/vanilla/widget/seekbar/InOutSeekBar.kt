/*
 * Draws a two-handle range bar on top of ShowHideSeekBar. The inherited left handle holds
 * mProgress, measured from the left end; the added right handle holds mOutProcess, measured back
 * from the right end. The two values are clamped so they never sum past the maximum. animType is a
 * bit mask (1 left, 2 right) that picks which handles are drawn, touchable and zeroed by
 * invalidate. A drag moves a handle's pixel center, syncLeftAndRightRect clamps it and rebuilds
 * the touch zones, updateRange converts pixels back to values, and OnRangeListener hears moves and
 * releases; value labels are hidden by runnables posted 2000 ms later.
 */
package com.eltator.vanilla.widget.seekbar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.core.content.ContextCompat
import com.eltator.vanilla.R

open class InOutSeekBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    ShowHideSeekBar(context, attrs, defStyle) {

    //处理双向滑动
    var mConcernedType = 1

    /**
     * Right value counted from the right end, so 0 puts the right handle at the track end.
     */
    var mOutProcess = 0f
    var mOutColor: Int = ContextCompat.getColor(context, R.color.theme_blue)
    /**
     * Pixel center of the right handle; drawOutLine recomputes it from mOutProcess on every draw.
     */
    var mOutTabCenterX = 0f
    var mShouldDrawRightText = false

    /**
     * Touch zones split at a middle x in syncLeftAndRightRect; checkClosureDetection uses
     * mLeftRect for the vertical band and mRightRect.left for the split.
     */
    private val mLeftRect = RectF()
    private val mRightRect = RectF()


    /**
     * Bit mask of active handles: 0 none, 1 left, 2 right, 3 both.
     */
    var animType = 0

    private var onRangeListener: OnRangeListener? = null

    /**
     * Right label text, the formatted right value with an "s" suffix.
     */
    private val outFormatString: String
        get() = mFormat.format(mOutProcess.toDouble()).toString() + "s"

    private val processEndX: Int
        get() = width - paddingRight


    init {
        mTabTextColor = context.resources.getColor(R.color.white)
    }

    /**
     * Hides the right label; it is posted 2000 ms after a label is shown.
     */
    val mRightTextRunnable: Runnable = Runnable {
        mShouldDrawRightText = false
        invalidate()
    }

    fun setOnRangeListener(onRangeListener: OnRangeListener?) {
        this.onRangeListener = onRangeListener
    }

    open fun setState(animType: Int) {
        this.animType = animType
    }

    fun baseOnDraw(canvas: Canvas) {
        super.onDraw(canvas)
    }

    /**
     * Turns on handle bits with default values of 0.5, each clamped so left plus right stays
     * within maxValue. For example, with maxValue 2 and mOutProcess 1.8, case 1 gives mProgress
     * 0.2. If every requested bit is already set, only the listener is told. The bits are ORed in,
     * so asking for 1 while 2 is active yields 3.
     */
    fun setStateAndDefaultValue(animType: Int) {
        // Zero clears all bits and cancels only the left label's pending hide.
        if (animType == 0) {
            this.animType = animType
            mHandler.removeCallbacks(mLeftTextRunnable)
            postInvalidate()
            return
        }

        if ((this.animType and animType) == animType) {
            doRangeListener(animType)
            return
        }
        when (animType) {
            1 -> {
                mProgress = 0.5f
                mProgress = 0.5f.coerceAtMost(maxValue - mOutProcess)
                this.animType = this.animType or animType
                shouldDrawLeftText()
                mHandler.postDelayed(mLeftTextRunnable, 2000)
            }
            2 -> {
                mOutProcess = 0.5f
                mOutProcess = mOutProcess.coerceAtMost(maxValue - mProgress)
                this.animType = this.animType or animType
                shouldDrawRightText()
                mHandler.postDelayed(mRightTextRunnable, 2000)
            }
            3 -> {
                mProgress = 0.5f
                mProgress = mProgress.coerceAtMost(maxValue)
                mOutProcess = 0.5f
                mOutProcess = mOutProcess.coerceAtMost(maxValue - mProgress)
                this.animType = this.animType or animType
                shouldDrawLeftText()
                mHandler.postDelayed(mLeftTextRunnable, 2000)
                shouldDrawRightText()
                mHandler.postDelayed(mRightTextRunnable, 2000)
            }
            else -> {
                // Values other than 0 to 3 change no state but are still passed to the listener.
                doRangeListener(animType)
                postInvalidate()
                return
            }
        }
        doRangeListener(animType)
        postInvalidate()
    }

    /**
     * Removes the bits only if all of them are set; otherwise the mask is left as is.
     */
    fun deleteState(state: Int) {
        if (animType and state == state) {
            animType -= state
        }
        postInvalidate()
    }

    fun getState(): Int {
        return animType
    }

    /**
     * Sets the range to 0..rangeLength and installs starting values. Only the left value is
     * clamped into [mMinValue, mMaxValue]. A label is shown only when exactly one handle is
     * active; with animType 3, neither label is shown.
     */
    fun init(animType: Int, defaultLeftValue: Float, defaultRightValue: Float, rangeLength: Float) {
        setMaxAndMin(rangeLength, 0f)

        setState(animType)
        mOutProcess = defaultRightValue
        mProgress = Math.min(mMaxValue.toDouble(), Math.max(mMinValue.toDouble(), defaultLeftValue.toDouble()))
            .toFloat()
        val concernedType = animType and 3
        if (concernedType == 1) {
            shouldDrawLeftText()
            mHandler.postDelayed(mLeftTextRunnable, 2000)
        } else if (concernedType == 2) {
            shouldDrawRightText()
            mHandler.postDelayed(mRightTextRunnable, 2000)
        }
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Parks the right handle at the track end until a draw recomputes it.
        mOutTabCenterX = (width - paddingRight).toFloat()
    }

    /**
     * Each redraw first forces inactive handles back to value 0 and to their track ends, so stale
     * positions never survive a bit being cleared.
     */
    override fun invalidate() {
        //在没选中时候将进度给纠正
        when (animType) {
            0 -> {
                mProgress = 0f
                mOutProcess = 0f
                mTabCenterX = paddingLeft.toFloat()
                mOutTabCenterX = processEndX.toFloat()
            }
            1 -> {
                mOutProcess = 0f
                mOutTabCenterX = processEndX.toFloat()
            }
            2 -> {
                mProgress = 0f
                mTabCenterX = paddingLeft.toFloat()
            }
        }

        // Must run before super.invalidate so the touch zones match the corrected positions.
        syncLeftAndRightRect()
        super.invalidate()
    }


    override fun onDraw(canvas: Canvas) {
        // With no active handle, nothing is drawn at all, not even the grey track.
        if (animType == 0) {
            canvas.drawColor(Color.TRANSPARENT)
            return
        }

        // 绘制底层的灰色进度条
        mLinePaint.color = mOffColor
        canvas.drawLine(
            paddingLeft.toFloat(),
            mLineCenterY.toFloat(),
            width.toFloat() - paddingRight,
            mLineCenterY.toFloat(),
            mLinePaint
        )
        // The inherited draw paints the left handle, its fill and its label.
        if (animType and 1 == 1) {
            super.onDraw(canvas)
        }
        if (animType and 2 == 2) {
            // 绘制右侧滑条
            drawOutLine(canvas)
            drawOutTab(canvas)
            drawOutText(canvas)
        }
    }


    /**
     * Maps the right value to pixels as percentWidth * (max - out) + paddingLeft + tabWidth. That
     * is one tab width further right than the left handle's mapping, so when the two values sum to
     * max the tabs touch edge to edge. For example, with width 300, paddings 10, tabWidth 20 and
     * max 10, percentWidth is 26; out 2 gives x = 26*8 + 30 = 238, and the colored line runs from
     * 238 to 290.
     */
    fun drawOutLine(canvas: Canvas) {
        val remaining = mMaxValue - mOutProcess
        mOutTabCenterX = getPercentWidth() * remaining + paddingLeft + mTabWidth
        val endX = mOutTabCenterX

        mLinePaint.color = mOutColor

        canvas.drawLine(endX, mLineCenterY.toFloat(), width.toFloat() - paddingRight, mLineCenterY.toFloat(), mLinePaint)
    }

    fun drawOutTab(canvas: Canvas) {
        mTabPaint.color = mOutColor
        //绘制 Tab
        canvas.drawRoundRect(
            mOutTabCenterX - mTabWidth / 2.0f,
            mLineCenterY - mTabHeight / 2.0f,
            mOutTabCenterX + mTabWidth / 2.0f,
            mLineCenterY + mTabHeight / 2.0f,
            mTabRadius.toFloat(),
            mTabRadius.toFloat(),
            mTabPaint
        )
    }

    fun drawOutText(canvas: Canvas) {
        if (mShouldDrawRightText) {
            val text = outFormatString
            val textLength = mTextPaint.measureText(text).toInt()
            // Centers the label over the tab, then shifts it to stay within 0..width.
            var left = mOutTabCenterX.toInt() - textLength / 2
            if (left < 0) {
                left = 0
            }
            //如果触碰到右侧边缘
            if (left + textLength > width) {
                left = width - textLength
            }
            canvas.drawText(
                text,
                left.toFloat(),
                mLineCenterY - mTabHeight / 2.0f - mTextBaselineMargin,
                mTextPaint
            )
        }
    }


    /**
     * 因为有很多触摸事件，需要进行事跟进
     * onTouchEvent
     * */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning false leaves the gesture to other views, so a disabled or empty bar never
        // claims it.
        if (!isEnabled || animType == 0) {
            return false
        }
        // Stops a scrolling parent from taking over a horizontal drag.
        parent.requestDisallowInterceptTouchEvent(true)
        val touchX = event.x
        val touchY = event.y
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                //只要触摸了一下就应该清除文本显示
                clearTextDraw()
                mTouchDownX = touchX
                // 先判断用哪一个进行绘制
                val touchArea = checkClosureDetection(touchX, touchY)
                when (touchArea) {
                    1 -> {
                        mTabCenterX = touchX
                        shouldDrawLeftText()
                    }
                    2 -> {
                        mOutTabCenterX = touchX
                        shouldDrawRightText()
                    }
                    0 -> return true

                    else -> throw RuntimeException()
                }
                // Remembered so that later MOVE events keep steering the same handle.
                mConcernedType = touchArea
                syncLeftAndRightRect()
                updateRange()
                return true
            }

            MotionEvent.ACTION_MOVE -> {
                when (mConcernedType) {
                    1 -> {
                        mTabCenterX = touchX
                    }
                    2 -> {
                        mOutTabCenterX = touchX
                    }
                    else -> throw RuntimeException()
                }
                syncLeftAndRightRect()
                updateRange()
                doRangeMoveListener()
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Labels shown during the drag are hidden 2000 ms after release, and the listener
                // gets the final values.
                tryPostShowText()
                doRangeListener()
                return true
            }
        }
        return true
    }

    /**
     * Returns 0 if y is outside the padded height, 2 if x is right of the split, otherwise 1. With
     * animType 1 the split sits at the track end, so taps on the track pick the left handle.
     */
    fun checkClosureDetection(ex: Float, ey: Float): Int {
        return if (ey > mLeftRect.top && ey < mLeftRect.bottom) {
            if (ex > mRightRect.left) {
                2
            } else {
                1
            }
        } else {
            0
        }
    }

    /**
     * Cancels any pending hide so the label stays until a new hide is posted.
     */
    fun shouldDrawRightText() {
        if (mHandler.hasCallbacks(mRightTextRunnable)) {
            mHandler.removeCallbacks(mRightTextRunnable)
        }
        mShouldDrawRightText = true
    }

    fun shouldDrawLeftText() {
        if (mHandler.hasCallbacks(mLeftTextRunnable)) {
            mHandler.removeCallbacks(mLeftTextRunnable)
        }
        mShouldDrawLeftText = true
    }

    fun postDrawRightText() {
        shouldDrawRightText()
        mHandler.postDelayed(mRightTextRunnable, 2000)
        invalidate()
    }

    fun postDrawLeftText() {
        shouldDrawLeftText()
        mHandler.postDelayed(mLeftTextRunnable, 2000)
        invalidate()
    }

    fun showSeekBarText() {
        postDrawLeftText()
        postDrawRightText()
    }

    /**
     * Each label's flag is cleared along with its pending hide, so a later runnable cannot fire
     * against a fresh label.
     */
    fun clearTextDraw() {
        if (mShouldDrawRightText) {
            if (mHandler.hasCallbacks(mRightTextRunnable)) {
                mHandler.removeCallbacks(mRightTextRunnable)
            }
            mShouldDrawRightText = false
        }
        if (mShouldDrawLeftText) {
            if (mHandler.hasCallbacks(mLeftTextRunnable)) {
                mHandler.removeCallbacks(mLeftTextRunnable)
            }
            mShouldDrawLeftText = false
        }
        invalidate()
    }

    /**
     * Clamps both centers into the padded track. If they crossed, the handle being dragged is
     * snapped onto the other one, which stays put. The zones then split at the track end (animType
     * 1), at the track start (2), or at the midpoint of the two tabs (3); for example, tabs at 50
     * and 150 split at 100.
     */
    fun syncLeftAndRightRect() {
        if (animType == 0) return
        mOutTabCenterX = mOutTabCenterX.coerceAtMost(width.toFloat() - paddingRight).coerceAtLeast(paddingLeft.toFloat())
        mTabCenterX = mTabCenterX.coerceAtMost(width.toFloat() - paddingRight).coerceAtLeast(paddingLeft.toFloat())
        if (mOutTabCenterX < mTabCenterX) {
            if (mConcernedType == 1) {
                mTabCenterX = mOutTabCenterX
            }
            if (mConcernedType == 2) {
                mOutTabCenterX = mTabCenterX
            }
        }
        // Any other mask throws, so callers must have checked for 0 first.
        val middleX =
            when (animType) {
                1 -> width.toFloat() - paddingRight
                2 -> paddingLeft.toFloat()
                3 -> (mOutTabCenterX - mTabCenterX) / 2 + mTabCenterX
                else -> throw RuntimeException()
            }

        mLeftRect.set(paddingLeft.toFloat(), paddingTop.toFloat(), middleX, height.toFloat() - paddingBottom)
        mRightRect.set(middleX, paddingTop.toFloat(), width.toFloat() - paddingRight, height.toFloat() - paddingBottom)
    }

    /**
     * Inverts the pixel mappings. The right value is set first, clamped against the old left
     * value. The left value is then clamped against the new right value, so the sum stays within
     * max.
     */
    fun updateRange() {
        val scale = getPercentWidth()
        setOutProcess(mMaxValue - (mOutTabCenterX - paddingLeft - mTabWidth) / scale)
        setDisplayValue((mTabCenterX - paddingLeft) / scale, false)
        postInvalidate()
    }

    fun setOutProcess(outProcess: Float) {
        if (mOutProcess == outProcess) return
        // Upper bound first, then lower bound, so if max minus the left value drops below
        // mMinValue the result is mMinValue.
        mOutProcess = outProcess.coerceAtMost(mMaxValue - mProgress).coerceAtLeast(mMinValue)
    }

    /**
     * The smooth-animation flag is ignored; the value is set at once, clamped to [mMinValue,
     * mMaxValue - mOutProcess].
     */
    override fun setDisplayValue(displayValue: Float, isSmoothAnim: Boolean) {
        //若进度没变,则不进行设置
        if (mProgress == displayValue) return
        mProgress = displayValue.coerceAtMost(mMaxValue - mOutProcess).coerceAtLeast(mMinValue)
    }

    /**
     * Pixels per value unit over the track minus one tab width. For example, 300 wide with
     * paddings 10 and a tab of 20 over max 10 gives 26. A zero max is a float division and yields
     * infinity or NaN rather than an exception.
     */
    override fun getPercentWidth(): Float {
        return (width - paddingLeft - paddingRight - mTabWidth) / mMaxValue
    }

    /**
     * A given intArg replaces mConcernedType as the reported type; with no listener, nothing
     * happens.
     */
    fun doRangeListener(intArg: Int? = null) {
        val listener = onRangeListener ?: return
        if (intArg != null) {
            listener.onRangeChanged(mProgress, mOutProcess, intArg)
            return
        }
        listener.onRangeChanged(mProgress, mOutProcess, mConcernedType)
    }

    fun doRangeMoveListener() {
        val listener = onRangeListener
        if (listener != null) {
            listener.onRangeMoved(mProgress, mOutProcess, mConcernedType)
        }
    }

    /**
     * 一个双向滑动条的监听器
     * 注意：在 ACTION_DOWN 中会对另一个按钮的绘制进行取消。
     */
    interface OnRangeListener {
        /**
         * Called on release or cancel and from setStateAndDefaultValue, with the left value, the
         * right value and the handle or bit mask involved.
         */
        fun onRangeChanged(leftValue: Float, rightValue: Float, concernedType: Int)

        /**
         * Called for each ACTION_MOVE while dragging.
         */
        fun onRangeMoved(leftValue: Float, rightValue: Float, concernedType: Int)
    }

    /**
     * Schedules the 2000 ms hide for whichever labels are currently shown; labels already hidden
     * are left alone.
     */
    fun tryPostShowText() {
        if (mShouldDrawRightText) {
            mHandler.postDelayed(mRightTextRunnable, 2000)
            invalidate()
        }
        if (mShouldDrawLeftText) {
            mHandler.postDelayed(mLeftTextRunnable, 2000)
            invalidate()
        }
    }


}
