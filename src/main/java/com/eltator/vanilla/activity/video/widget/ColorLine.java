/*
 * Draws a filled, anti-aliased bar with fully rounded ends, in one color set from outside.
 */
package com.eltator.vanilla.activity.video.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class ColorLine extends View {

    /**
     * The paint and rect are allocated once and reused, so onDraw allocates nothing; the paint
     * stays black until setColor is called.
     */
    private Paint mPaint = new Paint();
    private RectF rectF = new RectF();

    public ColorLine(Context context) {
        super(context);
        init();
    }

    public ColorLine(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ColorLine(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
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
        // 画线
        rectF.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
        // The corner radius is half the height, so a 40 by 8 px view draws a capsule with 4 px
        // round ends.
        canvas.drawRoundRect(rectF,rectF.height()/2, rectF.height()/2,mPaint);
    }

    public void setColor(int color){
        mPaint.setColor(color);
        // invalidate schedules a redraw so the new color shows.
        invalidate();
    }
}
