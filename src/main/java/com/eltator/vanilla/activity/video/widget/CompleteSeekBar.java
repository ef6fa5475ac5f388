/*
 * Progress bar that fills the view with a light background and paints the left part, in proportion
 * to a progress fraction, in a stronger color.
 */
package com.eltator.vanilla.activity.video.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class CompleteSeekBar extends View {
    private int mColor = Color.parseColor("#007AFF");
    private int mBgColor = Color.parseColor("#CBE4FE");

    private Paint mPaint = new Paint();

    /**
     * Fraction of the width to fill, used exactly as given.
     */
    private float mProgress = 0;

    public CompleteSeekBar(Context context) {
        super(context);
        init();
    }

    public CompleteSeekBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CompleteSeekBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        mPaint.setColor(mBgColor);
        // The background is drawn first so the progress rect covers it. Example: width 400 px and
        // progress 0.25 fill 0 to 100 px.
        canvas.drawRect(0, 0, getMeasuredWidth(), getMeasuredHeight(), mPaint);

        mPaint.setColor(mColor);
        canvas.drawRect(0, 0, getMeasuredWidth() * mProgress, getMeasuredHeight(), mPaint);
    }

    public void setProgress(float progress) {
        mProgress = progress;
        // invalidate triggers onDraw with the new value.
        invalidate();
    }
}
