/*
 * Holds the drawing resources and geometry for the start and end handles of a mask range on a
 * MaskSeekBar. The constructor loads the handle and icon drawables, converts sizes from dp to
 * pixels and sets up the line, fill, text and shadow paints. getStartRect and getEndRect map
 * startMs and endMs to x positions through seekBar.getPerMSec(), offset by handleWidth, and reuse
 * one shared Rect. updateCategories rewrites the recognize track's frame categories from range and
 * asks the owning popup to refresh.
 */
package app.video.mask.listeners;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import app.core.VideoUtils;

import com.eltator.library.recognize.bean.map.feature.FeatureEnum;
import com.eltator.library.recognize.bean.range.FrameRecognizerCategoryRange;
import com.eltator.library.video.bean.attachitem.VideoAttachItem;
import com.eltator.library.video.widget.seek.module.selector.SelectorToucher;
import com.eltator.vanilla.activity.video.mask.MaskPopKt;
import com.eltator.vanilla.activity.video.mask.MaskSeekBar;

import kotlin.jvm.internal.Intrinsics;

import recognize.mask.RecognizeTrack;

import java.text.DecimalFormat;
import java.util.HashMap;

public class MaskThumbDrawer {
    public final Drawable handleStart;
    public final Drawable handleEnd;
    public final Drawable iconStart;
    public final Drawable iconEnd;
    /**
     * 15 dp in pixels. It is also the left offset of the time axis, since a time maps to
     * handleWidth + ms * perMSec.
     */
    public final int handleWidth;

    public final Paint fillPaint;
    public final Paint linePaint;
    public final Paint textPaint;

    /**
     * Read by updateCategories, which needs it non-null. The handle rects use this class's own
     * startMs and endMs, not range.
     */
    public ThumbRange range;
    public long startMs;
    public long endMs;
    public long startX;
    public long endX;
    /**
     * getStartRect and getEndRect both fill and return this one instance, so a caller that needs
     * both rects at once must copy the first before asking for the second.
     */
    public final Rect thumbRect = new Rect();
    public final RectF boundsRect = new RectF();
    public final Rect rangeRect = new Rect();
    public float downX;


    public MaskSeekBar.OnSelectorChangedListener listener;
    public final MaskSeekBar seekBar;
    public RecognizeTrack recognizeItem;
    public SelectorToucher.SELECTOR selectorState;

    public final void updateCategories() {
        // Needs recognizeItem to be set, and the range it returns must be a
        // FrameRecognizerCategoryRange or the cast throws.
        FrameRecognizerCategoryRange categoryRange = (FrameRecognizerCategoryRange) recognizeItem.getRecognizeCategoryRange(null);
        // Resets every frame category to ORIGIN before marking the range start as HUMAN. Each
        // changeFrameCategory call gets its own fresh map.
        categoryRange.reset(FeatureEnum.ORIGIN, FeatureEnum.ORIGIN.name());
        HashMap categoryMap = new HashMap();
        categoryMap.put(FeatureEnum.HUMAN, FeatureEnum.HUMAN.name());
        categoryRange.changeFrameCategory(range.startMs, null, categoryMap);
        categoryMap = new HashMap();
        categoryMap.put(FeatureEnum.HEAD, FeatureEnum.HEAD.name());
        categoryRange.changeFrameCategory(range.endMs, null, categoryMap);
        categoryMap = new HashMap();
        categoryMap.put(FeatureEnum.ORIGIN, FeatureEnum.ORIGIN.name());
        categoryRange.changeFrameCategory(range.endMs, null, categoryMap);
        if (listener != null) {
            // The listener is cast to MaskSeekBarSelectorListener; any other listener type throws
            // ClassCastException here.
            MaskPopKt pop = ((MaskSeekBarSelectorListener) listener).owner;
            Intrinsics.checkNotNullParameter(pop, "this$0");
            // Runs only after all category changes are applied, so the popup refreshes from the
            // final state.
            pop.refreshCategories();
        }
    }

    public long clipDurationMs;
    public VideoAttachItem attachItem;
    public float animDuration;
    public MaskThumbDrawer(MaskSeekBar seekBar) {
        this.seekBar = seekBar;
        Context context = VideoUtils.appContext;
        handleStart = ContextCompat.getDrawable(context, 2131231698);
        handleEnd = ContextCompat.getDrawable(context, 2131231699);
        iconStart = ContextCompat.getDrawable(context, 2131231314);
        iconEnd = ContextCompat.getDrawable(context, 2131231315);
        // Both sizes are converted from dp to pixels; strokeWidth also sets linePaint's stroke
        // width below.
        handleWidth = VideoUtils.dpToPx(context, 15f);
        strokeWidth = VideoUtils.dpToPx(context, 2f);

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(Color.parseColor("#007aff"));
        linePaint.setStrokeWidth(strokeWidth);

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(Color.parseColor("#7FFFFFFF"));
        fillPaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(-1);
        // The colour -1 is the ARGB int for Color.WHITE, and the text size is 8 dp converted to
        // pixels.
        textPaint.setTextSize(VideoUtils.dpToPx(VideoUtils.appContext, 8f));

        shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
        shadowPaint.setColor(Color.parseColor("#80000000"));
    }

    public final int strokeWidth;
    public final Paint shadowPaint;

    /**
     * Mutable start and end pair that updateCategories reads as the frame times to mark.
     */
    public static class ThumbRange {
        public long startMs;
        public long endMs;

        public ThumbRange() {
        }
    }

    public final Rect getStartRect() {
        // The start handle sits left of the start time. With handleWidth 45, perMSec 0.1 and
        // startMs 2000, x = 45 + 200 = 245, so the rect spans 200 to 245. The int cast truncates
        // fractional pixels.
        int startX =
            handleWidth + (int) (startMs * seekBar.getPerMSec());
        thumbRect.left = startX - handleWidth;
        thumbRect.right = startX;
        thumbRect.top = seekBar.getThumbnailTop();
        thumbRect.bottom = seekBar.getThumbnailBottom();
        return thumbRect;
    }

    public final Rect getEndRect() {
        // The end handle sits right of the end time. With the same handleWidth and perMSec and
        // endMs 5000, left = 545 and right = 590, so the two handles frame the range from outside.
        thumbRect.left = handleWidth + (int) (endMs * seekBar.getPerMSec());
        thumbRect.right = thumbRect.left + handleWidth;
        thumbRect.top = seekBar.getThumbnailTop();
        thumbRect.bottom = seekBar.getThumbnailBottom();
        return thumbRect;
    }

    /**
     * Gives one decimal place and at least one integer digit. For example, 12.34 becomes "12.3"
     * and 0.5 becomes "0.5".
     */
    public final DecimalFormat timeFormat = new DecimalFormat("#0.0");
}
