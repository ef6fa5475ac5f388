/*
 * Horizontal color picker: a list of colors is drawn as equal segments of a thin bar, and a thumb
 * marks the current position. The position is kept as a progress from 0 to 1 and mapped to x over
 * the width minus the thumb, so the thumb's center stays inside the view. Touches move the thumb
 * and report the color under it to the listener. setCurrentColor moves the thumb without
 * reporting, and waits for the first pre-draw when the view is not measured yet.
 */
package com.eltator.vanilla.activity.video.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.Nullable;

import app.core.VideoUtils;

import java.util.ArrayList;
import java.util.List;

public class ColorSeekBar extends View {
    private Paint mPaint = new Paint();

    /**
     * Thumb width (5 dp) and corner radius (4 dp) in pixels, set once in init.
     */
    private int mTabWidth;
    private int mRadius;

    /**
     * Colors in display order; segment i spans from i*itemWidth to (i+1)*itemWidth.
     */
    private List<Integer> mColors = new ArrayList<>();

    private float mProgress = 0;

    private RectF mRect = new RectF();

    private OnColorChangedListener mListener;

    public ColorSeekBar(Context context) {
        super(context);
        init();
    }

    public ColorSeekBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ColorSeekBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mTabWidth = VideoUtils.dpToPxWithContext(getContext(), 5);
        mRadius = VideoUtils.dpToPxWithContext(getContext(), 4);
    }

    private void setCurrentColorInternal(int index) {
        // Centers the thumb on segment index. Example: width 1000 px, 4 colors, index 2 gives 250
        // * 2.5 = 625 px; integer division of the width by the count drops any remainder.
        float width = (getMeasuredWidth() / mColors.size()) * (index + 0.5f);
        setProgress(toProgress(width), false);
    }

    private void setProgress(float progress, boolean call) {
        mProgress = Math.max(0, Math.min(progress, 1));
        invalidate();
        // Only calls with call set to true notify the listener; setCurrentColorInternal passes
        // false, so restoring a color does not echo back to the listener.
        if (call && mListener != null){
            int itemWidth = getMeasuredWidth() / mColors.size();
            int x = toX(mProgress);
            // The index is clamped because x can pass the last whole segment. Example: width 1003,
            // thumb 4 px, progress 1 gives x 1001, and 1001 / 250 = 4 is clamped to 3.
            int index = Math.min(mColors.size() - 1, Math.max(0,x / itemWidth));
            mListener.onColorChanged(mColors.get(index));
        }
    }

    private float toProgress(float x) {
        // Inverse of toX: x at half the thumb width maps to 0 and x at width minus half maps to 1.
        // Example: width 1000, thumb 10, x 505 gives 500 / 990 ≈ 0.505; mTabWidth / 2 is integer
        // division.
        return (x - mTabWidth / 2) / (getMeasuredWidth() - mTabWidth);
    }

    private int toX(float progress) {
        return (int) (progress * (getMeasuredWidth() - mTabWidth) + mTabWidth / 2);
    }

    public int getCurrentColor(){
        int itemWidth = getMeasuredWidth() / mColors.size();
        // Only the upper bound needs clamping because progress stays in 0 to 1, so x is never
        // negative.
        int index = toX(mProgress) / itemWidth;
        if (index >= mColors.size()){
            index = mColors.size() - 1;
        }
        return mColors.get(index);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mColors.size() == 0) {
            return;
        }

        int itemWidth = getMeasuredWidth() / mColors.size();

        int barWidth = VideoUtils.dpToPxWithContext(getContext(),6);
        // The 6 dp bar is centered vertically, while the thumb spans the full height.
        float top = (getMeasuredHeight() - barWidth ) / 2;

        float left = 0;
        for (int color : mColors) {
            mPaint.setColor(color);
            canvas.drawRect(left, top, left + itemWidth, top + barWidth, mPaint);
            left += itemWidth;
        }

        int x = toX(mProgress);

        mPaint.setColor(Color.parseColor("#FF3366"));
        // The thumb is mTabWidth wide and centered on x, with corners of radius mRadius.
        mRect.set(x - mTabWidth / 2, 0, x + mTabWidth / 2, getMeasuredHeight());
        canvas.drawRoundRect(mRect, mRadius, mRadius, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE:
                // Down, move and up all jump the thumb to the touch point and notify the listener.
                setProgress(toProgress(event.getX()));
                break;
        }
        // Returning true consumes the down event, so the rest of the gesture keeps arriving here.
        return true;
    }

    public void setColors(List<Integer> colors) {
        // Appends to the current list, so calling this twice keeps both sets.
        mColors.addAll(colors);
        invalidate();
    }

    public void setOnColorChangedListener(OnColorChangedListener listener){
        mListener = listener;
    }

    public void setCurrentColor(int color){
        // 0 is treated as Color.BLACK before the lookup.
        if (color == 0){
            color = Color.BLACK;
        }
        int index = mColors.indexOf(color);
        // A color not in the list leaves the thumb where it is.
        if (index < 0){
            return;
        }
        // Before measurement the width is 0 and the segment math has nothing to work with, so
        // positioning waits for the first pre-draw.
        if (getMeasuredWidth() <= 0){
            // 未测量
            getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Removes itself so it runs once; returning false cancels this frame, and the
                    // invalidate in setProgress requests a new one with the thumb in place.
                    getViewTreeObserver().removeOnPreDrawListener(this);
                    setCurrentColorInternal(index);
                    return false;
                }
            });
        }else {
            setCurrentColorInternal(index);
        }

    }

    public void setProgress(float progress) {
        // This public setter always notifies the listener, unlike the internal restore path.
        setProgress(progress,true);
    }

    public interface OnColorChangedListener{
        void onColorChanged(int color);
    }
}
