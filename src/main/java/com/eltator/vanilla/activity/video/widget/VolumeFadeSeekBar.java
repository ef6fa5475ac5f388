/*
 * A horizontal slider that turns a touch position into a fraction along a track, then into a value
 * by interpolating between neighbouring entries of a value list. It draws the track, a coloured
 * part up to a rounded tab, and a label above the tab. setValues must be called before the bar is
 * drawn or queried, because it stores the list and sizes the side margins that onDraw, toProgress
 * and getValue share. Touch input moves the tab through setProgress and reports moves and releases
 * to an optional listener.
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

import androidx.annotation.Nullable;

import app.core.VideoUtils;
import app.util.StringHelpers;

import java.text.DecimalFormat;
import java.util.List;

public class VolumeFadeSeekBar extends View {

    public interface OnVolumeFadeTouchListener {
        void onTouchMove();

        void onTouchUp();
    }

    private Paint mPaint = new Paint();

    private RectF rectF = new RectF();

    /**
     * Position of the tab as a fraction of the track length; touch input keeps it in 0..1, but
     * setProgress accepts any number.
     */
    private float mProgress = 0.5f;

    private int mSelColor = Color.parseColor("#007AFF");

    private float mLineSize;

    private float mTabHeight;

    private float mTabWidth;

    private float mTabRadius;

    /**
     * Vertical centre of the track and tab, placed below the label baseline.
     */
    private float mLineOffset;

    private float mLargeSize;

    /**
     * Horizontal margins between the view edges and the track ends, set in setValues from half the
     * width of the end labels.
     */
    private float mLeftOffset;

    private float mRightOffset;

    private float mTextBottom;

    private DecimalFormat mFormat = new DecimalFormat("#0.0");
    /**
     * Values at evenly spaced points on the track, the first at the left end; setValues only
     * accepts lists of at least two entries.
     */
    private List<Long> mValues;

    private OnVolumeFadeTouchListener mOnVolumeFadeTouchListener;

    public VolumeFadeSeekBar(Context context) {
        super(context);
        init();
    }

    public VolumeFadeSeekBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VolumeFadeSeekBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private String getPrefix() {
        return "";
    }

    private String getSuffix() {
        return "s";
    }

    /**
     * Formats a value in millionths of a second as seconds with one decimal, e.g. 2500000 gives
     * "2.5s"; zero prints as "0s" rather than "0.0s".
     */
    private String getValueName(long value) {
        float second = value / 1000000f;
        // Values other than the first entry and the entry from listAtOffsetFromEnd always keep one
        // decimal, so 3000000 reads "3.0s" here.
        if (mValues == null || (value != mValues.get(0) && value != (Long) StringHelpers.listAtOffsetFromEnd(mValues, -1))) {
            String wName = mFormat.format(second);
            if (wName.equals("0.0")) {
                wName = "0";
            }
            return getPrefix() + wName + getSuffix();
        }
        // For those two end values a whole number of seconds drops the decimal, so 3000000 reads
        // "3s".
        int число = (int) second;
        if (число == second) {
            return getPrefix() + число + getSuffix();
        } else {
            String wName = mFormat.format(second);
            if (wName.equals("0.0")) {
                wName = "0";
            }
            return getPrefix() + wName + getSuffix();
        }
    }

    private void init() {
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mLargeSize = VideoUtils.dpToPxWithContext(getContext(), 12.0f);
        mLineSize = VideoUtils.dpToPxWithContext(getContext(), 2.0f);
        mTabWidth = VideoUtils.dpToPxWithContext(getContext(), 5.0f);
        mTabHeight = VideoUtils.dpToPxWithContext(getContext(), 20.0f);
        mTabRadius = VideoUtils.dpToPxWithContext(getContext(), 4.0f);
        mTextBottom = mLargeSize;
        // The track sits below the label: the text height, then half the tab so the tab's top
        // clears the text, plus a gap.
        mLineOffset = mTextBottom + mTabHeight / 2 + VideoUtils.dpToPxWithContext(getContext(), 5.0f);
    }

    private float toProgress(float x) {
        // Maps x onto the span between the margins and clamps it; e.g. width 300 with 10 px
        // margins and x = 150 gives 140 / 280 = 0.5.
        float targetProgress = (x - mLeftOffset) / (getMeasuredWidth() - mLeftOffset - mRightOffset);
        return Math.max(Math.min(targetProgress, 1f), 0f);
    }

    public long getValue() {
        // Splits 0..1 into size − 1 equal segments and interpolates within the segment that holds
        // mProgress.
        float groupSize = 1f / (mValues.size() - 1);
        float x = 0;
        for (int i = 0; i < mValues.size() - 1; i++) {
            float x1 = x;
            float x2 = x + groupSize;
            if (x1 <= mProgress && mProgress <= x2) {
                long value1 = mValues.get(i);
                long value2 = mValues.get(i + 1);
                // E.g. values [0, 1000000, 3000000] give segments of 0.5; progress 0.75 falls in
                // the second, so 1000000 + 2000000 × 0.5 = 2000000.
                return (long) (value1 + (value2 - value1) * ((mProgress - x1) / groupSize));
            }
            x = x2;
        }
        // Reached when mProgress lies outside every segment, such as a value above 1 passed to
        // setProgress.
        return 0;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until setValues has supplied a list.
        if (mValues == null) return;

        float remainWidth = getMeasuredWidth() - mLeftOffset - mRightOffset;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mLineSize);
        mPaint.setColor(Color.BLACK);
        mPaint.setAlpha(25);
        canvas.drawLine(mLeftOffset, mLineOffset, getMeasuredWidth() - mRightOffset, mLineOffset, mPaint);
        // Left edge of the tab, which centres the tab on the progress point; the coloured part of
        // the track ends here.
        float x = remainWidth * mProgress + mLeftOffset - mTabWidth / 2;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mLineSize);
        mPaint.setColor(mSelColor);
        mPaint.setAlpha(255);
        canvas.drawLine(mLeftOffset, mLineOffset, x, mLineOffset, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mSelColor);
        mPaint.setAlpha(255);
        // Tab top, centring the tab vertically on the track.
        float y = mLineOffset - (mTabHeight / 2);
        rectF.set(x, y, x + mTabWidth, y + mTabHeight);
        canvas.drawRoundRect(rectF, mTabRadius, mTabRadius, mPaint);
        String valueName = getValueName(getValue());
        // Centres the label over the tab; the text size comes from setValues and the style is the
        // fill set for the tab.
        canvas.drawText(valueName, x - (mPaint.measureText(valueName) - mTabWidth) / 2, mTextBottom, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE:
                // A disabled bar declines these events, leaving the progress as it is and skipping
                // the listener.
                if (!isEnabled()) {
                    return false;
                }
                setProgress(toProgress(event.getX()));
                break;
        }
        // ACTION_CANCEL does not move the tab but still counts as a release for the listener.
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (mOnVolumeFadeTouchListener != null) {
                mOnVolumeFadeTouchListener.onTouchMove();
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (mOnVolumeFadeTouchListener != null) {
                mOnVolumeFadeTouchListener.onTouchUp();
            }
        }
        // Claiming the event keeps the following moves and the release coming to this view.
        return true;
    }

    public void setCurrentValue(float value) {
        for (int i = 0; i < mValues.size() - 1; i++) {
            float value1 = mValues.get(i);
            float value2 = mValues.get(i + 1);
            if (value1 <= value && value <= value2) {
                // Inverse of getValue: with values [0, 1000000, 3000000], 2000000 lies halfway
                // through segment 1, giving 0.5 × (1 + 0.5) = 0.75. A value outside the list's
                // range leaves the progress unchanged.
                setProgress(((1f / (mValues.size() - 1)) * (i + (value - value1) * 1f / (value2 - value1))));
                break;
            }
        }
    }

    public void setOnVolumeFadeTouchListener(OnVolumeFadeTouchListener mOnVolumeFadeTouchListener) {
        this.mOnVolumeFadeTouchListener = mOnVolumeFadeTouchListener;
    }

    public void setProgress(float progress) {
        mProgress = progress;
        invalidate();
    }

    public void setValues(List<Long> values) {
        // Null or single-entry lists are ignored and the previous list is kept, since
        // interpolation needs two points.
        if (values == null || values.size() < 2) {
            return;
        }
        mValues = values;
        mPaint.setTextSize(mLargeSize);
        // Each margin is half an end label's width, so a label centred on the tab at either end
        // has room; the left one measures the label with ".0" appended.
        mLeftOffset = mPaint.measureText(getValueName(mValues.get(0)) + ".0") / 2;
        mRightOffset = mPaint.measureText(getValueName((Long) StringHelpers.listAtOffsetFromEnd(mValues, -1))) / 2;
        invalidate();
    }
}
