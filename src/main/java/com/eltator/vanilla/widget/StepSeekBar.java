/*
 * Keeps one current step in mIndex and draws it as a thumb on a horizontal track, with getStepX
 * mapping steps to x and getIndexAt mapping a touch x back to the nearest step. select moves the
 * step from code and reports fromUser false, while touches go through moveTo, which reports true
 * and only on a new step. setData and setMultiple clamp the step to the new range without calling
 * the listener.
 */
package com.eltator.vanilla.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Seek bar that moves in steps. Each label of setData marks a step shown with a dot and its text
 * below; setMultiple adds that many steps from one label to the next, so four labels with multiple
 * 10 give steps 0 to 30, with the labels at 0, 10, 20 and 30.
 */
public class StepSeekBar extends View {

    public interface OnStepChangeListener {
        void onStepChanged(StepSeekBar stepSeekBar, int index, boolean fromUser);
    }

    private final List<String> mData = new ArrayList<>();
    private int mMultiple = 1;
    /**
     * Current step, kept within 0..getMaxIndex by every setter and by the touch mapping.
     */
    private int mIndex;
    private OnStepChangeListener mStepChangeListener;

    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mThumbRadius;
    private final float mDotRadius;
    private final float mTextMargin;

    public StepSeekBar(@NonNull Context context) {
        this(context, null);
    }

    public StepSeekBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mThumbRadius = 8 * density;
        mDotRadius = 3 * density;
        mTextMargin = 6 * density;
        mLinePaint.setColor(Color.parseColor("#FFE6E6E6"));
        mLinePaint.setStrokeWidth(2 * density);
        mProgressPaint.setColor(Color.parseColor("#FFFB7299"));
        mProgressPaint.setStrokeWidth(2 * density);
        mTextPaint.setColor(Color.parseColor("#FF888888"));
        // Sized with scaledDensity, so the labels follow the user's font scale.
        mTextPaint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setMStepChangeListener(@Nullable OnStepChangeListener listener) {
        mStepChangeListener = listener;
    }

    public void setData(@NonNull List<String> data) {
        mData.clear();
        mData.addAll(data);
        // Clamped silently: step 30 with new data of two labels at multiple 10 drops to 10 without
        // telling the listener.
        mIndex = Math.min(mIndex, getMaxIndex());
        requestLayout();
        invalidate();
    }

    public void setMultiple(int multiple) {
        mMultiple = Math.max(1, multiple);
        mIndex = Math.min(mIndex, getMaxIndex());
        invalidate();
    }

    /**
     * The last step; 0 with fewer than two labels.
     */
    public int getMaxIndex() {
        return Math.max(0, (mData.size() - 1) * mMultiple);
    }

    public int getIndex() {
        return mIndex;
    }

    /**
     * Moves to the step, clamped to 0..getMaxIndex, and tells the listener even when the step
     * stays the same.
     */
    public void select(int index) {
        mIndex = Math.max(0, Math.min(getMaxIndex(), index));
        invalidate();
        if (mStepChangeListener != null) {
            mStepChangeListener.onStepChanged(this, mIndex, false);
        }
    }

    private float getTrackLeft() {
        // The track is inset by the thumb radius at both ends so a thumb at the first or last step
        // stays inside the padding.
        return getPaddingLeft() + mThumbRadius;
    }

    private float getTrackRight() {
        return getWidth() - getPaddingRight() - mThumbRadius;
    }

    private float getStepX(int index) {
        int max = getMaxIndex();
        // With a single step every x is the left end, and the division below never sees zero.
        if (max == 0) {
            return getTrackLeft();
        }
        // Linear placement: with left 20, right 220 and max 30, step 15 sits at x 120.
        return getTrackLeft() + (getTrackRight() - getTrackLeft()) * index / max;
    }

    /**
     * The step nearest to x; touches beyond either end give the first or the last step.
     */
    public int getIndexAt(float x) {
        float width = getTrackRight() - getTrackLeft();
        // Before layout, or when padding and thumb leave no track, every touch maps to step 0.
        if (width <= 0) {
            return 0;
        }
        // Rounds to the nearest step: left 20, width 200, max 30 and x 87 give 67 / 200 * 30 =
        // 10.05, so step 10.
        int index = Math.round((x - getTrackLeft()) / width * getMaxIndex());
        return Math.max(0, Math.min(getMaxIndex(), index));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics metrics = mTextPaint.getFontMetrics();
        // Padding, the thumb's diameter, the label margin and one line of text; no label's content
        // changes it, and the width comes from the parent.
        int height = (int) Math.ceil(getPaddingTop() + mThumbRadius * 2 + mTextMargin
                + (metrics.descent - metrics.ascent) + getPaddingBottom());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getPaddingTop() + mThumbRadius;
        float thumbX = getStepX(mIndex);
        canvas.drawLine(getTrackLeft(), centerY, getTrackRight(), centerY, mLinePaint);
        canvas.drawLine(getTrackLeft(), centerY, thumbX, centerY, mProgressPaint);
        // Ascent is negative, so this baseline puts the top of the text mTextMargin below the
        // thumb's bottom edge.
        float textY = centerY + mThumbRadius + mTextMargin - mTextPaint.getFontMetrics().ascent;
        for (int i = 0; i < mData.size(); i++) {
            int step = i * mMultiple;
            float x = getStepX(step);
            // Dots at or before the current step take the progress colour: with multiple 10 and
            // step 15, the dots at 0 and 10.
            canvas.drawCircle(x, centerY, mDotRadius, step <= mIndex ? mProgressPaint : mLinePaint);
            canvas.drawText(mData.get(i), x, textY, mTextPaint);
        }
        canvas.drawCircle(thumbX, centerY, mThumbRadius, mProgressPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking over the drag once it starts here.
                getParent().requestDisallowInterceptTouchEvent(true);
                moveTo(getIndexAt(event.getX()));
                // Returning true on down is what makes the later move and up events arrive.
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTo(getIndexAt(event.getX()));
                return true;
            case MotionEvent.ACTION_UP:
                performClick();
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * A drag tells the listener only when it reaches another step.
     */
    private void moveTo(int index) {
        // Also covers a down event that lands on the current step.
        if (index == mIndex) {
            return;
        }
        mIndex = index;
        invalidate();
        if (mStepChangeListener != null) {
            mStepChangeListener.onStepChanged(this, index, true);
        }
    }
}
