/*
 * Draws a horizontal slider whose thumb moves either side of the track's midpoint, and turns
 * horizontal drags into a position in [-1, 1] and a progress equal to that position times
 * mMaxValue. Touch events go from onTouchEvent to singleTouch, which clamps x to the track, stores
 * the position, redraws and tells registered listeners of a press, move or release. onDraw then
 * paints the track with the stretch between midpoint and thumb in the on color, a rounded thumb,
 * and, unless turned off, the formatted progress above the thumb. The padding getters include half
 * the thumb width, so every track calculation leaves room for the thumb at either end.
 */
package com.eltator.vanilla.widget.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.core.VideoUtils;
import com.eltator.vanilla.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class BilateralSeekBar extends View {
    public BilateralSeekBar(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public BilateralSeekBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BilateralSeekBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }
    /**
     * Every constructor calls this; it loads the sizes, colors and number format that the draw
     * methods read, so drawing before it has run would use zero sizes and colors.
     */
    public void init(@NonNull Context context, @Nullable AttributeSet attrs) {
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        initTab();
        initLine();
        initText();
    }
    public void initTab() {
        mTabWidth = getContext().getResources().getDimensionPixelSize(R.dimen.p32);
        mTabHeight = getContext().getResources().getDimensionPixelSize(R.dimen.p28);
        mTabRadius = getContext().getResources().getDimensionPixelSize(R.dimen.p10);
        mTabPaint.setAntiAlias(true);
        mTabPaint.setStyle(Paint.Style.FILL);
    }

    public void initLine() {
        mLineWidth = getContext().getResources().getDimensionPixelSize(R.dimen.p4);

        mLinePaint.setStrokeWidth(mLineWidth);
        mLinePaint.setStrokeCap(Paint.Cap.ROUND);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setAntiAlias(true);

        mOffColor = getContext().getResources().getColor(R.color.white_1_percent);
        mOnColor = getContext().getResources().getColor(R.color.white);
        mTabColor = getContext().getResources().getColor(R.color.white);
        mTabTextColor = getContext().getResources().getColor(R.color.white_1_percent);
    }

    public void initText() {
        mTextBaselineMargin = getContext().getResources().getDimensionPixelSize(R.dimen.p6);
        mTextPaint = new Paint();
        mTextSize = getContext().getResources().getDimensionPixelSize(R.dimen.p34);
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setAntiAlias(true);
        // The "#0" pattern shows whole numbers only, so a progress of 12.7 is drawn as "13".
        mFormat = new DecimalFormat("#0");
    }

    @Override
    public int getPaddingLeft() {
        // Half the thumb width is added on each side so the track ends are inset and a thumb drawn
        // at either extreme still fits in the view; all track math in this class goes through
        // these getters.
        return super.getPaddingLeft() + mTabWidth / 2;
    }

    @Override
    public int getPaddingRight() {
        return super.getPaddingRight() + mTabWidth / 2;
    }

    /**
     * 画滑轨
     */
    public void drawLine(Canvas canvas) {
        float x_start = getPaddingLeft();
        float x_end = getWidth() - getPaddingRight();
        float center = getViewCenter();
        float origin = getViewOrigin();

        // If the thumb lies off the track, for example after setPercentProgress with a value
        // beyond [-1, 1], or the view is narrower than its padding, no line is drawn at all.
        if (x_start > x_end) return;
        if (x_start > center) return;
        if (center > x_end) return;
        if (x_start > origin) return;
        if (origin > x_end) return;

        // Taking min and max lets the highlighted segment run from the midpoint toward whichever
        // side the thumb is on.
        float leftBound = Math.min(origin, center);
        float rightBound = Math.max(origin, center);

        mLinePaint.setColor(mOffColor);
        canvas.drawLine(x_start, mLineCenterY, leftBound, mLineCenterY, mLinePaint);
        canvas.drawLine(rightBound, mLineCenterY, x_end, mLineCenterY, mLinePaint);

        mLinePaint.setColor(mOnColor);
        canvas.drawLine(leftBound, mLineCenterY, rightBound, mLineCenterY, mLinePaint);
    }

    public float getViewOrigin() {
        // Midpoint of the track: with width 400 and 50 px padding per side, 300 * 0.5 + 50 = 200.
        return (getWidth() - getPaddingLeft() - getPaddingRight()) * 0.5f + getPaddingLeft();
    }

    public float getViewCenter() {
       // Maps the position in [-1, 1] onto the track: with the same 300 px track and left padding
       // 50, a position of 0.5 gives (1.5 / 2) * 300 + 50 = 275.
       return (mCenterPercentX + 1) / 2 * (getWidth() - getPaddingLeft() - getPaddingRight()) + getPaddingLeft();
    }

    /**
     * 画滑动块
     */
    public void drawTab(@NonNull Canvas canvas) {
        mTabPaint.setColor(mTabColor);
        canvas.drawRoundRect(getViewCenter() - mTabWidth / 2.0f,
                mLineCenterY - mTabHeight / 2.0f,
                getViewCenter() + mTabWidth / 2.0f,
                mLineCenterY + mTabHeight / 2.0f,
                mTabRadius, mTabRadius, mTabPaint);
    }

    /**
     * Text is centered over the thumb, then clamped to the view: a 40 px text over a thumb at x =
     * 10 would start at -10 and is moved to 0.
     */
    public void drawText(Canvas canvas) {
        if (!mShouldDrawLeftText) return;
        mTextPaint.setColor(mTabTextColor);
        String text = getFormatString();
        int textWidth = (int) mTextPaint.measureText(text);
        int position = (int) getViewCenter() - textWidth / 2;
        if (position < 0) position = 0;
        if (position + textWidth > getWidth()) position = getWidth() - textWidth;
        // The baseline sits mTextBaselineMargin above the top edge of the thumb.
        canvas.drawText(text, position, mLineCenterY - mTabHeight / 2.0f - mTextBaselineMargin, mTextPaint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int height = getMeasuredHeight();
        int lineMeasureHeight = height - getPaddingTop() - getPaddingBottom();
        // Vertical center of the content area: a measured height of 100 with 10 px top and bottom
        // padding gives 80 / 2 + 10 = 50.
        mLineCenterY = lineMeasureHeight / 2 + getPaddingTop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar falls back to default View handling and never moves the thumb.
        if (!this.isEnabled()) {
            return super.onTouchEvent(event);
        }
        // The parent is asked on every handled event not to intercept, so scrolling containers
        // cannot take over a drag.
        getParent().requestDisallowInterceptTouchEvent(true);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                preX = event.getX();
                preY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float curX = event.getX();
                float curY = event.getY();
                float dx = Math.abs(curX - preX);
                float dy = Math.abs(curY - preY);
                if (dx > dy) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }

                preX = curX;
                preY = curY;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                break;
            default:
                // Other actions, such as extra pointers going down or up, are consumed without
                // moving the thumb.
                return true;
        }
        // UP and CANCEL also reach singleTouch, so the last touch position becomes the value
        // before onTouchReleased is sent.
        singleTouch(event);

        return true;
    }

    private void singleTouch(MotionEvent event) {
        float x = event.getX();
        // Clamping keeps touches beyond either end at exactly -1 or 1.
        x = Math.max(x, this.getPaddingLeft());
        x = Math.min(x, getWidth() - this.getPaddingRight());

        float diff_x = x - getPaddingLeft();
        float max_x = getWidth() - getPaddingLeft() - getPaddingRight();
        // With left padding 50 and a 300 px track, x = 275 gives 225 / 300 * 2 - 1 = 0.5.
        float ratio = diff_x / max_x * 2 - 1;

        mCenterPercentX = ratio; // percent in [-1, 1]
        if (enableAdsorption) {
            // With snapping on, a position such as 0.03 becomes 0; the bounds ±0.05 themselves do
            // not snap.
            if (mCenterPercentX < 0.05 && mCenterPercentX > -0.05) {
                mCenterPercentX = 0;
            }
        }
        // With the default maximum of 50, progress runs from -50 to 50, so position 0.5 gives 25.
        mProgress = mCenterPercentX * mMaxValue;

        this.invalidate();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                for (SeekBarListener listener : mBilateralSeekBarListenerList) {
                    listener.onTouchPressed(mCenterPercentX, mProgress);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                for (SeekBarListener listener : mBilateralSeekBarListenerList) {
                    listener.onTouchMoved(mCenterPercentX, mProgress);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                for (SeekBarListener listener : mBilateralSeekBarListenerList) {
                    listener.onTouchReleased();
                }
                break;
            default:
                break;
        }

    }

    /**
     * The value is neither clamped nor snapped, and listeners are not told of the change.
     */
    public void setPercentProgress(float progress) {
        this.mCenterPercentX = progress;
        this.mProgress = progress * this.mMaxValue;
        invalidate();
    }

    public void shouldDrawText(boolean should) {
        mShouldDrawLeftText = should;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawLine(canvas);
        drawTab(canvas);
        drawText(canvas);
    }

    public void setTextSize(int px) {
        // The argument goes through VideoUtils.dpToPxWithContext before it is stored and applied
        // to the text paint.
        px = VideoUtils.dpToPxWithContext(getContext(), px);
        this.mTextSize = px;
        mTextPaint.setTextSize(px);
    }

    public DecimalFormat mFormat;
    public int mTabColor;
    /**
     * When disabled, track, highlight, thumb and text all take the same color, so the thumb no
     * longer stands out from the track.
     */
    public void setColorEnabled(boolean enable) {
        int color;
        if (enable) {
            mOffColor = getContext().getResources().getColor(R.color.white_1_percent);
            mOnColor = getContext().getResources().getColor(R.color.white);
            mTabColor = getContext().getResources().getColor(R.color.white);
            color = getContext().getResources().getColor(R.color.white_1_percent);
        } else {
            color = getContext().getResources().getColor(R.color.white_1_percent);
            mOffColor = color;
            mOnColor = color;
            mTabColor = color;
        }
        mTabTextColor = color;
        invalidate();
    }

    public void setFormat(DecimalFormat format) {
        this.mFormat = format;
    }

    public void enableCenterAdsorption(boolean enable) {
        enableAdsorption = enable;
    }

    public String getFormatString() {
        // A small negative progress such as -0.3 formats as "-0"; the check below drops the sign,
        // while "-1" or "-0.5" keep theirs.
        String text = mFormat.format(mProgress);
        // Strips the sign from outputs like "-0" or "-0.0" so that small negative values read as
        // 0.
        if (Pattern.matches("^-0\\.?0*$", text)) {
            text = text.substring(1);
        }
        return text;
    }

    public float getMaxValue() {
        return mMaxValue;
    }

    /**
     * percent is the position in [-1, 1] and the second value is that position times the maximum;
     * a release carries no values.
     */
    public interface SeekBarListener {
        void onTouchPressed(float percent, float l);
        void onTouchMoved(float percent, float l);
        void onTouchReleased();
    }

    @NonNull
    public final Paint mTabPaint = new Paint();
    @NonNull
    public Paint mLinePaint = new Paint();
    private float mProgress;
    private float preX, preY;
    private boolean enableAdsorption = false;

    @NonNull
    public Paint mTextPaint = new Paint();
    public float mMaxValue = 50;
    public int mTextSize;
    public int mTabTextColor;
    private boolean mShouldDrawLeftText = true;
    private float mCenterPercentX = 0f;

    public int mOnColor;
    public int mOffColor;
    public int mLineWidth;

    public int mTabWidth;
    public int mTabHeight;
    public int mTabRadius;
    public int mTextBaselineMargin;
    public int mLineCenterY;
    public int mTouchSlop;
    private final List<SeekBarListener> mBilateralSeekBarListenerList = new ArrayList<>();

    /**
     * The list accepts the same listener more than once, and each entry is called separately.
     */
    public void registerListener(SeekBarListener listener) {
        mBilateralSeekBarListenerList.add(listener);
    }

    public void unregisterListener(SeekBarListener listener) {
        mBilateralSeekBarListenerList.remove(listener);
    }

    /**
     * The stored progress is not recomputed here; it changes on the next touch or
     * setPercentProgress call.
     */
    public void setMaxValue(float max) {
        this.mMaxValue = max;
    }
}
