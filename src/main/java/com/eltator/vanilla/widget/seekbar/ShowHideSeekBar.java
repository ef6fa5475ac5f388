/*
 * Seek bar that shows its text while being set or touched and hides it after TEXT_SHOW_TIME
 * milliseconds by posting HideTextRunnable on the shared main handler. showText and the up or
 * cancel branch of onTouchEvent both replace any pending hide with a fresh one, so the delay
 * restarts from the latest change. Values are clamped to the min..max range and the text is the
 * progress with one decimal plus "s".
 */
package com.eltator.vanilla.widget.seekbar;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.store.MainHandlerHolder;
import app.ui.misc.seekbar.HideTextRunnable;

import java.text.DecimalFormat;

public class ShowHideSeekBar extends BaseSeekBar {

    public static final long TEXT_SHOW_TIME = 2000;

    public Handler mHandler;

    @Override
    public void init(@NonNull Context context, @Nullable AttributeSet attrs) {
        super.init(context, attrs);
        // The handler must be assigned before showText, which posts to it.
        mHandler = MainHandlerHolder.holder.handler;
        showText();
        setTextSize(10);
        mFormat = new DecimalFormat("#0.0");
    }

    public final Runnable mLeftTextRunnable = new HideTextRunnable(this);

    public ShowHideSeekBar(Context context) {
        super(context);
    }

    public ShowHideSeekBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ShowHideSeekBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Progress divided by the range width, e.g. progress 6 with range 2..10 gives 0.75.
     */
    private float getPercentageProgress() {
        return this.mProgress / (this.mMaxValue - this.mMinValue);
    }

    private void showText() {
        this.mShouldDrawLeftText = true;
        invalidate();
        if (this.mHandler.hasCallbacks(this.mLeftTextRunnable)) {
            this.mHandler.removeCallbacks(this.mLeftTextRunnable);
        }
        this.mHandler.postDelayed(this.mLeftTextRunnable, TEXT_SHOW_TIME);
    }

    /**
     * E.g. progress 3.14 shows as "3.1s".
     */
    @Override
    public String getFormatString() {
        return this.mFormat.format(this.mProgress) + "s";
    }

    /**
     * Multiplies getPercentageProgress back by the same range, so the result equals mProgress up
     * to float rounding.
     */
    public double getValue() {
        return (this.mMaxValue - this.mMinValue) * getPercentageProgress();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Disabled bars consume nothing and leave the hide timer alone.
        if (!isEnabled()) {
            return false;
        }
        // The text stays visible while dragging, and the hide is scheduled only on up or cancel.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Cancels a pending hide so the text cannot vanish during the drag.
                this.mHandler.removeCallbacks(this.mLeftTextRunnable);
                this.mShouldDrawLeftText = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (this.mHandler.hasCallbacks(this.mLeftTextRunnable)) {
                    this.mHandler.removeCallbacks(this.mLeftTextRunnable);
                }
                this.mHandler.postDelayed(this.mLeftTextRunnable, TEXT_SHOW_TIME);
                break;
            case MotionEvent.ACTION_MOVE:
                this.mShouldDrawLeftText = true;
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Sets both mOnColor and mTabColor so the tab uses the same colour.
     */
    public void setColor(int color) {
        this.mOnColor = color;
        this.mTabColor = this.mOnColor;
        invalidate();
    }

    /**
     * Maps 0..1 onto the range from the minimum, e.g. 0.5 on 2..10 gives 6, then clamps through
     * setValue.
     */
    public void setPercentageProgress(double percentage) {
        setValue(((double) (this.mMaxValue - this.mMinValue) * percentage) + ((double) this.mMinValue));
    }

    public void setValue(double value) {
        // Clamped to min..max and narrowed to float before being stored.
        this.mProgress = (float) Math.min(this.mMaxValue, Math.max(this.mMinValue, value));
        showText();
    }
}
