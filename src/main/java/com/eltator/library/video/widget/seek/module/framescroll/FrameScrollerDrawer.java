/*
 * Draws a frame-stepping ruler over the seek view and turns drags on it into seeks. handleScroll
 * takes a drag distance and direction and converts pixels to a fractional frame offset at
 * frameSpacing pixels per frame. It snaps and vibrates near whole frames, seeks at 30 frames per
 * second and invalidates the view. draw then renders the short marks in markPositions, the ruler
 * bitmap with ticks laid out around baseOffset and shifted by scrollDelta, a center bar and the
 * close icon. baseOffset, clampedOffset and scrollDelta are the state the two methods share.
 */
package com.eltator.library.video.widget.seek.module.framescroll;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Vibrator;

import com.eltator.library.video.seek.view.R;

import app.core.VideoUtils;
import video.seek.module.BaseSeekModule;
import app.editor.frame.scroll.CanvasRenderer;

import kotlin.collections.CollectionsKt;

import java.util.LinkedList;
import java.util.List;

public final class FrameScrollerDrawer extends BaseSeekModule<FrameScrollerPresenter, FrameScrollerDrawer, FrameScrollerTouche> implements CanvasRenderer {

    /**
     * Pixel distance between neighbouring ticks; dragging one frameSpacing moves one frame.
     */
    public int frameSpacing = VideoUtils.dpToPx(11);

    //frame scroller drawer part
    public float baseOffset;
    /**
     * Upper bound for clampedOffset, in frames.
     */
    public float maxOffset;
    public RectF tickRect = new RectF(0, 0, VideoUtils.dpToPx(1.88f), VideoUtils.dpToPx(7.5f));
    public float frameRatio;
    /**
     * Pixel shift applied to the ticks in draw; reset to 0 whenever baseOffset absorbs the current
     * offset.
     */
    public float scrollDelta;
    public float clampedOffset;
    /**
     * Flag 1 is Paint.ANTI_ALIAS_FLAG.
     */
    public Paint tickPaint = new Paint(1);

    //ruler drawer part
    public final int tickWidth = VideoUtils.dpToPx(1.25f);
    public final int rulerHeight = VideoUtils.dpToPx(10);
    public final Rect tickBounds = new Rect(0, 0, tickWidth, rulerHeight);
    public Bitmap rulerBitmap = BitmapFactory.decodeResource(VideoUtils.sAppContext.getResources(), R.drawable.icon_frame_ruler);
    public Bitmap closeBitmap = BitmapFactory.decodeResource(VideoUtils.sAppContext.getResources(), R.drawable.icon_sticker_close_square);
    /**
     * Only left and top are read, by draw; they put the close icon 8 dp in from the ruler's right
     * edge, centered vertically.
     */
    public final RectF closeBounds = new RectF(rulerBitmap.getWidth() - closeBitmap.getWidth() - VideoUtils.dpToPx(8), rulerBitmap.getHeight() * 0.5f - closeBitmap.getHeight() * 0.5f, closeBitmap.getWidth(), closeBitmap.getHeight());
    public final Rect shortTickBounds = new Rect(0, 0, tickWidth, VideoUtils.dpToPx(6));

    /**
     * X that centers a tickWidth-wide bar on the ruler bitmap.
     */
    public final float rulerCenterX = rulerBitmap.getWidth() * 0.5f - tickWidth * 0.5f;

    public long lastVibrateTime;
    public Vibrator vibrator;

    {
        vibrator = (Vibrator) VideoUtils.sAppContext.getSystemService(Context.VIBRATOR_SERVICE);
    }
    public float scale = 1.0f;
    public float alphaScale = 1.0f;
    public ValueAnimator scaleAnimator;
    public ValueAnimator alphaAnimator;
    public AnimatorSet animatorSet;
    public Paint markPaint = new Paint(1);
    /**
     * X positions of the short marks; handleScroll adds and removes at both ends.
     */
    public List<Integer> markPositions = new LinkedList<>();
    public boolean enabled = true;
    public final RectF touchBounds = new RectF();
    public RectF viewBounds;
    public float centerOffset;
    public RectF rulerBounds;
    public double rightLimit;

    {
        // centerOffset places a tick drawn at delta 0 in the middle of the ruler.
        centerOffset = (viewBounds = new RectF(0, 0, rulerBitmap.getWidth(), rulerBitmap.getHeight())).centerX() - VideoUtils.dpToPx(1.88f) * 0.5f;
        rulerBounds = new RectF(viewBounds);
        rulerBounds.right -= frameSpacing * 2;
        Matrix rulerMatrix = new Matrix();
        // rulerBounds is as tall as viewBounds but 2 * frameSpacing narrower, so the CENTER fit
        // has scale 1 and only shifts it right by frameSpacing, leaving it inset by frameSpacing
        // on both sides; draw clips the ticks to it.
        rulerMatrix.setRectToRect(rulerBounds, viewBounds, Matrix.ScaleToFit.CENTER);
        rulerMatrix.mapRect(rulerBounds);
    }

    public FrameScrollerDrawer() {
    }

    public void handleScroll(float scroll, FrameScrollerTouche.DIRECTION direction) {
        // A call within 300 ms of the last vibration returns at once, with no seek or redraw.
        long diff = System.currentTimeMillis() - lastVibrateTime;
        boolean vibrated = diff > 300;
        if (!vibrated) {
            return;
        }
        try {
            int startOffset = timeline.getStartOffset();
            int maxRight = seekView.getScrollX() + seekView.getMeasuredWidth();
            // At most one element changes at each end per call: drop the last mark past the
            // visible right edge, append one while it stays below rightLimit and inside the view,
            // prepend one while the list starts right of scrollX and scrollX is past startOffset,
            // and drop the first once it lies more than frameSpacing left of scrollX. On an empty
            // list last throws, and the catch lets the seek still run.
            if (CollectionsKt.last(markPositions) > maxRight) {
                CollectionsKt.removeLast(markPositions);
            }
            int last = (int) CollectionsKt.last(markPositions);
            if (last < rightLimit - frameSpacing && last < seekView.getScrollX() + seekView.getMeasuredWidth() - frameSpacing) {
                markPositions.add(last + frameSpacing);
            }
            int first = CollectionsKt.first(markPositions);
            if (first > seekView.getScrollX() && seekView.getScrollX() > startOffset) {
                markPositions.add(0, CollectionsKt.first(markPositions) - frameSpacing);
            }
            if (first < seekView.getScrollX() - frameSpacing) {
                CollectionsKt.removeFirst(markPositions);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.scrollDelta = scroll;
        this.frameRatio = scroll / frameSpacing;
        // Worked, with frameSpacing at 11 px: baseOffset 10 and scroll 27.5 give ratio 2.5 and
        // clampedOffset 12.5, then clamped to the range 0 to maxOffset.
        clampedOffset = baseOffset + frameRatio;
        if (clampedOffset <= 0) {
            clampedOffset = 0;
        }
        if (clampedOffset >= maxOffset) {
            clampedOffset = maxOffset;
        }
        // At 0 with RIGHT or at maxOffset with LEFT, baseOffset takes the clamped value and
        // scrollDelta resets, so the ticks stop drifting past the bound.
        if ((clampedOffset == 0 && direction == FrameScrollerTouche.DIRECTION.RIGHT) || (clampedOffset == maxOffset && direction == FrameScrollerTouche.DIRECTION.LEFT)) {
            baseOffset = clampedOffset;
            scrollDelta = 0;
        }
        if (vibrated) {
            // Within 0.3 frame of a whole frame in the drag direction, the offset snaps to it and
            // becomes the new base: LEFT at 12.75 snaps to 13, RIGHT at 12.2 snaps to 12. An
            // offset already whole, or farther than 0.3 away, seeks without vibrating.
            if (FrameScrollerTouche.DIRECTION.LEFT == direction && (float) Math.ceil(clampedOffset) - clampedOffset <= 0.3) {
                if (Math.ceil(clampedOffset) == clampedOffset) {
                    vibrated = false;
                } else {
                    clampedOffset = (float) Math.ceil(clampedOffset);
                    baseOffset = clampedOffset;
                    scrollDelta = 0;
                }
            } else if (FrameScrollerTouche.DIRECTION.RIGHT == direction && clampedOffset - (float) Math.floor(clampedOffset) <= 0.3) {
                if (Math.floor(clampedOffset) == clampedOffset) {
                    vibrated = false;
                } else {
                    clampedOffset = (float) Math.floor(clampedOffset);
                    baseOffset = clampedOffset;
                    scrollDelta = 0;
                }
            } else {
                vibrated = false;
            }
        }
        if (vibrated) {
            lastVibrateTime = System.currentTimeMillis();
            if (vibrator != null) {
                vibrator.vibrate(15);
            }
        }
        // Frames to microseconds at 30 per second: 45 frames gives 1,500,000 us.
        long us = (long) (clampedOffset * 1000000 / 30);
        seekView.seekToWithListener(us);
        seekView.invalidate();
    }

    @Override
    @SuppressLint({"DrawAllocation"})
    public void draw(Canvas canvas) {
        // Nothing is drawn unless the presenter has frame scrolling on.
        if (!presenter.getFrameScroll()) {
            return;
        }
        canvas.save();
        int index = 0;
        for (Object element : markPositions) {
            int index2 = index + 1;
            if (index >= 0) {
                int it = ((Number) element).intValue();
                canvas.save();
                canvas.translate((float) it - ((float) this.shortTickBounds.right / 2), viewBounds.centerY() - this.shortTickBounds.bottom / 2 + seekView.getScrollY() + (float) rulerHeight);
                // Integer division groups marks into 5 px steps and darkens every fifth group: 125
                // px past startOffset gives 25 % 5 == 0 and the darker color, while 110 gives 22 %
                // 5 == 2 and the lighter one.
                markPaint.setColor(Color.parseColor((it - timeline.getStartOffset()) / 5 % 5 == 0 ? "#CC000000" : "#66000000"));
                markPaint.setAlpha((int) (markPaint.getAlpha() * alphaScale));
                canvas.drawRect(this.shortTickBounds, markPaint);
                canvas.restore();
                index = index2;
            } else {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
        }
        // With the ruler disabled only the marks are drawn, and the outer save is restored before
        // returning.
        if (!enabled) {
            canvas.restore();
            return;
        }
        float rulerStartX = getRulerStartX();
        // The ruler is centered on scrollX + startOffset, one rulerHeight below scrollY, and
        // scaled about the center of rulerBounds.
        canvas.translate(rulerStartX, getRulerY());
        canvas.scale(scale, scale, rulerBounds.centerX(), rulerBounds.centerY());
        canvas.drawBitmap(rulerBitmap, 0, 0, null);
        canvas.clipRect(rulerBounds);
        canvas.save();
        // Shifting by -scrollDelta moves every tick with the drag while they stay laid out around
        // baseOffset.
        canvas.translate(centerOffset - scrollDelta, 0);
        drawTick((long) baseOffset, 0, canvas, DIRECTION.CENTER);
        int i = 0;
        float startTime = baseOffset;
        // Extra ticks cover the side the drag has exposed: base 10 with clampedOffset 7.5 gives
        // leftExtra 3, so up to 7 ticks on the left, and rightExtra is ceil(-2.5) = -2, so up to 2
        // on the right.
        float leftExtra = (float) Math.ceil(startTime - clampedOffset);
        while (true) {
            float it = startTime - 1;
            // The check uses the value before decrementing, so from base 2 ticks 1 and 0 are drawn
            // and frame 0 is the last.
            if (startTime <= 0 || i >= 4 + leftExtra) {
                break;
            }
            startTime = it;
            i++;
            drawTick((long) startTime, i, canvas, DIRECTION.LEFT);
        }
        int index3 = 0;
        float endTime = baseOffset;
        float rightExtra = (float) Math.ceil(clampedOffset - endTime);
        while (true) {
            float it2 = endTime + 1;
            // Stops once a tick at or beyond maxOffset has been drawn.
            if (endTime >= maxOffset || index3 >= 4 + rightExtra) {
                break;
            }
            endTime = it2;
            index3++;
            drawTick((long) endTime, index3, canvas, DIRECTION.RIGHT);
        }
        canvas.restore();
        tickPaint.setColor(Color.parseColor("#CC000000"));
        canvas.save();
        // Dark center bar for the current frame, drawn after the tick layer's save is restored so
        // it does not move with scrollDelta.
        canvas.translate(rulerCenterX, rulerBitmap.getHeight() * 0.5f - rulerHeight * 0.5f);
        canvas.drawRect(tickBounds, tickPaint);
        canvas.restore();
        canvas.restore();
        canvas.save();
        // Same translation and scale as the ruler, so closeBounds is measured from the ruler
        // bitmap's origin.
        canvas.translate(rulerStartX, seekView.getScrollY() + (float) rulerHeight);
        canvas.scale(scale, scale, rulerBounds.centerX(), rulerBounds.centerY());
        canvas.drawBitmap(closeBitmap, closeBounds.left, closeBounds.top, null);
        canvas.restore();
    }

    public final float drawTick(long second, int tickIndex, Canvas canvas, DIRECTION direction) {
        // Every fourth frame gets the darker tick.
        tickPaint.setColor(Color.parseColor(second % 4 == 0 ? "#66000000" : "#33000000"));
        float delta = 0;
        switch (direction) {
            case LEFT:
                delta = -tickIndex * frameSpacing;
                break;
            case CENTER:
                delta = 0f;
                break;
            case RIGHT:
                delta = tickIndex * frameSpacing;
                break;
        }
        canvas.save();
        canvas.translate(delta, viewBounds.centerY() - tickRect.centerY());
        canvas.drawRect(tickRect, tickPaint);
        canvas.restore();
        // Returns the horizontal offset used, in pixels from the center tick.
        return delta;
    }

    public final float getRulerStartX() {
        // Left edge of the ruler bitmap, centered on the timeline start offset within the current
        // scroll position.
        return seekView.getScrollX() + timeline.getStartOffset() - rulerBitmap.getWidth() * 0.5f;
    }

    public final float getRulerY() {
        return seekView.getScrollY() + (float) rulerHeight;
    }

    public final RectF getCloseBounds() {
        // Hit box in seek view coordinates: it starts 16 dp left of the icon's right-aligned
        // position, is 8 dp wider than the icon and spans the ruler's full height. Each call
        // overwrites the same RectF.
        touchBounds.left = getRulerStartX() + rulerBitmap.getWidth() - closeBitmap.getWidth() - VideoUtils.dpToPx(16);
        touchBounds.top = getRulerY();
        touchBounds.right = touchBounds.left + closeBitmap.getWidth() + VideoUtils.dpToPx(8);
        touchBounds.bottom = touchBounds.top + rulerBitmap.getHeight();
        return touchBounds;
    }


    public enum DIRECTION {
        LEFT,
        RIGHT,
        CENTER
    }
}
