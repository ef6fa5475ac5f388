/*
 * Clips an image view's drawing to a rectangle with 3 dp rounded corners; onLayout caches the view
 * size in width and height, and onDraw rebuilds the outline from them before the image draws
 * inside it.
 */
package com.eltator.vanilla.activity.album.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import app.core.VideoUtils;

public class RoundRecImageView extends AppCompatImageView {

    private final float RADIUS = VideoUtils.dpToPx(3f);
    private final Path path = new Path();
    public float width;
    public float height;

    public RoundRecImageView(Context context) {
        this(context, null);
    }

    public RoundRecImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundRecImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDraw(Canvas canvas) {

        // Rebuilt on every draw from the cached size, which is 0 before the first layout; each
        // corner is a quadratic curve whose control point is the true corner, e.g. top right runs
        // from (width−RADIUS, 0) through (width, 0) to (width, RADIUS).
        path.reset();
        path.moveTo(RADIUS, 0);
        path.lineTo(width - RADIUS, 0);
        path.quadTo(width, 0, width, RADIUS);
        path.lineTo(width, height - RADIUS);
        path.quadTo(width, height, width - RADIUS, height);
        path.lineTo(RADIUS, height);
        path.quadTo(0, height, 0, height - RADIUS);
        path.lineTo(0, RADIUS);
        path.quadTo(0, 0, RADIUS, 0);

        canvas.clipPath(path);
        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {

        super.onLayout(changed, left, top, right, bottom);

        width = getWidth();
        height = getHeight();
    }
}
