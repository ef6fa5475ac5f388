/*
 * Shows one bitmap centred in the view and supports switching between a fit scale and a fill
 * scale, pinch zoom up to 1.5 times the fill scale, and panning by drag and fling. loadBitmap
 * stores the bitmap and requests layout. onMeasure then derives the centring position, smallScale
 * (whole bitmap fits), bigScale (bitmap covers the view) and maxScale, and starts at bigScale.
 * onTouchEvent gives every event to the scale detector and passes events to the gesture detector
 * only while no pinch is running. Scroll and fling move offsetX and offsetY inside the overflow of
 * the bitmap at bigScale. onDraw translates by those offsets, scales about the view centre and
 * draws.
 */
package com.eltator.vanilla.widget.image;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.OverScroller;

import androidx.core.view.GestureDetectorCompat;

import kotlin.ranges.RangesKt;

public final class ScalableImageView extends View {

    public static final Companion Companion = new Companion();
    private Bitmap bitmap;
    private final Paint paint = new Paint(1);
    /**
     * Top-left position that centres the unscaled bitmap; for example, a view 1080 wide and a
     * bitmap 540 wide give 270.
     */
    private float originalOffsetX;
    private float originalOffsetY;
    /**
     * Pan offset in screen pixels, kept by fixOffsets and the fling bounds within plus or minus
     * (bitmap width × bigScale − view width) / 2.
     */
    private float offsetX;
    private float offsetY;
    /**
     * Scroll and fling act only while this is true; it starts true and changes only through
     * setBig.
     */
    private boolean big = true;
    private float bigScale;
    private float smallScale;
    /**
     * Scale drawn in onDraw; the animator from getScaleAnimator drives it through the property
     * name "currentScale".
     */
    private float currentScale;
    private ScalableGestureListener gestureListener = new ScalableGestureListener();
    private GestureDetectorCompat detector;
    private OverScroller scroller;
    private FlingRunner flingRunner = new FlingRunner();
    private ObjectAnimator scaleAnimator;
    /**
     * maxScale is bigScale times this factor, so a pinch can zoom up to 50% past the fill scale.
     */
    private static final float OVER_SCALE_FACTOR = 1.5F;
    private float maxScale;
    private ScaleGestureDetector scaleDetector;
    private ScaleListener henScaleListener = new ScaleListener();

    /**
     * This is the only constructor and it takes an AttributeSet, so the view is built through
     * layout inflation.
     */
    public ScalableImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetectorCompat(context, gestureListener);
        scroller = new OverScroller(context);
        scaleDetector = new ScaleGestureDetector(context, henScaleListener);
    }

    /**
     * Every scale change goes through here, so each pinch step or animation frame triggers a
     * redraw.
     */
    private final void setCurrentScale(final float currentScale) {
        this.currentScale = currentScale;
        invalidate();
    }

    /** Keeps the offsets inside the bounds of the scaled bitmap. */
    private final void fixOffsets() {
        // Without a bitmap the offsets are left as they are. Example: a bitmap 1000 wide, bigScale
        // 2 and a view 1080 wide give a limit of (2000 − 1080) / 2 = 460, so offsetX stays within
        // −460 to 460. Because bigScale makes one side match the view exactly, that axis has a
        // limit of 0 and only the other axis can pan.
        if (bitmap != null) {
            final Bitmap bitmap1 = bitmap;
            offsetX = Math.min(offsetX, (bitmap1.getWidth() * bigScale - getWidth()) / 2);
            final Bitmap bitmap2 = bitmap;
            offsetX = Math.max(offsetX, -(bitmap2.getWidth() * bigScale - getWidth()) / 2);
            final Bitmap bitmap3 = bitmap;
            offsetY = Math.min(offsetY, (bitmap3.getHeight() * bigScale - getHeight()) / 2);
            final Bitmap bitmap4 = bitmap;
            offsetY = Math.max(offsetY, -(bitmap4.getHeight() * bigScale - getHeight()) / 2);
        }
    }

    @Override
    public void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null) {
            // Fraction of the way from the small scale to the big scale
            final float fraction = bigScale == smallScale ? 1f : (currentScale - smallScale) / (bigScale - smallScale);
            // Example: smallScale 0.5 and bigScale 1.0 give a fraction of 0 at currentScale 0.5,
            // so the bitmap is centred with no pan, and a fraction of 1 at currentScale 1.0, so
            // the full offset applies. Zooming past bigScale pushes the fraction above 1; at
            // currentScale 1.5 the offset is doubled. When the two scales are equal the fraction
            // is 1, which avoids dividing by zero.
            canvas.translate(offsetX * fraction, offsetY * fraction);
            // currentScale stays 0 until onMeasure has run with a bitmap, and in that case the
            // scale step is skipped.
            if (currentScale > 0.0f) {
                final float scale = currentScale;
                // Pivoting on the view centre keeps the centred bitmap centred while it grows or
                // shrinks.
                canvas.scale(scale, scale, (float) getWidth() / 2, (float) getHeight() / 2);
            }
            final Bitmap bitmap1 = bitmap;
            canvas.drawBitmap(bitmap1, originalOffsetX, originalOffsetY, paint);
        }
    }

    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (bitmap != null) {
            // Centring is computed on the unscaled bitmap, because the canvas scale in onDraw is
            // applied about the view centre.
            originalOffsetX = (getMeasuredWidth() - bitmap.getWidth()) / 2f;
            originalOffsetY = (getMeasuredHeight() - bitmap.getHeight()) / 2f;
            // Compares aspect ratios. Example: a 1080×1920 view and a 2000×1000 bitmap give 2.0 >
            // 0.5625, so smallScale = 1080/2000 = 0.54 (fits the width), bigScale = 1920/1000 =
            // 1.92 (fills the height) and maxScale = 2.88.
            if ((float) bitmap.getWidth() / bitmap.getHeight() > (float) getMeasuredWidth() / getMeasuredHeight()) {
                setSmallScale((float) getMeasuredWidth() / bitmap.getWidth());
                bigScale = (float) getMeasuredHeight() / bitmap.getHeight();
            } else {
                setSmallScale((float) getMeasuredHeight() / bitmap.getHeight());
                bigScale = (float) getMeasuredWidth() / bitmap.getWidth();
            }

            // Each measure pass with a bitmap resets the scale to bigScale, replacing any earlier
            // pinch zoom.
            setCurrentScale(bigScale);

            maxScale = bigScale * OVER_SCALE_FACTOR;
        }
    }

    @Override
    public void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // The scale detector sees every event so it can notice a second finger. The gesture
        // detector is skipped while a pinch is in progress, so scroll and fling do not fight the
        // zoom, and the result comes from whichever detector ran last.
        boolean result = scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            result = detector.onTouchEvent(event);
        }
        return result;
    }

    public final void loadBitmap(final Bitmap bitmap) {
        this.bitmap = bitmap;
        requestLayout();
    }

    public static final class Companion {
        private Companion() {
        }
    }

    public final class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {
        /**
         * currentScale captured in onScaleBegin; each onScale multiplies it by the detector's
         * factor.
         */
        public float savedScale;

        public ScaleListener() {
        }

        @Override
        public boolean onScale(final ScaleGestureDetector detector) {
            // Because onScale returns false, the detector treats no step as handled and keeps
            // measuring against the span at the start, so getScaleFactor is the total change since
            // onScaleBegin.
            setCurrentScale(savedScale * detector.getScaleFactor());
            // Clamps to the range from bigScale to maxScale (1.92 to 2.88 in the onMeasure
            // example), so a pinch cannot shrink below the fill scale.
            setCurrentScale(RangesKt.coerceAtLeast(currentScale, bigScale));
            setCurrentScale(RangesKt.coerceAtMost(currentScale, maxScale));
            invalidate();
            return false;
        }

        @Override
        public boolean onScaleBegin(final ScaleGestureDetector detector) {
            savedScale = currentScale;
            return true;
        }

        @Override
        public void onScaleEnd(final ScaleGestureDetector detector) {

        }

    }

    public final class FlingRunner implements Runnable {

        public FlingRunner() {
        }

        @Override
        public void run() {
            // computeScrollOffset advances the fling and returns false once it ends. Until then
            // the position is copied into the offsets and the runner re-posts itself for the next
            // animation frame.
            if (getScroller().computeScrollOffset()) {
                setOffsetX(getScroller().getCurrX());
                setOffsetY(getScroller().getCurrY());
                invalidate();
                postOnAnimation(this);
            }
        }
    }

    public final class ScalableGestureListener extends GestureDetector.SimpleOnGestureListener {

        public ScalableGestureListener() {
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true for the down event makes onTouchEvent report it as consumed, so the
            // view keeps receiving the MOVE and UP events that produce scroll and fling.
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent down, MotionEvent event, float distanceX, float distanceY) {
            if (getBig()) {
                // distanceX is the previous x minus the current x, so subtracting it moves the
                // image with the finger; a 10-pixel drag to the right gives distanceX −10 and
                // offsetX +10, after which fixOffsets clamps it.
                setOffsetX(getOffsetX() - distanceX);
                setOffsetY(getOffsetY() - distanceY);
                fixOffsets();
                invalidate();
            }
            return false;
        }

        @Override
        public boolean onFling(final MotionEvent down, final MotionEvent event, final float velocityX, final float velocityY) {
            // The fling bounds match the fixOffsets limits but are cast to int; the last bound,
            // held in oldDist, is the maximum Y. postOnAnimation starts FlingRunner on the next
            // frame.
            if (getBig() && bitmap != null) {
                final OverScroller scroller = getScroller();
                final int startX = (int) getOffsetX();
                final int startY = (int) getOffsetY();
                final int flingVelocityX = (int) velocityX;
                final int flingVelocityY = (int) velocityY;
                final Bitmap bitmap1 = bitmap;
                final float bitmapWidth = bitmap1.getWidth();
                final int minX = (int) -(getBigScale() * bitmapWidth - getWidth()) / 2;
                final Bitmap bitmap2 = bitmap;
                final float bitmapWidth1 = bitmap2.getWidth();
                final int maxX = (int) (getBigScale() * bitmapWidth1 - getWidth()) / 2;
                final Bitmap bitmap3 = bitmap;
                final float bitmapHeight = bitmap3.getHeight();
                final int minY = (int) -(getBigScale() * bitmapHeight - getHeight()) / 2;
                final Bitmap bitmap4 = bitmap;
                final float bitmapHeight1 = bitmap4.getHeight();
                final int oldDist = (int) (getBigScale() * bitmapHeight1 - getHeight()) / 2;
                scroller.fling(startX, startY, flingVelocityX, flingVelocityY, minX, maxX, minY, oldDist);
                postOnAnimation(getFlingRunner());
            }
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
        }

        @Override
        public void onShowPress(MotionEvent e) {
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }
    }

    public final float getOriginalOffsetX() {
        return originalOffsetX;
    }

    public final void setOriginalOffsetX(final float originalOffsetX) {
        this.originalOffsetX = originalOffsetX;
    }

    public final float getOriginalOffsetY() {
        return originalOffsetY;
    }

    public final void setOriginalOffsetY(final float originalOffsetY) {
        this.originalOffsetY = originalOffsetY;
    }

    public final float getOffsetX() {
        return offsetX;
    }

    public final void setOffsetX(final float offsetX) {
        this.offsetX = offsetX;
    }

    public final float getOffsetY() {
        return offsetY;
    }

    public final void setOffsetY(final float offsetY) {
        this.offsetY = offsetY;
    }

    public final boolean getBig() {
        return big;
    }

    public final void setBig(final boolean big) {
        this.big = big;
    }

    public final float getBigScale() {
        return bigScale;
    }

    public final void setBigScale(final float bigScale) {
        this.bigScale = bigScale;
    }

    private final void setSmallScale(final float smallScale) {
        this.smallScale = smallScale;
        invalidate();
    }

    public final ScalableGestureListener getGestureListener() {
        return gestureListener;
    }

    public final void setGestureListener(final ScalableGestureListener scalableGestureListener) {
        this.gestureListener = scalableGestureListener;
    }

    public final GestureDetectorCompat getDetector() {
        return detector;
    }

    public final void setDetector(final GestureDetectorCompat gestureDetectorCompat) {
        this.detector = gestureDetectorCompat;
    }

    public final OverScroller getScroller() {
        return scroller;
    }

    public final void setScroller(final OverScroller overScroller) {
        this.scroller = overScroller;
    }

    public final FlingRunner getFlingRunner() {
        return flingRunner;
    }

    public final void setFlingRunner(final FlingRunner flingRunner) {
        this.flingRunner = flingRunner;
    }

    @SuppressLint("AnimatorKeep")
    public final ObjectAnimator getScaleAnimator() {
        // Created once on first use; the ofFloat value 0 is replaced on every call by
        // setFloatValues, so the animator always runs from the current smallScale to the current
        // bigScale.
        if (scaleAnimator == null) {
            scaleAnimator = ObjectAnimator.ofFloat(this, "currentScale", 0.0f);
        }

        final ObjectAnimator animator = scaleAnimator;
        animator.setFloatValues(smallScale, bigScale);
        return scaleAnimator;
    }

    public final void setScaleAnimator(final ObjectAnimator objectAnimator) {
        scaleAnimator = objectAnimator;
    }

    public final ScaleGestureDetector getScaleDetector() {
        return scaleDetector;
    }

    public final void setScaleDetector(final ScaleGestureDetector scaleGestureDetector) {
        this.scaleDetector = scaleGestureDetector;
    }

    public final ScaleListener getHenScaleListener() {
        return henScaleListener;
    }

    public final void setHenScaleListener(final ScaleListener scaleListener) {
        this.henScaleListener = scaleListener;
    }

}
