/*
 * A ShowHideSeekBar that draws nothing visible unless at least one bit of an integer state mask is
 * set, and that reports its value to seek listeners as a raw value plus its fraction of the
 * min–max range. Callers set range, state and value through init, add bits with
 * setStateAndDefaultValue, which also resets the value and reschedules mLeftTextRunnable, and
 * clear bits with deleteState. Touch changes update the shown value but tell listeners only on
 * release or cancel.
 */
package com.eltator.vanilla.widget.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;

import app.ui.misc.seekbar.SeekListener;

import java.util.List;

public class CaptionLoopAnimSeekBar extends ShowHideSeekBar{

    public CaptionLoopAnimSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mTabTextColor = context.getResources().getColor(2131099814);
    }

    public CaptionLoopAnimSeekBar(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public CaptionLoopAnimSeekBar(Context context){
        this(context, null);
    }

    private int animType;

    /**
     * The range is set before the state and the value.
     */
    public final void init(int state, float progress, float maxValue){
        setMaxAndMin(maxValue, 0);
        setState(state);
        setValue(progress);
    }

    public final void setStateAndDefaultValue(int state){
        // State 0 clears every bit and cancels any pending mLeftTextRunnable.
        if (state == 0) {
            animType = state;
            this.mHandler.removeCallbacks(this.mLeftTextRunnable);
            postInvalidate();
            return;
        }

        // If every bit of state is already set, listeners are told of the current value and
        // nothing is reset.
        if ((animType & state) == state) { // current state contains this new state
            doRangeListener();
            return;
        }

        this.mProgress = 0.5f;
        float maxValue = getMaxValue();
        float defaultValue = 0.5f;
        // The value resets to 0.5, or to the maximum if that is lower.
        this.mProgress = Math.min(defaultValue, maxValue);

        this.mShouldDrawLeftText = true;
        if(this.mHandler.hasCallbacks(this.mLeftTextRunnable)){
            this.mHandler.removeCallbacks(this.mLeftTextRunnable);
        }
        this.mHandler.postDelayed(this.mLeftTextRunnable, 2000);

        // Bits are added, e.g. animType 0b01 with state 0b10 becomes 0b11.
        animType = animType | state;
        doRangeListener();
        postInvalidate();
    }

    public final void deleteState(int state){
        if ((animType & state) == state) {
            // Subtracting clears the bits only because all of them are known to be set; with
            // animType 0b011 and state 0b110 nothing changes.
            animType = animType - state;
        }
        postInvalidate();
    }

    private final void doRangeListener() {
        List<SeekListener> seekListeners = this.mSeekValueChangedListeners;
        for (SeekListener item : seekListeners) {
            float progress = this.mProgress;
            float min = this.mMinValue;
            float mMaxValue = this.mMaxValue;
            // With min 0, max 2 and progress 0.5, each listener receives 0.5 and a fraction of
            // 0.25.
            item.onSeekChanged(progress, (progress - min) / (mMaxValue - min), SeekSource.UP_OR_CANCAL);
        }
    }

    @Override
    public void changeValueAndNotifyInTouch(float x, SeekSource source) {
        if (!this.mOnlyChangeValueAfterDisallowInterceptTouchEventRequested || this.mDisallowInterceptTouchEventRequested) {
            float uiRange = (float)(this.getWidth() - this.getPaddingLeft() - this.getPaddingRight());
            float valueRange = this.mMaxValue - this.mMinValue;
            // x is scaled from pixels to the value range: with a 300 px track, min 0 and max 2, x
            // = 150 gives 1.
            this.setDisplayValue(valueRange * x / uiRange + this.mMinValue, false);
            if (source == SeekSource.UP_OR_CANCAL) {
                this.doRangeListener();
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (this.animType == 0) {
            canvas.drawColor(Color.TRANSPARENT);
        }else {
            super.onDraw(canvas);
        }
    }

    public final int getState() {
        return this.animType;
    }

    public final void setState(int animType) {
        this.animType = animType;
    }

    public void _$_clearFindViewByIdCache() {
    }

    @Override
    public void drawLine(Canvas canvas) {
        float offset = this.mProgress - mMinValue;
        // The thumb center is stored, then the whole track is drawn in the off color with no
        // highlighted segment.
        this.mTabCenterX = getPercentWidth() * offset + (float)this.getPaddingLeft();
        super.mLinePaint.setColor(mOffColor);
        canvas.drawLine((float)this.getPaddingLeft(), this.mLineCenterY, (float)this.getWidth() - (float)this.getPaddingRight(), this.mLineCenterY, mLinePaint);
    }
}
