/*
 * Seek bar variant whose thumb is drawn as a ring: a full circle in the tab colour, with a smaller
 * white circle drawn over it. initTab sets the tab size from the px_12 dimension and the stroke
 * from px_1. onMeasure uses the tab height when the parent does not fix the height, and
 * setProgress stores a value and asks for a redraw.
 */
package com.eltator.vanilla.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.eltator.vanilla.R;
import com.eltator.vanilla.widget.seekbar.BaseSeekBar;

public final class CircleTabSeekBar extends BaseSeekBar {
    public CircleTabSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setProgress(float progress) {
        // The value is stored as given, with no range check, and shows on the next draw.
        this.mProgress = progress;
        this.invalidate();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
        int height;
        // Integer.MIN_VALUE equals MeasureSpec.AT_MOST and 0 is UNSPECIFIED. In both cases the
        // height becomes the tab height, and only EXACTLY uses the size passed in.
        if (heightMode == Integer.MIN_VALUE || heightMode == 0) {
            height = this.mTabHeight;
        } else {
            height = heightSize;
        }

        this.setMeasuredDimension(View.getDefaultSize(this.getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    public void initTab() {
        super.initTab();
        // The same dimension sets both width and height, so the tab is square and the circle fits
        // it.
        int tabSize = this.getContext().getResources().getDimensionPixelSize(R.dimen.px_12);
        this.mTabHeight = tabSize;
        this.mTabWidth = tabSize;
        this.mTabPaint.setStrokeWidth((float) this.getContext().getResources().getDimensionPixelSize(R.dimen.px_1));
    }

    @Override
    public void drawTab(Canvas canvas) {
        this.mTabPaint.setColor(this.mTabColor);
        canvas.drawCircle(this.mTabCenterX, this.mLineCenterY, this.mTabWidth / 2, this.mTabPaint);
        this.mTabPaint.setColor(Color.WHITE);
        // The inner radius is one stroke width smaller, which leaves a ring in the tab colour.
        // With a 12-pixel tab and a 1-pixel stroke, the radii are 6 and 5.
        canvas.drawCircle(this.mTabCenterX, this.mLineCenterY, this.mTabWidth / 2 - this.mTabPaint.getStrokeWidth(), this.mTabPaint);
    }
}
