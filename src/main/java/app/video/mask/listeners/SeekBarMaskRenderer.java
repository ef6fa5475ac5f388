/*
 * Draws a mask-recognition coverage line over a MaskSeekBar. A CompleteOvalDrawer drives the
 * animation and calls drawSegments with a progress value that fades both paints. drawSegments
 * reads the recognized-page cache for the track's selected feature and maps the thumb drawer's
 * start and end onto page indices. It draws a single line when every page in that range is
 * present; otherwise it draws the active line with inactive per-page segments on top.
 * ResetMaskRunnable clears pendingTask and forceDraw from outside.
 */
package app.video.mask.listeners;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.eltator.library.recognize.bean.map.feature.FeatureEnum;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.video.mask.MaskSeekBar;

import app.core.VideoUtils;
import recognize.mask.RecognizeTrack;
import recognize.mask.map.RecognizedMap;
import app.cache.pages.LockedPageCache;
import app.seek.recognize.track.CompleteOvalDrawer;

import java.util.Objects;

public class SeekBarMaskRenderer {

    /**
     * Connects the oval drawer to this renderer: overlay drawing goes to drawSegments, background
     * drawing does nothing, and invalidation redraws the seek bar.
     */
    public final CompleteOvalDrawer.OvalCallback drawCallback = new CompleteOvalDrawer.OvalCallback() {
        @Override
        public void drawOverlay(Canvas canvas, float animProgress) {
            SeekBarMaskRenderer.this.drawSegments(canvas, animProgress);
        }

        @Override
        public void drawBackground(Canvas canvas) { }

        @Override
        public void invalidate() {
            SeekBarMaskRenderer.this.seekBar.invalidate();
        }
    };

    /**
     * Vertical position of the line, taken from the clip-height dimension at construction.
     */
    public int lineY;

    public CompleteOvalDrawer segmentDrawer;
    public boolean visible = true;

    public RecognizeTrack recognizeItem;

    public Runnable pendingTask;

    public MaskThumbDrawer trackingDrawer;
    /**
     * Page index subtracted from each page before the page is converted to an x position.
     */
    public int startIndex = 0;

    public MaskSeekBar seekBar;

    public Paint activePaint;

    public Paint inactivePaint;

    public boolean isAnimating = false;
    /**
     * When true, a fully covered range is still drawn even while no animation is running.
     */
    public boolean forceDraw = false;

    public final void drawSegments(Canvas canvas, float progress) {
        try {
            // Progress from 0 to 1 maps to alpha 0 to 255; for example, 0.5 gives 127. The finally
            // block restores 255 on both paints on every exit path.
            int alpha = (int) (progress * 255);
            this.inactivePaint.setAlpha(alpha);
            this.activePaint.setAlpha(alpha);
            
            RecognizedMap recognizeMap = this.recognizeItem.getRecognizedMap();
            // With no recognized map nothing is drawn, but the finally block still resets alpha.
            if (recognizeMap == null) return;

            LockedPageCache recognizeCache;
            FeatureEnum feature = this.recognizeItem.getSelectFeature();
            int featureIdx = feature.ordinal();

            // Ordinal 1 reads the human entry and ordinal 3 the head entry. Any other selected
            // feature throws IllegalArgumentException, which propagates to the caller after alpha
            // is reset.
            if (featureIdx == 1) {
                recognizeCache = recognizeMap.getHumanEntry();
            } else if (featureIdx == 3) {
                recognizeCache = recognizeMap.getHeadEntry();
            } else {
                throw new IllegalArgumentException();
            }

            MaskThumbDrawer thumbDrawer = this.trackingDrawer;
            long origStart = thumbDrawer.startMs;
            long origEnd = thumbDrawer.endMs;

            // Integer division gives 33333. Dividing a time by it yields a page index; for
            // example, start 0 plus startMs 100000 gives page 3.
            long frame = 1000000L / 30;
            int recognizeStart = (int) ((this.recognizeItem.getStart() + origStart) / frame);
            int recognizeEnd = (int) ((this.recognizeItem.getStart() + origEnd) / frame);
            // Each x position is the seek bar's left offset plus time times getPerMSec; startMs
            // and endMs are scaled without adding the track start.
            float lineStartX = this.seekBar.getLeftOffset() + origStart * this.seekBar.getPerMSec();
            float lineEndX = this.seekBar.getLeftOffset() + origEnd * this.seekBar.getPerMSec();
            // The stroke is centered on the line, so shifting by half its width puts the line's
            // top edge at lineY.
            float drawLineY = this.lineY + activePaint.getStrokeWidth() / 2f;
            Objects.requireNonNull(recognizeCache);
            boolean totalCovered;
            try {
                // The read lock covers only the page count, so pages may change between this check
                // and the per-page walk below.
                recognizeCache.readLock.lock();
                // The ratio is present pages over pages in the inclusive range. For example, pages
                // 3 to 6 with all 4 present gives 4/4 = 1.0, which counts as fully covered.
                totalCovered = recognizeCache.cache.pages.subSet(recognizeStart, true, recognizeEnd, true).size() * 1.0f
                        / (recognizeEnd - recognizeStart + 1) >= 1.0f;
            } finally {
                recognizeCache.readLock.unlock();
            }
            if (totalCovered) {
                // A fully covered range draws one inactive-paint line, and only while the oval
                // animation runs or forceDraw is set; otherwise it draws nothing.
                if (segmentDrawer.isAnimating() || this.forceDraw) {
                    canvas.drawLine(lineStartX, drawLineY, lineEndX, drawLineY, inactivePaint);
                }
                return;
            }

            // For partial coverage, the active line spans the whole window, then each present page
            // paints its own inactive segment over it.
            canvas.drawLine(lineStartX, drawLineY, lineEndX, drawLineY, activePaint);
            Integer page = recognizeCache.ceilingPage(recognizeStart, false, false);

            while (page != null && page <= recognizeEnd) {
                // Each segment is one frame-width long. For example, page 10 with startIndex 4
                // starts at offset + 6*33333*perMSec and ends 33333*perMSec later.
                int startFrame = page - this.startIndex;
                float lineStartX2 = this.seekBar.getLeftOffset() + startFrame * frame * this.seekBar.getPerMSec();
                float lineEndX2 = this.seekBar.getLeftOffset()
                        + (startFrame + 1) * frame * this.seekBar.getPerMSec();
                canvas.drawLine(lineStartX2, drawLineY, lineEndX2, drawLineY, inactivePaint);

                // The walk stops when there is no further page or the next page is past
                // recognizeEnd.
                page = recognizeCache.higherPage(page, false, false);

                if (page != null && page > recognizeEnd) {
                    break;
                }
            }
        } finally {
            this.inactivePaint.setAlpha(255);
            this.activePaint.setAlpha(255);
        }
    }

    /**
     * The two paints differ only in color; they share stroke width and style so the segments lie
     * exactly on the base line.
     */
    public SeekBarMaskRenderer(MaskSeekBar seekBar, MaskThumbDrawer drawer) {
        this.seekBar = seekBar;
        this.trackingDrawer = drawer;
        
        Resources resources = VideoUtils.appContext.getResources();
        this.lineY = resources.getDimensionPixelOffset(R.dimen.timeline_clip_height);
        this.segmentDrawer = new CompleteOvalDrawer(seekBar, drawCallback);
        this.activePaint = new Paint();
        this.activePaint.setAntiAlias(true);
        this.activePaint.setStrokeWidth((float) resources.getDimensionPixelOffset(R.dimen.track_stroke_width_3));
        this.activePaint.setStyle(Paint.Style.STROKE);
        this.activePaint.setColor(resources.getColor(R.color.mask_seek_bar_mask_square_bg));
        
        this.inactivePaint = new Paint();
        this.inactivePaint.setAntiAlias(true);
        this.inactivePaint.setStrokeWidth((float) resources.getDimensionPixelOffset(R.dimen.track_stroke_width_3));
        this.inactivePaint.setStyle(Paint.Style.STROKE);
        this.inactivePaint.setColor(resources.getColor(R.color.mask_seek_bar_transform_bg));
    }
}
