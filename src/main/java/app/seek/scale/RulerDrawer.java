/*
 * Draws the timeline ruler: an optional preset label, time labels at a zoom-dependent step with
 * two dots between each pair, and per-frame markers when zoomed in and paused. The step comes from
 * the scale on the shared ScaleModel, and times become positions through the timeline's
 * time-to-seconds mapping plus its zoom level. release() must run first, because it creates the
 * paints and measured widths that draw() and getBottom() read.
 */
package app.seek.scale;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.eltator.library.video.seek.view.R;

import app.core.VideoUtils;
import app.video.keyframe.adjust.TimelineController;
import editor.timeline.clip.layout.TimelineDimens;
import video.seek.module.BaseSeekModule;

public class RulerDrawer extends BaseSeekModule<ScaleModel, RulerDrawer, PinchZoomToucher> implements RulerLayer {
    public Paint textPaint;
    public Paint tickPaint;
    public float tickRadius;
    public float timeLabelWidth;
    public boolean dragging;
    public Paint markerPaint;
    public float markerWidth;
    public float leftPadding;
    public boolean labelVisible;
    public Rect clipRect = new Rect();

    @Override
    public void draw(Canvas canvas) {
        final String text = presenter.text;
        // The label is drawn in a darker color, then the paint is put back to the lighter color
        // that the time labels below reuse.
        if (text != null && labelVisible) {
            textPaint.setColor(Color.parseColor("#cc000000"));
            canvas.drawText(text, seekView.getScrollX() + leftPadding, seekView.getScrollY() + getBottom(), textPaint);
            textPaint.setColor(Color.parseColor("#66000000"));
        }
        int zoomLevel = timeline.getZoomLevel();
        int scalerDividerTop = seekView.getScrollY() + TimelineDimens.scalerDividerTop;
        long c = dataSource.getDuration();
        // While dragging, the ruler runs to 10,000,000 time units instead of the real duration.
        if (dragging) {
            c = 10 * 1000000;
        }
        float left = labelVisible ? TimelineDimens.scalerTimeWidth : 0;
        // The clip leaves out the label column when the label is shown, so ruler marks never draw
        // over it; it is shifted by the scroll offset because drawing happens in scrolled
        // coordinates.
        clipRect.set((int) left,
                0,
                seekView.getMeasuredWidth(),
                seekView.getMeasuredHeight());
        clipRect.offset(seekView.getScrollX(), seekView.getScrollY());
        canvas.save();
        canvas.clipRect(clipRect);
        // Label interval for the current zoom scale
        float pixelsPerSecond;
        // Higher scales pick larger values here, which widen the step between labels.
        if (presenter.scale >= 15) {
            pixelsPerSecond = 600;
        } else if (presenter.scale >= 7.5f) {
            pixelsPerSecond = 300;
        } else if (presenter.scale >= 3.75f) {
            pixelsPerSecond = 150;
        } else if (presenter.scale >= 2) {
            pixelsPerSecond = 75;
        } else if (presenter.scale >= 1.25f) {
            pixelsPerSecond = 45;
        } else if (presenter.scale >= .75f) {
            pixelsPerSecond = 30;
        } else if (presenter.scale >= .325f) {
            pixelsPerSecond = 15;
        } else if (presenter.scale >= .20833334f) {
            pixelsPerSecond = 7.5f;
        } else if (presenter.scale >= .125f) {
            pixelsPerSecond = 5;
        } else if (presenter.scale >= .06666667f) {
            pixelsPerSecond = 2.5f;
        } else if (presenter.scale >= 0.04166666703919569) {
            pixelsPerSecond = 1.5f;
        } else if (presenter.scale >= 0.0250000004346172) {
            pixelsPerSecond = 1;
        } else {
            pixelsPerSecond = .5f;
        }
        // Times in this loop are multiplied by 30 so a step can land on a frame boundary: 7.5
        // gives a step of 15,000,000, which is 500,000 unscaled time units.
        long step = (long) (2e6f * pixelsPerSecond);
        long timeOffset = timeline.secondsToTime(seekView.getScrollX() - zoomLevel - timeLabelWidth / 2) * 30L;
        // The start is rounded down to a whole step and never goes below zero, so labels stay on
        // step multiples while scrolling.
        timeOffset = Math.max(0, (timeOffset / step) * step);
        for ( ; timeOffset <= c * 30; timeOffset += step) {
            float x = (float) (timeline.timeToSeconds(timeOffset / 30) + zoomLevel);
            // Labels whose right half lies left of the visible area are skipped; the first one
            // past the right edge ends the loop.
            if (!(x + timeLabelWidth / 2 < seekView.getScrollX() + left)) {
                if (x > seekView.getScrollX() + seekView.getMeasuredWidth()) {
                    break;
                }
                String label;
                // Times that are not whole seconds get a frame label: with that step, timeOffset
                // 15,000,000 is 500,000 unscaled, not a multiple of 1,000,000, so it prints "15f";
                // 30,000,000 is exactly 1,000,000 and is formatted as a time.
                if (timeOffset / 30 % 1000000 != 0) {
                    label = String.format("%df", timeOffset / 1000000 % 30);
                } else {
                    label = VideoUtils.formatTime(timeOffset / 30);
                }
                canvas.drawText(label, x - textPaint.measureText(label) / 2, scalerDividerTop + textPaint.getTextSize(), textPaint);
            }
            // Two dots between consecutive labels
            float tickX = (float) (timeline.timeToSeconds(step / 30 / 3) + x);
            if (!(tickX + tickRadius < seekView.getScrollX() + left)) {
                if (tickX > seekView.getScrollX() + seekView.getMeasuredWidth()) {
                    break;
                }
                if (step / 30 / 3f + timeOffset / 30 <= c) {
                    canvas.drawCircle(tickX, scalerDividerTop + textPaint.getTextSize() / 2, tickRadius, tickPaint);
                }
            }
            tickX += timeline.timeToSeconds(step / 30 / 3);
            if (!(tickX + tickRadius < seekView.getScrollX() + left)) {
                if (tickX > seekView.getScrollX() + seekView.getMeasuredWidth()) {
                    break;
                }
                if (step / 30 * 2 / 3f + timeOffset / 30 <= c) {
                    canvas.drawCircle(tickX, scalerDividerTop + textPaint.getTextSize() / 2, tickRadius, tickPaint);
                }
            }
        }
        canvas.restore();
        // Per-frame markers when zoomed in far enough
        if (!(dataSource.getZoomScale() > .125) && ((TimelineController) touchState).paused) {
            long startX;
            // Frame indexes cover the visible span, starting no lower than zero and ending at the
            // last whole frame of c.
            startX = timeline.secondsToTime(seekView.getScrollX() - zoomLevel - timeLabelWidth / 2) / (1000000 / 30);
            long endX = timeline.secondsToTime(seekView.getScrollX()
                    - zoomLevel + seekView.getMeasuredWidth()) / (1000000 / 30);
            long maxFrames = c / (1000000 / 30);
            for (long frameIndex = Math.max(0L, startX); frameIndex <= endX && frameIndex <= maxFrames; frameIndex++) {
                double x = timeline.timeToSeconds(frameIndex * 1000000 / 30) + zoomLevel;
                // Every fifth frame is drawn darker.
                markerPaint.setColor(Color.parseColor(frameIndex % 5 == 0 ? "#CC000000" : "#66000000"));
                canvas.drawText("I", (float) (x - markerWidth / 2), scalerDividerTop + textPaint.getTextSize() * 2, markerPaint);
            }
        }
    }

    @Override
    public void release() {
        // Builds all paints and measured sizes; timeLabelWidth, the width of "00:00", is used to
        // center labels and to skip those off screen.
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(VideoUtils.dpToPxWithContext(context, 8));
        textPaint.setColor(Color.parseColor("#66000000"));
        timeLabelWidth = textPaint.measureText("00:00");
        tickPaint = new Paint();
        tickPaint.setAntiAlias(true);
        tickPaint.setColor(Color.parseColor("#33000000"));
        tickPaint.setStyle(Paint.Style.FILL);
        tickRadius = VideoUtils.dpToPxWithContext(context, 1.5f);
        markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        markerPaint.setTextSize(VideoUtils.dpToPxWithContext(context, 4));
        markerPaint.setTypeface(Typeface.DEFAULT_BOLD);
        markerWidth = markerPaint.measureText("I");
        leftPadding = context.getResources().getDimension(R.dimen.dp_20);
    }

    @Override
    public void setDragging(boolean dragging) {
        this.dragging = dragging;
        // Both setters redraw so the change shows at once.
        seekView.invalidateForAnim();
    }

    @Override
    public int getBottom() {
        // The text size in pixels, which is also the baseline of the preset label.
        return (int) textPaint.getTextSize();
    }

    @Override
    public void setLabelVisible(boolean labelVisible) {
        this.labelVisible = labelVisible;
        seekView.invalidateForAnim();
    }
}
