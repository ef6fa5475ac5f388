/*
 * Draws a recognition progress track under a seek timeline and lets it expand and shrink with an
 * animation. release builds the paints, sizes and the bitmap pool that draw, drawRanges and the
 * animation helpers all rely on, so it has to run before the first draw. draw either hands off to
 * the oval drawer while that is animating, or calls drawRanges and then places a progress label
 * and warning icon. drawRanges builds one-pixel-per-frame bitmaps off screen and stretches them
 * across the line. animateExpand changes the stroke widths and text scale together, and these feed
 * the next draw.
 */
package app.seek.recognize.track;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.Pair;
import android.view.animation.DecelerateInterpolator;

import androidx.core.content.ContextCompat;

import com.eltator.library.recognize.bean.map.feature.FeatureEnum;
import com.eltator.library.recognize.bean.range.ICategoryRange;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.seek.view.R;
import com.eltator.library.video.widget.seek.module.thumbnail.normal.DrawerMode;

import recognize.mask.RecognizeTrack;
import recognize.mask.map.RecognizedMap;
import editor.timeline.clip.layout.TimelineDimens;
import video.seek.module.BaseSeekModule;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ConcurrentSkipListMap;

/**
 * Plugs into the seek view as a module and uses the presenter, dataSource, timeline, seekView and
 * toucher that the base class supplies.
 */
public class RecognizeSeekRenderer extends BaseSeekModule<MaskRangeController, RecognizeSeekRenderer, MaskRangeToucher>
        implements OverlayLayer
{

    public final Paint textPaint     = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Set inside drawRanges while expanded, from the selected feature of the last track that
     * passes the target filter. draw reads it to decide whether to show the label and icon.
     */
    public       boolean hasChromaRange = false;
    public final Rect    markerRect  = new Rect();

    /**
     * All pixel sizes below are loaded in release from dimension resources.
     */
    public int markerSize;
    public int markerPaddingStart;
    public int markerOffset;
    public int normalStrokeWidth;
    public int expandedStrokeWidth;

    public final Rect       textBounds    = new Rect();
    public final Matrix     scaleMatrix   = new Matrix();
    public final RectF      scaledRect    = new RectF();

    /**
     * Becomes true as soon as an expand animation starts, and false only when a collapse animation
     * ends or is cancelled.
     */
    public       boolean      expanded = false;
    public       AnimatorSet  expandAnimator  = null;
    /**
     * Runs from 0 (collapsed) to 1 (expanded). It scales the label text size and the warning icon.
     */
    public       float        textScale       = 0;
    public       String       progressText;
    public Drawable   warningIcon;
    /**
     * Pixel x of the right end of the label area. draw recomputes it on every pass that has
     * ranges.
     */
    public int        timelineX        = 0;

    public Paint completePaint;
    public Paint notRecognizedPaint;
    public Paint dimPaint;
    public Paint selectedPaint;
    public Paint rangePaint;
    public Paint maskPaint;
    public RectF  tempRect;
    /**
     * Holds spare ALPHA_8 bitmaps for the fuzz pass in drawRanges. They all match the width of
     * rangeBitmap, so the pool is emptied whenever that width changes.
     */
    public LinkedList<Bitmap> bitmapPool;
    /**
     * Each of these three bitmaps is frameCount pixels wide and 1 pixel tall, with one column per
     * frame, and they are stretched to the line width when drawn.
     */
    public Bitmap             maskBitmap;
    public Bitmap             rangeBitmap;
    public Bitmap             recognizeBitmap;

    @Override
    public void release() {
        // Does initialisation rather than teardown: every paint, size and pool used by draw is
        // created here, so drawing before this runs would fail on null paints.
        final Resources resources = context.getResources();

        normalStrokeWidth = resources.getDimensionPixelOffset(R.dimen.dp_2);
        expandedStrokeWidth = resources.getDimensionPixelOffset(R.dimen.dp_10);

        markerSize      = resources.getDimensionPixelOffset(R.dimen.dp_10);
        markerPaddingStart = resources.getDimensionPixelOffset(R.dimen.dp_5);
        markerOffset = resources.getDimensionPixelOffset(R.dimen.dp_5);

        // Stroke paints read expanded at the moment they are created, so their first width matches
        // the current state.
        completePaint = createStrokePaint();
        completePaint.setColor(resources.getColor(R.color.recoline_complete));

        notRecognizedPaint = createStrokePaint();
        notRecognizedPaint.setColor(resources.getColor(R.color.recoline_have_not_recognized));

        dimPaint = createStrokePaint();

        // By standard ColorMatrix rules this replaces RGB with the constants in the last column
        // and keeps the source alpha, so bitmaps drawn through it take one colour shaped by their
        // alpha.
        dimPaint.setColorFilter(new ColorMatrixColorFilter(new float[]{
                0, 0, 0, 0, 255,
                0, 0, 0, 0, 204,
                0, 0, 0, 0, 0,
                0, 0, 0, 1, 0,
        }
        ));

        selectedPaint = createStrokePaint();

        // RGB become constants and alpha becomes 255 minus source alpha. Recognised frames in
        // recognizeBitmap (opaque) therefore turn transparent in maskBitmap, and unrecognised
        // frames turn opaque.
        selectedPaint.setColorFilter(new ColorMatrixColorFilter(new float[]{
                0, 0, 0, 0, 255,
                0, 0, 0, 0, 255,
                0, 0, 0, 0, 255,
                0, 0, 0, -1, 255,
        }
        ));

        tempRect = new RectF();

        rangePaint = new Paint();
        rangePaint.setColor(Color.BLACK);

        maskPaint = new Paint();
        // Filtering is off so that stretching a 1-pixel-per-frame bitmap keeps sharp frame edges.
        // MULTIPLY intersects the fuzz bitmap with rangeBitmap.
        maskPaint.setFilterBitmap(false);
        maskPaint.setXfermode(new PorterDuffXfermode(Mode.MULTIPLY));

        bitmapPool = new LinkedList<>();

        drawer2 = new CompleteOvalDrawer(seekView, drawerCallback);
        warningIcon = ContextCompat.getDrawable(context, R.drawable.ic_warning);
        progressText = resources.getString(R.string.reco_progress);
        // The label starts at full size. setTextScale later sizes it to expandedStrokeWidth times
        // textScale.
        textPaint.setTextSize(expandedStrokeWidth);
        textPaint.setColor(resources.getColor(R.color.c66000000));
    }

    @Override
    public void draw(Canvas canvas) {
        // While the completion oval is animating it takes over the whole track; its callback
        // redraws the ranges itself.
        if (drawer2.isAnimating()) {
            drawer2.drawCompleteOval(canvas, getTrackY());
            return;
        }

        List<Clip> targetClips = presenter.getClips();
        Collection<RecognizeTrack> tracks = presenter.items;
        boolean hasRanges = false;
        // Ranges are looked for only when the track is expanded or recognition is running;
        // otherwise the toucher is disabled at the end.
        if (tracks != null && (expanded
                || presenter.presenter.recognizing)) {
            long duration = presenter.dataSource.getDuration();
            // Integer division, so a duration below 33333 gives 0 frames and nothing is drawn.
            int frameCount = (int) (duration / 33333);
            if (frameCount > 0) {
                // The labelled break stops at the first target track whose category ranges hold
                // any non-empty ranges map.
                outer:
                for (RecognizeTrack track : tracks) {
                    if (targetClips != null && !targetClips.contains(track)) {
                        continue;
                    }
                    for (ICategoryRange categoryRange : track.getRecognizeCategoryRanges().values()) {
                        if (!categoryRange.getRangesMap().isEmpty()) {
                            hasRanges = true;
                            break outer;
                        }
                    }
                }
            }
        }

        if (hasRanges) {
            drawRanges(canvas, tracks, targetClips);

            // With no target list, the selected clips decide where the label goes.
            if (targetClips == null) {
                targetClips = dataSource.getSelectedClips();
            }
            if (targetClips == null) {
                timelineX = timeline.getStartOffset();
            } else {
                // When there are several target clips, the last RecognizeTrack in the list decides
                // timelineX.
                for (Clip clip : targetClips) {
                    if (clip instanceof RecognizeTrack) {
                        RecognizeTrack track = (RecognizeTrack) clip;
                        // Finds the earliest category range start and turns it into global time,
                        // clamped so it never lies before the clip's in point. If there are no
                        // categories, minStart stays Long.MAX_VALUE before conversion.
                        long minStart = Long.MAX_VALUE;
                        for (ICategoryRange categoryRange : track.getRecognizeCategoryRanges().values()) {
                            minStart = Math.min(minStart, categoryRange.getStartTimeStamp());
                        }
                        long global = Math.max(clip.getInPoint(), clip.convertGlobalTimeStamp(
                                minStart));
                        timelineX = timeline.getStartOffset() + (int) timeline.timeToSeconds(global);
                    }
                }
            }
            // Returning here leaves toucher.enabled as it was after the previous draw.
            if (timelineX <= timeline.getClipCount()) {
                return;
            }
            if (expanded && hasChromaRange) {
                String text = progressText;
                Rect textBounds = this.textBounds;//获取文字的宽高矩形
                textPaint.getTextBounds(text, 0, text.length(), textBounds);
                // Puts the text box so its right edge sits markerOffset to the left of timelineX
                // and its top on the track line.
                textBounds.offsetTo(Math.round(timelineX - markerOffset -
                        this.textBounds.width()), getTrackY());
                float x = textBounds.left;
                float y = this.textBounds.exactCenterY();

                // Moves y from the box centre to a baseline that centres the glyphs. For example,
                // with ascent -20 and descent 5, y moves (25 / 2) - 5 = 7.5 px down.
                y += (textPaint.descent() - textPaint.ascent()) / 2F - textPaint.descent();
                canvas.drawText(progressText, x, y, textPaint);
                computeMarkerBounds(markerRect);
                scaledRect.set(markerRect);
                // Scales the icon about its top-right corner, so during the animation it grows and
                // shrinks toward the text. At scale 0.5 a 20 px icon becomes 10 px and keeps its
                // right and top edges.
                if (textScale != 1) {
                    scaleMatrix.reset();
                    scaleMatrix.setScale(textScale, textScale, markerRect.right, markerRect.top);
                    scaleMatrix.mapRect(scaledRect);
                    markerRect.set(
                            Math.round(scaledRect.left),
                            Math.round(scaledRect.top),
                            Math.round(scaledRect.right),
                            Math.round(scaledRect.bottom));
                }
                warningIcon.setBounds(markerRect);
                warningIcon.draw(canvas);

                // The toucher accepts touches only on frames where the warning icon was actually
                // drawn.
                toucher.enabled = true;
                return;
            }
        }
        toucher.enabled = false;
    }

    @Override
    public int getBottom() {
        // Track top plus the current stroke width, so the bottom edge moves as the stroke
        // animates.
        float y = timeline.getFrameCount()
                + TimelineDimens.scalerDividerOffset
                + completePaint.getStrokeWidth();
        return (int) y;
    }

    @Override
    public void setExpanded(boolean expanded) {
    }

    // ==================================== stroke-begin =========================================
    public CompleteOvalDrawer drawer2;

    /**
     * The oval drawer calls back into this renderer. drawOverlay redraws the full range strip on
     * every animation frame and ignores progress, and invalidate requests an animation redraw.
     */
    public final CompleteOvalDrawer.OvalCallback drawerCallback = new CompleteOvalDrawer.OvalCallback() {

        @Override
        public void drawBackground(Canvas canvas) {

        }

        @Override
        public void drawOverlay(Canvas canvas, float progress) {
            List<Clip> targetClips = presenter.getClips();
            Collection<RecognizeTrack> tracks = presenter.items;
            drawRanges(canvas, tracks, targetClips);
        }

        @Override
        public void invalidate() {
            seekView.invalidateForAnim();
        }
    };

    /**
     * Works in three passes. First it fills recognizeBitmap per frame with recognised segments.
     * Then it draws complete masks and fills rangeBitmap. Then it draws fuzz masks per range. The
     * save and translate are undone on both exit paths.
     */
    public final void drawRanges(
            Canvas canvas, Collection<RecognizeTrack> tracks, List<Clip> targetClips) {
        canvas.save();
        float y = getTrackY();
        final float halfStrokeWidth = completePaint.getStrokeWidth() / 2;
        // The line is drawn at half the stroke width below the track top, so the stroke's upper
        // edge lines up with y.
        float lineY = y + halfStrokeWidth;

        long duration = presenter.dataSource.getDuration();
        int frameCount = (int) (duration / 33333);
        if (frameCount <= 0) {
            canvas.restore();
            return;
        }

        // From here on, x = 0 is the start of the timeline content.
        canvas.translate(timeline.getStartOffset(), 0);

        // The line covers whole frames only. For example, a duration of 100000 gives 3 frames, and
        // the line spans the time of 99999.
        float lineWidth = (float) timeline.timeToSeconds(frameCount * 33333L);

        // This line is drawn first as the base layer, and the masks drawn later cover parts of it.
        canvas.drawLine(0, lineY, lineWidth, lineY, notRecognizedPaint);

        // Bitmaps are reused while the frame count stays the same. When it changes, all three are
        // rebuilt, and the pool is cleared because its bitmaps have the old width.
        if (recognizeBitmap == null || recognizeBitmap.getWidth() != frameCount) {
            recognizeBitmap = Bitmap.createBitmap(frameCount, 1, Config.ALPHA_8);
            maskBitmap = Bitmap.createBitmap(frameCount, 1, Config.ARGB_8888);
            rangeBitmap = Bitmap.createBitmap(frameCount, 1, Config.ARGB_8888);
            bitmapPool.clear();
        }

        ArrayList<Pair<RecognizeTrack, FrameRange>> drawnRanges = new ArrayList<>();

        Canvas recognizeCanvas = new Canvas(recognizeBitmap);

        Canvas maskCanvas = new Canvas(maskBitmap);
        // Both bitmaps are cleared each call, because their contents from the previous call are
        // still there.
        recognizeCanvas.drawColor(Color.TRANSPARENT, Mode.CLEAR);
        maskCanvas.drawColor(Color.TRANSPARENT, Mode.CLEAR);
        for (RecognizeTrack track : tracks) {
            if (targetClips != null && !targetClips.contains(track)) {
                continue;
            }
            // hasChromaRange is overwritten for each track, so after the loop it holds the value
            // for the last track that reached this point.
            if (expanded) {
                hasChromaRange = track.getSelectFeature() != FeatureEnum.CHROMA
                        && track.getSelectFeature() != FeatureEnum.ORIGIN;
            }
            // In REPLACING mode, only the currently selected clip adds ranges or recognised
            // segments.
            if (timeline.getDrawerMode() == DrawerMode.REPLACING &&
                    track != dataSource.getSelectedClip()) {
                continue;
            }
            RecognizedMap recognizedMap = track.getRecognizedMap();
            if (recognizedMap == null) {
                continue;
            }

            String id = track.getId();
            // Range lookup is two-level: by recognized map, then by track id. A miss at either
            // level means no complete or fuzz strip for this track, but its recognised segments
            // are still drawn.
            Map<String, FrameRange> rangesById = presenter.rangeMaps.get(recognizedMap);
            FrameRange range;
            if (rangesById != null) {
                range = rangesById.get(id);
            } else {
                range = null;
            }
            if (range != null) {
                drawnRanges.add(new Pair<>(track, range));
            }

            long inPoint = track.getInPoint();
            long start = track.getStart();
            double speed = track.getSpeed();
            recognizeCanvas.save();
            // The translate is applied before the scale, so a frame offset f inside the track
            // lands at inPoint / 33333 + f / speed. For example, with inPoint 333330 and speed 2,
            // offset 20 maps to pixel 20.
            recognizeCanvas.translate(inPoint / 33333f, 0);
            recognizeCanvas.scale(1f / (float) speed, 1f);
            ConcurrentSkipListMap<Long, Map<FeatureEnum, String>> rangesMap = track.getAllRangesMap();
            // Each key begins a segment that ends at the next key or, for the last key, at the
            // track end. Segments tagged ORIGIN are left unpainted.
            for (Entry<Long, Map<FeatureEnum, String>> entry : rangesMap.entrySet()) {
                Map<FeatureEnum, String> rangeMap = entry.getValue();
                if (rangeMap.containsKey(FeatureEnum.ORIGIN)) {
                    continue;
                }
                long startKey = entry.getKey();
                Long endKey = rangesMap.higherKey(startKey);
                endKey = endKey == null ? track.getEnd() : endKey;
                if (start > endKey) {
                    continue;
                }
                // Clips the segment to the track's start and end and converts it to frames
                // relative to start. Segments that end before start, or that get reversed by the
                // clipping, are skipped.
                long rangeStart = Math.max(start, startKey);
                long rangeEnd = Math.min(track.getEnd(), endKey);
                float drawingStartTime = (rangeStart - start) / 33333f;
                float drawingEndTime = (rangeEnd - start) / 33333f;
                if (drawingStartTime > drawingEndTime) {
                    continue;
                }
                recognizeCanvas.drawRect(drawingStartTime, 0, drawingEndTime, 1, rangePaint);
            }
            recognizeCanvas.restore();
        }
        // complete
        maskCanvas.drawBitmap(recognizeBitmap, 0, 0, selectedPaint);
        Canvas rangeCanvas = new Canvas(rangeBitmap);
        rangeCanvas.drawColor(Color.TRANSPARENT, Mode.CLEAR);
        // drawnRanges already holds only target tracks, so this check never skips anything here.
        for (Pair<RecognizeTrack, FrameRange> pair : drawnRanges) {
            if (targetClips != null && !targetClips.contains(pair.first)) {
                continue;
            }
            final RecognizeTrack track = pair.first;
            FrameRange frameRange = pair.second;

            long inPoint = track.getInPoint();
            long outPoint = track.getOutPoint();
            // For video ranges that are not selector touchers, the strip starts later by the
            // range's start offset converted to timeline time through speed.
            if (track.isVideo() && !(frameRange instanceof SelectorRangeToucher)) {
                inPoint += (frameRange.startTime - track.getStart()) / track.getSpeed();
            }
            // Rounds to the nearest frame. For example, an inPoint of 50000 gives 1.5, which
            // rounds to frame 2.
            int frameStart = Math.round(1f * inPoint / 33333);
            int frameEnd = Math.round(1f * outPoint / 33333);

            float rangeStartX = (float) timeline.timeToSeconds((long) frameStart * 33333);
            float rangeEndX = (float) timeline.timeToSeconds((long) frameEnd * 33333);

            if (!frameRange.isEmpty) {
                // The same complete mask is drawn twice: in pixels on screen with completePaint,
                // and in frame units into rangeBitmap for the multiply step.
                tempRect.set(rangeStartX, y, rangeEndX, y + completePaint.getStrokeWidth());
                pair.second.completeMask.drawStrip(canvas, pair.second.getBounds(), tempRect, completePaint);
                tempRect.set(frameStart, 0, frameEnd, 1);
                pair.second.completeMask.drawStrip(rangeCanvas, pair.second.getBounds(), tempRect, rangePaint);
            }
        }
        // fuzzes
        LinkedList<Bitmap> freeList = new LinkedList<>();
        for (Pair<RecognizeTrack, FrameRange> pair : drawnRanges) {
            if (targetClips != null && !targetClips.contains(pair.first)) {
                continue;
            }
            // Takes a pooled bitmap or makes a new one. All of them match rangeBitmap's size, and
            // each is cleared before use.
            Bitmap fuzzBitmap = bitmapPool.poll();
            if (fuzzBitmap == null) {
                fuzzBitmap = Bitmap.createBitmap(rangeBitmap.getWidth(), rangeBitmap.getHeight(), Config.ALPHA_8);
            }
            Canvas fuzzBitmapCanvas = new Canvas(fuzzBitmap);

            final RecognizeTrack track = pair.first;
            FrameRange frameRange = pair.second;

            long inPoint = track.getInPoint();
            long outPoint = track.getOutPoint();
            if (track.isVideo() && !(frameRange instanceof SelectorRangeToucher)) {
                inPoint += (frameRange.startTime - track.getStart()) / track.getSpeed();
            }
            int frameStart = Math.round(1f * inPoint / 33333);
            int frameEnd = Math.round(1f * outPoint / 33333);

            float rangeStartX = (float) timeline.timeToSeconds((long) frameStart * 33333);
            float rangeEndX = (float) timeline.timeToSeconds((long) frameEnd * 33333);

            tempRect.set(frameStart, 0, frameEnd, 1);
            fuzzBitmapCanvas.drawColor(Color.TRANSPARENT, Mode.CLEAR);
            if (!frameRange.isEmpty) {
                pair.second.overlayMask.drawStrip(fuzzBitmapCanvas, pair.second.getBounds(), tempRect, null);
            }
            // 1. 叠加上完整偏移
            fuzzBitmapCanvas.drawBitmap(rangeBitmap, 0, 0, maskPaint);

            // 2. 模糊
            tempRect.set(rangeStartX, y, rangeEndX, y + dimPaint.getStrokeWidth());
            if (!frameRange.isEmpty) {
                pair.second.impreciseMask.drawStrip(canvas, pair.second.getBounds(), tempRect, dimPaint);
            }

            tempRect.set(0, y, lineWidth, y + selectedPaint.getStrokeWidth());
            // Stretches the frame-wide fuzz bitmap over the full line. With filtering off in
            // dimPaint, each frame stays a hard-edged block.
            canvas.drawBitmap(fuzzBitmap, null, tempRect, dimPaint);

            freeList.push(fuzzBitmap);
        }
        // The bitmaps used in this pass become the next pool. Old pooled bitmaps beyond that count
        // are dropped.
        bitmapPool = freeList;

        tempRect.set(0, y, lineWidth, y + selectedPaint.getStrokeWidth());

        // Drawn last, so unrecognised frames are covered on top of all strips.
        canvas.drawBitmap(maskBitmap, null, tempRect, null);

        canvas.restore();
    }

    // ==================================== stroke-end =========================================

    // ==================================== animator-begin =========================================
    public void animateExpand(final boolean expand) {
        // Cancelling fires onAnimationCancel, so the previous animation first snaps to its own
        // final values.
        if (expandAnimator != null && expandAnimator.isRunning()) {
            expandAnimator.cancel();
        }
        int start, finished;

        if (expand) {
            start = normalStrokeWidth;
            finished = expandedStrokeWidth;
        } else {
            start = expandedStrokeWidth;
            finished = normalStrokeWidth;
        }

        // Stroke width and text scale are animated together over 150 ms. The update listeners
        // receive this renderer.
        ValueAnimator animator = ValueAnimator.ofInt(start, finished);

        animator.addUpdateListener(new IntValueUpdateListener(this));

        final float fromScale = expand ? 0 : 1f;
        final float toScale = expand ? 1f : 0;
        // Final values are captured so that finish can apply them exactly, even after a cancel
        // mid-way.
        final int finalWidth = finished;
        final float finalScale = toScale;

        ValueAnimator scaleAnimator = ValueAnimator.ofFloat(fromScale, toScale);
        scaleAnimator.addUpdateListener(new FloatValueUpdateListener(this));

        expandAnimator = new AnimatorSet();
        expandAnimator.playTogether(animator, scaleAnimator);
        expandAnimator.setDuration(150);
        expandAnimator.setInterpolator(new DecelerateInterpolator());
        expandAnimator.addListener(new AnimatorListenerAdapter() {

            public final void finish() {
                // On collapse, the target id and normal colours are restored only once the
                // animation is over, so the wide colours stay visible while it shrinks.
                if (!expand) {
                    presenter.targetId = null;
                    updateColors(false);
                }
                setStrokeWidths(finalWidth, false);
                setTextScale(finalScale, false);
                expanded = expand;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                finish();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                finish();
            }
        });

        // On expand, the state and wide colours switch at once, so the first animated frame is
        // already drawn as expanded.
        if (expand) {
            expanded = expand;
            updateColors(true);
        }

        expandAnimator.start();
    }

    /**
     * 计算警告图标边框
     *
     * @param rect 图标边框
     */
    public void computeMarkerBounds(Rect rect) {

        // Places the icon to the left of the label, separated by markerPaddingStart. Its top sits
        // on the track line.
        int left = Math.round(timelineX - markerOffset - textBounds.width() - markerPaddingStart - markerSize);
        int y = getTrackY();
        rect.set(left, y, left + markerSize, y + markerSize);
    }

    // 轨道线
    public final Paint createStrokePaint() {
        // Anti-aliasing and filtering are off to keep frame-aligned edges sharp.
        Paint paint = new Paint();
        paint.setFilterBitmap(false);
        paint.setAntiAlias(false);
        paint.setStrokeWidth(expanded ? expandedStrokeWidth : normalStrokeWidth);
        paint.setStyle(Style.STROKE);
        return paint;
    }

    public final int getTrackY() {
        int y = timeline.getFrameCount() +
                TimelineDimens.scalerDividerOffset;
        // Adds the view's vertical scroll so the track's y follows that scroll offset.
        return y + seekView.getScrollY();
    }

    public final void setTextScale(float scale, boolean animation) {
        textScale = scale;
        // A scale of 0 gives a text size of 0, so the collapsed label takes no width.
        textPaint.setTextSize(expandedStrokeWidth*scale);
        // The animation flag chooses between the seek view's animation redraw and a plain
        // invalidate.
        if (animation) {
            seekView.invalidateForAnim();
        } else {
            seekView.invalidate();
        }
    }

    public final void setStrokeWidths(int width, boolean animation) {
        // Only the four stroke paints change. rangePaint and maskPaint are used in bitmap space,
        // where width has no effect.
        completePaint.setStrokeWidth(width);
        notRecognizedPaint.setStrokeWidth(width);
        dimPaint.setStrokeWidth(width);
        selectedPaint.setStrokeWidth(width);
        if (animation) {
            seekView.invalidateForAnim();
        } else {
            seekView.invalidate();
        }
    }

    public final void updateColors(boolean widen) {
        // true selects the widen colour pair used while expanded, and false restores the normal
        // pair loaded in release.
        if (widen) {
            completePaint.setColor(ContextCompat.getColor(context,
                    R.color.recoline_complete_widen));
            notRecognizedPaint.setColor(ContextCompat.getColor(context,
                    R.color.recoline_have_not_recognized_widen));
        } else {
            completePaint.setColor(ContextCompat.getColor(context,
                    R.color.recoline_complete));
            notRecognizedPaint.setColor(ContextCompat.getColor(context,
                    R.color.recoline_have_not_recognized));
        }
    }
    // ==================================== animator-end =========================================

}
