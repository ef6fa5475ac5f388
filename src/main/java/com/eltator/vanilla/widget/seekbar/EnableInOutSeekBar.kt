/*
 * Extends InOutSeekBar so that either tab can be locked. The UNAVAILABLE state decides whether the
 * in tab (type 1), the out tab (type 2), both or neither can be dragged. onDraw fades the colours
 * of a locked side to 0.4 alpha and draws the in and out parts according to the bits of animType.
 * onTouchEvent consumes touches on a locked tab without moving it. showSeekBarText posts the text
 * for one side and cancels text that is still pending for the other side.
 */
package com.eltator.vanilla.widget.seekbar

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.annotation.ColorInt

import com.eltator.vanilla.widget.seekbar.EnableInOutSeekBar.UNAVAILABLE.ALL
import com.eltator.vanilla.widget.seekbar.EnableInOutSeekBar.UNAVAILABLE.UNAVAILABLE_LEFT
import com.eltator.vanilla.widget.seekbar.EnableInOutSeekBar.UNAVAILABLE.UNAVAILABLE_RIGHT

class EnableInOutSeekBar : InOutSeekBar {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * The setter invalidates the view so that the new fading appears on the next draw.
     */
    var available: UNAVAILABLE
        get() = mUnAvailableType
        set(available) {
            mUnAvailableType = available
            invalidate()
        }

    /**
     * The alpha given to a locked side. 0.4 × 255 gives an alpha byte of 102 (0x66).
     */
    private var mUnAvailableAlpha = 0.4f

    /**
     * 当前是左边还是右边无法拖动？
     */
    private var mUnAvailableType = UNAVAILABLE.NONE

    /**
     * Builds a "#AARRGGBB" string from alpha × 255 and the colour's RGB, then parses it, which
     * replaces the colour's own alpha. Alpha must stay within 0 to 1 so the byte fits in two hex
     * digits. For example, 0xFF336699 with 0.4 gives "#66336699".
     */
    @ColorInt
    private fun setColorAlpha(@ColorInt color: Int, alpha: Float): Int {
        return Color.parseColor("#" + String.format(
            "%02x",
            (alpha * 255).toInt()
        ) + String.format("%02x", Color.red(color)) + String.format(
            "%02x",
            Color.green(
                color
            )
        ) + String.format("%02x", Color.blue(color)))
    }

    override fun onDraw(canvas: Canvas) {
        // An animType of 0 draws nothing, and onTouchEvent ignores touches in that case too.
        if (animType == 0) {
            canvas.drawColor(Color.TRANSPARENT)
            return
        }
        // The full track between the paddings is drawn first in the off colour, and the coloured
        // parts are drawn over it.
        mLinePaint.color = mOffColor
        canvas.drawLine(
            paddingLeft.toFloat(),
            mLineCenterY.toFloat(),
            width - paddingRight.toFloat(),
            mLineCenterY.toFloat(),
            mLinePaint
        )
        // mTabColor is rewritten on every draw. Because setColorAlpha replaces the alpha rather
        // than multiplying it, repeated draws stay at 0x66, and unlocking the tab brings the
        // colour back to 0xFF.
        mTabColor = if (mUnAvailableType == UNAVAILABLE_LEFT || mUnAvailableType == ALL) {
            setColorAlpha(mTabColor, mUnAvailableAlpha)
        } else {
            setColorAlpha(mTabColor, 1.0f)
        }
        mOnColor = mTabColor
        // Bit 1: the in-range part is drawn
        if (animType and 1 == 1) {
            baseOnDraw(canvas)
        }
        // The out side is faded in the same way before its line, tab and text are drawn.
        mOutColor =
            if (mUnAvailableType == UNAVAILABLE_RIGHT || mUnAvailableType == ALL) setColorAlpha(
                mOutColor,
                mUnAvailableAlpha
            ) else setColorAlpha(mOutColor, 1.0f)
        // Bit 2: the out-range part is drawn
        if (animType and 2 == 2) {
            drawOutLine(canvas)
            drawOutTab(canvas)
            drawOutText(canvas)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning false lets the event go elsewhere when the view is disabled or hidden.
        if (!isEnabled || animType == 0) {
            return false
        }
        // Stops a parent from intercepting the touch stream partway through a drag.
        parent.requestDisallowInterceptTouchEvent(true)
        val x = event.x
        val y = event.y
        when (event.action) {
            MotionEvent.ACTION_MOVE -> {
                // mConcernedType comes from an accepted ACTION_DOWN, 0 means no tab is dragged, and
                // any value other than 0, 1 or 2 throws.
                when (mConcernedType) {
                    0 -> return true
                    1 -> {
                        // A locked tab still consumes the move but stays where it is.
                        if (mUnAvailableType == UNAVAILABLE_LEFT || mUnAvailableType == ALL) {
                            return true
                        } else {
                            mTabCenterX = x
                        }
                    }
                    2 -> if (mUnAvailableType == UNAVAILABLE_RIGHT || mUnAvailableType == ALL) {
                        return true
                    } else {
                        mOutTabCenterX = x
                    }
                    else -> throw RuntimeException()
                }
                // The move listener fires only after the rects and the range have been recomputed.
                syncLeftAndRightRect()
                updateRange()
                doRangeMoveListener()
            }

            MotionEvent.ACTION_DOWN -> {
                clearTextDraw()
                mTouchDownX = x
                // mConcernedType is reset before the hit test. A touch that lands off both tabs or
                // on a locked tab therefore leaves it at 0, and the moves that follow are ignored.
                mConcernedType = 0
                // A result of 1 moves mTabCenterX, 2 moves mOutTabCenterX, and 0 means no tab was
                // hit.
                val currentPlace = checkClosureDetection(x, y)
                when (currentPlace) {
                    1 -> {
                        if (mUnAvailableType == UNAVAILABLE_LEFT || mUnAvailableType == ALL) {
                            return true
                        }
                        mTabCenterX = x
                        shouldDrawLeftText()
                    }

                    2 -> {
                        if (mUnAvailableType == UNAVAILABLE_RIGHT || mUnAvailableType == ALL) {
                            return true
                        }
                        mOutTabCenterX = x
                        shouldDrawRightText()
                    }

                    0 -> return true
                    else -> throw RuntimeException()
                }
                // The tab is recorded only once it has passed the lock check. Pressing does not
                // fire the move listener.
                mConcernedType = currentPlace
                syncLeftAndRightRect()
                updateRange()
            }

            // Both ending actions run the range listener, whether or not a tab was dragged.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                tryPostShowText()
                doRangeListener()
            }
        }
        return true
    }

    /**
     * Merges locks: LEFT followed by RIGHT, or RIGHT followed by LEFT, gives ALL. Any other value
     * replaces the current one, so ALL followed by NONE gives NONE.
     */
    fun setAvailableCombination(available: UNAVAILABLE) {
        if (mUnAvailableType == UNAVAILABLE_LEFT && available == UNAVAILABLE_RIGHT || mUnAvailableType == UNAVAILABLE_RIGHT && available == UNAVAILABLE_LEFT) {
            this.available = ALL
        } else {
            this.available = available
        }
    }

    override fun setState(state: Int) {
        super.setState(state)
    }

    /**
     * A trigger of 3 defers to the base class, 2 shows the right text and 1 shows the left text.
     * Any other value does nothing.
     */
    fun showSeekBarText(trigger: Int) {
        when (trigger) {
            3 -> super.showSeekBarText()
            2 -> {
                // Pending left text and its flag are dropped so that only the right text is shown.
                // Case 1 does the reverse.
                if (mHandler.hasCallbacks(mLeftTextRunnable)) {
                    mHandler.removeCallbacks(mLeftTextRunnable)
                    mShouldDrawLeftText = false
                }
                postDrawRightText()
            }

            1 -> {
                if (mHandler.hasCallbacks(mRightTextRunnable)) {
                    mHandler.removeCallbacks(mRightTextRunnable)
                    mShouldDrawRightText = false
                }
                postDrawLeftText()
            }
        }
    }

    /**
     * UNAVAILABLE_LEFT locks the in tab, UNAVAILABLE_RIGHT locks the out tab, and ALL locks both.
     */
    enum class UNAVAILABLE {
        NONE, UNAVAILABLE_LEFT, UNAVAILABLE_RIGHT, ALL
    }
}
