/*
 * Draws a thin line along the top of the view that bends down into a V under the item last tapped
 * in a mask list, and keeps the V under that item as the list scrolls. onItemClick measures the
 * tapped item's centre after layout and passes it to setPointToX. onScrolled passes each scroll
 * delta to update. Both paths recompute the three points that onDraw joins, and the V stays hidden
 * until the first tap that comes with an item view.
 */
package com.eltator.vanilla.activity.video.menu.layer.mask;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.eltator.library.recognize.bean.MaskMaterial;

import app.video.mask.menu.MaskItemClickListener;

public class MaskArrowsView extends View implements MaskItemClickListener {
    /**
     * Holds the left end, the apex and the right end of the V.
     */
    private PointF[] mPoints;
    /**
     * Holds the tap x plus the scroll total at the moment of the tap.
     */
    private float   mExpectX;
    /**
     * Holds the negated total of the scroll deltas, so it always equals -mAccumuSum.
     */
    private float   mAccumuDiff;
    /**
     * Holds the total of the scroll deltas since the view was created.
     */
    private float   mAccumuSum;
    private boolean isDrawLine;
    private Paint   mPaint;

    public MaskArrowsView(Context context) {
        super(context);
        init();
    }

    public MaskArrowsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MaskArrowsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        isDrawLine = true;
        mPaint = new Paint();
        mPoints = new PointF[3];
        mPoints[0] = new PointF();
        mPoints[1] = new PointF();
        mPoints[2] = new PointF();
        mPoints[0].y = -1;
        mExpectX = 0;
        mAccumuDiff = 0;
        mAccumuSum = 0;

        invalidate();
    }

    private void setPointToX(float x) {
        isDrawLine = false;
        // Adding mAccumuSum cancels mAccumuDiff in update. For example, a tap at x=200 after
        // scrolling 50 gives an expect value of 250 and an apex at 200; scrolling a further 30
        // moves the apex to 170.
        mExpectX = x + mAccumuSum;
        update(0);
    }

    // Shifts the arrow by the scrolled distance and recomputes its three points.
    private void update(float accumuDiff) {
        mAccumuDiff -= accumuDiff;
        mAccumuSum += accumuDiff;
        // The arms reach out by the view height, so they slope at 45 degrees, with the apex on the
        // bottom edge and the ends on the top edge.
        mPoints[0].x = mExpectX + mAccumuDiff - getHeight();
        mPoints[0].y = 0;
        mPoints[1].x = mExpectX + mAccumuDiff;
        mPoints[1].y = getHeight();
        mPoints[2].x = mExpectX + mAccumuDiff + getHeight();
        mPoints[2].y = 0;
        invalidate();
    }

    // Draws a flat line, or a line with an arrow under the selected item when it is on screen.
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setColor(Color.argb(0x1A, 0x00, 0x00, 0x00));
        mPaint.setStrokeWidth(3.5f);
        // The flat line is drawn when nothing is selected, or when the apex lies more than one
        // view height beyond either side of the view.
        if (isDrawLine || mPoints[1].x + getHeight() < 0 || mPoints[1].x - getHeight() > getWidth()) {
            canvas.drawLine(0, 0, getWidth(), 0, mPaint);
        } else {
            canvas.drawLine(0, 0, mPoints[0].x, mPoints[0].y, mPaint);
            canvas.drawLine(mPoints[2].x, mPoints[2].y, getWidth(), 0, mPaint);
            // The arms of the V are drawn thinner than the 3.5 stroke of the flat parts.
            mPaint.setStrokeWidth(2);
            canvas.drawLine(mPoints[0].x, mPoints[0].y, mPoints[1].x, mPoints[1].y, mPaint);
            canvas.drawLine(mPoints[1].x, mPoints[1].y, mPoints[2].x, mPoints[2].y, mPaint);
        }
    }

    @Override
    public void onItemClick(int position, MaskMaterial item, @Nullable View itemView) {
        if (itemView == null) {
            return;
        }

        // post waits until the item view has been laid out, so its on-screen position and width
        // are current.
        itemView.post(() -> {
            int[] arr = new int[2];
            itemView.getLocationOnScreen(arr);
            float screenX = arr[0];
            setPointToX(screenX + itemView.getWidth() / 2f);
        });
    }

    /**
     * dy is ignored, so only horizontal scrolling moves the V.
     */
    public void onScrolled(int dx, int dy) {
        update(dx);
    }
}
