/*
 * Draws a filled green oval 100 pixels across, centred in the view, and lets a two-finger pinch
 * enlarge the canvas it is drawn on. onSizeChanged places the oval. onTouchEvent records pointer
 * positions and derives mScale from how far the first two pointers have moved apart since the
 * second one touched down. onDraw then applies mScale, clamps offsetX and offsetY, and translates
 * so the oval's top-left corner stays where it was before scaling. The offsets and region decoder
 * can also be set and read from outside.
 */
package com.eltator.vanilla.widget.image;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import app.log.AppLog;

public final class ImageSelectAreaView extends View {

    public static final Companion Companion = new Companion();

    private BitmapRegionDecoder regionDecoder;
    private final GestureDetector gestureDetector;
    /**
     * The flag value 1 is Paint.ANTI_ALIAS_FLAG; the constructor then sets the colour to green,
     * and the default fill style makes drawOval paint a solid oval.
     */
    private final Paint paint = new Paint(1);
    /**
     * Scale applied to the whole canvas in onDraw; it starts at 1.0 and the pinch code never lets
     * it drop below 1.
     */
    private double mScale;
    /**
     * Oval bounds in view pixels; empty until the first onSizeChanged, so nothing visible is drawn
     * before layout.
     */
    private final RectF recf;
    /**
     * Clamped in onDraw to plus or minus (width × mScale − width) / 2; for example, width 1000 and
     * mScale 1.5 give a range of −250 to 250.
     */
    private double offsetX;
    private double offsetY;
    private float downX1;
    private float downY1;
    private float downX2;
    private float downY2;
    private static final int MINIMUM_FLING_VELOCITY = 50;
    /**
     * Pointer spacing captured when the second finger touches down; every later pinch step is
     * measured against this baseline.
     */
    private double oldDist;
    private double moveDist;

    public ImageSelectAreaView(final Context context) {
        this(context, null, 0);
    }

    public ImageSelectAreaView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageSelectAreaView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.GREEN);
        mScale = 1.0d;
        gestureDetector = new GestureDetector(context, new ImageSelectAreaGestureListener());
        recf = new RectF();
    }

    /** Distance between the first two pointers, or 0 with a single pointer. */
    private final double spacing(final MotionEvent event) {
        if (event.getPointerCount() > 1) {
            final float x = event.getX(0) - event.getX(1);
            final float y = event.getY(0) - event.getY(1);
            // Example: pointers at (0,0) and (30,40) give sqrt(900 + 1600) = 50.
            return Math.sqrt(x * x + y * y);
        }
        return 0.0d;
    }

    public static final class Companion {
        private Companion() {
        }
    }

    public final class ImageSelectAreaGestureListener extends GestureDetector.SimpleOnGestureListener {

        public ImageSelectAreaGestureListener() {
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return super.onDoubleTap(e);
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            AppLog.error("onDoubleTapEvent", "索引: " + e.getActionIndex());
            return super.onDoubleTapEvent(e);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return super.onFling(e1, e2, velocityX, velocityY);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            AppLog.error("onScroll", distanceX + " -- " + distanceY);
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

    }

    @Override
    public void onDraw(final Canvas canvas) {
        final float width = recf.width();
        final float height = recf.height();

        // Scaling is about the canvas origin, so on its own it would push the oval right and down
        // by a factor of mScale.
        canvas.scale((float) mScale, (float) mScale);
        offsetX = Math.min(offsetX, (getWidth() * this.mScale  - getWidth()) / 2);
        offsetX = Math.max(offsetX, -(getWidth() * this.mScale  - getWidth()) / 2);
        offsetY = Math.min(offsetY, (getHeight() * this.mScale  - getHeight()) / 2);
        offsetY = Math.max(offsetY, -(getHeight() * this.mScale  - getHeight()) / 2);
        // After scaling by s, a point x lands at s × (x + t) with t = −(left − left / s), so
        // recf.left maps back to itself. For example, left 450 and s 2 give t = −225, and 2 × (450
        // − 225) = 450, so the oval grows right and down from a fixed corner.
        canvas.translate(-(recf.left - recf.left / (float) mScale), -(recf.top - recf.top / (float) mScale));
        canvas.drawOval(recf, paint);
    }

    @Override
    public void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        // Example: w 1080 and h 1920 give bounds (490, 910, 590, 1010).
        super.onSizeChanged(w, h, oldw, oldh);
        // 100px oval centred in the view
        recf.set((w - 100) / 2f, (h - 100) / 2f, (w + 100) / 2f, (h + 100) / 2f);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(final MotionEvent event) {
        // Returning true only for ACTION_DOWN claims the gesture so later MOVE and POINTER_DOWN
        // events reach this view; every other action returns false.
        final int pointerCount = event.getPointerCount();
        final int actionMasked = event.getActionMasked();
        AppLog.error("当前手指数", String.valueOf(pointerCount));
        switch(actionMasked) {
            case MotionEvent.ACTION_DOWN:
                downX1 = event.getX();
                downY1 = event.getY();
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Overwrites the first finger's stored position with pointer 0 and takes a fresh
                // spacing baseline, so a pinch always starts from the distance at the moment the
                // second finger lands.
                if (pointerCount > 1) {
                    downX1 = event.getX(0);
                    downY1 = event.getY(0);
                    downX2 = event.getX(1);
                    downY2 = event.getY(1);
                    oldDist = spacing(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (pointerCount > 1) {
                    final float x1 = event.getX(0);
                    final float x2 = event.getX(1);
                    final float y1 = event.getY(0);
                    final float y2 = event.getY(1);
                    // Small changes in finger distance count as a scroll, not a zoom
                    if (Math.abs(spacing(event) - oldDist) < 20) {
                        onScroll();
                        break;
                    }

                    // Reached only when the spacing has moved at least 20 pixels from the
                    // baseline, so small jitter never rescales.
                    moveDist = spacing(event);

                    // The new scale is the view's own scaleX (1 unless changed elsewhere) plus
                    // twice the spacing change as a fraction of the view width. For example, width
                    // 1000, oldDist 200 and moveDist 450 give 1 + 2 × 250 / 1000 = 1.5. Each move
                    // recomputes from the baseline instead of adding to the previous mScale.
                    mScale = (this.getScaleX() + 2.0 * ((moveDist - oldDist) / this.getWidth()));
                    // Pinching inward below the baseline is held at 1, so the oval is never drawn
                    // smaller than its laid-out size.
                    mScale = mScale < 1 ? 1 : mScale;
                    AppLog.error("缩放比", String.valueOf(mScale));
                    this.invalidate();
                    break;
                }
                onScroll();
                break;
            case MotionEvent.ACTION_UP:
                // The stored positions are cleared only when the UP event still reports more than
                // one pointer.
                if (pointerCount > 1) {
                    downX1 = 0.0f;
                    downY1 = 0.0f;
                    downX2 = 0.0f;
                    downY2 = 0.0f;
                }
                break;
            default:
                break;
        }

        return false;
    }

    private void onScroll() {
    }

    public final double getOffsetX() {
        return offsetX;
    }

    public final double getOffsetY() {
        return offsetY;
    }

    public final Paint getPaint() {
        return paint;
    }

    public final RectF getRecf() {
        return recf;
    }

    public final BitmapRegionDecoder getRegionDecoder() {
        return regionDecoder;
    }

    public final void setOffsetX(final double offsetX) {
        this.offsetX = offsetX;
    }

    public final void setOffsetY(final double offsetY) {
        this.offsetY = offsetY;
    }

    public final void setRegionDecoder(final BitmapRegionDecoder regionDecoder) {
        this.regionDecoder = regionDecoder;
    }
}
