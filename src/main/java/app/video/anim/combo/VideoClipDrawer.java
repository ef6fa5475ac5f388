/*
 * Draws video clips on a timeline track: a background, a strip of thumbnails tiled by zoom and
 * playback speed, and a row of labels for states such as ending, template, tracking, speed,
 * volume, mask features, reverse, filter and blending. reset() builds the paints, drawables,
 * strings, the combination-animation helper and the AnimSeekController that every draw path reads,
 * so it has to run before drawing. drawClip paints the background, calls drawThumbnails, overlays
 * animation markers for the selected clip, then chains labels left to right by passing a running x
 * offset through each draw call. Last, it redraws thumbnails of any queued mask animation, clipped
 * to that animation's progress. The layout methods inset clip rects for dividers and transitions
 * and stack tracking items above their host clip.
 */
package app.video.anim.combo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import app.core.VideoUtils;
import recognize.mask.RecognizeTrack;
import app.video.bridge.ResourceNames;
import editor.timeline.clip.layout.TimelineDimens;
import app.video.render.track.AbstractTrackDrawer;
import app.video.render.track.TrackPresenter;
import app.video.render.track.TrackToucher;
import app.clip.render.ClipDecorRenderer;
import app.clip.render.ClipRenderer;
import app.timeline.master.TrackingDrawer;
import app.video.transition2.TransitionOverlay;
import app.timeline.keyframe.control.UpperDrawer;

import com.eltator.library.recognize.bean.MaskMaterial;
import com.eltator.library.recognize.bean.map.feature.FeatureEnum;
import com.eltator.library.recognize.bean.range.ICategoryRange;
import com.eltator.library.video.bean.Anime;
import com.eltator.library.video.bean.ClipRect;
import com.eltator.library.video.bean.CombinationAnim;
import com.eltator.library.video.bean.Transition;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Ending;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.library.video.bean.clip.tracking.AbsTracking3DItem;
import com.eltator.library.video.bean.clip.tracking.ITrackingItem;
import com.eltator.library.video.bean.track.Track;
import com.eltator.library.video.seek.view.R;
import com.eltator.library.video.widget.seek.module.thumbnail.normal.tracking.TrackingStickerAdjustPresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * The five type parameters tie the clip, track, presenter, drawer and toucher types together.
 * Subclasses can adjust behaviour through the onClipRectReady and mapStartTime hooks.
 */
public abstract class VideoClipDrawer<CLIP extends com.eltator.library.video.bean.clip.Video, TRACK extends com.eltator.library.video.bean.track.Track<CLIP>
        , PRESENTER extends TrackPresenter<CLIP, TRACK, ?, ?, ?>
        , DRAWER extends AbstractTrackDrawer<CLIP, TRACK, ?, ?, ?>
        , TOUCHER extends TrackToucher<CLIP, ?, ?, ?>> extends ClipDecorRenderer<CLIP, TRACK, PRESENTER, DRAWER, TOUCHER> {

    /**
     * Pixel size of textPaint, computed in reset() from 7sp.
     */
    public int textSize;

    public Drawable templateDrawable;
    public Drawable filmTailDrawable;

    public Drawable personDrawable;
    public Drawable chromaDrawable;
    public Drawable headDrawable;
    public Drawable everythingDrawable;
    public Drawable beautyDrawable;

    public Drawable reverseDrawable;
    public Drawable filterDrawable;
    public Drawable blendingDrawable;

    public String endingText;
    public String templateText;
    public String editableText;
    public String personText;
    public String chromaText;
    public String headText;
    public String customText;

    /**
     * Scratch rect reused on every drawClip call. It holds a copy of the bottom strip that
     * onClipRectReady may move, and the visibility, tracking, speed, volume, mask and reverse
     * labels are placed in it afterwards.
     */
    public Rect tempRect = new Rect();

    public Paint maskPaint;
    public Paint accentPaint;
    public Paint shadowPaint;
    public Paint textPaint;
    public Paint bitmapPaint;
    public Paint bgPaint;

    /**
     * Its view, config and drawerManager are wired in reset(). drawClip reads config to find the
     * selected clip.
     */
    public AnimeDrawer animeHelper = new AnimeDrawer();

    /**
     * Created in reset(). Its animators map is keyed by clip id and read by drawClip,
     * clearThumbnails and updateValueAnimator.
     */
    public AnimSeekController thumbnailDrawer;

    /**
     * Hook that does nothing by default. It receives tempRect after it has been set to the bottom
     * strip and before the labels that use tempRect are drawn, so an override can shift where
     * those labels go.
     */
    public void onClipRectReady(CLIP clip, Rect originRect) {}

    /**
     * Hook for the time of the first thumbnail. The default returns the clip start unchanged, and
     * drawThumbnails tiles from whatever this returns.
     */
    public long mapStartTime(CLIP clip, long originStart) {
        return originStart;
    }

    @Override
    public void drawClip(@NonNull Canvas canvas, @NonNull CLIP clip, @NonNull Rect rect, float alpha, ClipRenderer.ClipDrawCallback<CLIP> callback) {
        // Background opacity is the clip's own alpha times the fade passed in. For example, 0.5 ×
        // 0.8 gives 0.4, which sets a paint alpha of 102.
        float bgAlpha = clip.getAlpha() * alpha;
        bgPaint.setColor(Color.parseColor("#F2F8FF"));
        bgPaint.setAlpha((int) (255 * bgAlpha));
        canvas.drawRect(rect, bgPaint);

        float contentAlpha;
        if (clip.isVisible()) {
            contentAlpha = bgAlpha;
        } else {
            // A hidden clip draws its thumbnails and labels at a fixed 0.6 whatever fade is passed
            // in, while its background still uses bgAlpha.
            contentAlpha = 0.6f;
        }
        drawThumbnails(canvas, clip, rect, contentAlpha);

        // A copy, so the caller's rect is not changed. It is bottom-aligned with a height of
        // getClipHeight().
        Rect bottomRect = new Rect(rect);
        bottomRect.top = rect.bottom - getClipHeight();

        // --- template
        boolean isTemplate = clip.getAttachItem().isTemplate();
        // Only templates without a draft id get the dark mask; the same condition later adds the
        // editable label.
        if (isTemplate && clip.getAttachItem().getTemplateDraftId() == null) {
            canvas.drawRect(bottomRect, maskPaint);
        }

        if (callback != null) {
            callback.drawClip(canvas, clip, bottomRect, bgAlpha);
        }

        // tempRect gets its own copy so onClipRectReady can change it without moving bottomRect,
        // which the animation overlays, filter and blending labels still use.
        tempRect.set(bottomRect);
        onClipRectReady(clip, tempRect);

        // --- combination animation of the selected clip
        if (animeHelper.config.getSelectedClip() == clip) {
            CombinationAnim combinAnim = clip.getCombinAnim();
            if (combinAnim != null) {
                Anime inAnim = combinAnim.getInAnim();
                if (inAnim != null) {
                    animeHelper.drawAnime(canvas, bottomRect, contentAlpha, inAnim);
                }
                Anime outAnim = combinAnim.getOutAnim();
                if (outAnim != null) {
                    animeHelper.drawAnime(canvas, bottomRect, contentAlpha, outAnim);
                }
                Anime complexAnim = combinAnim.getComplexAnim();
                if (complexAnim != null) {
                    animeHelper.drawAnime(canvas, bottomRect, contentAlpha, complexAnim);
                }
            }
        }

        // Despite the name, y is a horizontal offset. It starts at the clip's left edge plus
        // padding, and each label call returns the x where the next label begins.
        float y = rect.left + TimelineDimens.speedHintLeftPadding;

        // --- ending
        if (clip instanceof Ending) {
            y = drawLabelAt(canvas, filmTailDrawable, endingText, textPaint, shadowPaint, bottomRect, y, contentAlpha, isSelected(clip));
        }
        // --- template
        if (isTemplate) {
            if (clip.getAttachItem().getTemplateDraftId() == null) {
                // The editable label has no icon and draws on accentPaint, and it is passed 2f
                // where the other labels get contentAlpha.
                y = drawLabelAt(canvas, null, editableText, textPaint, accentPaint, bottomRect, y, 2f, isSelected(clip));
            }
            y = drawLabelAt(canvas, templateDrawable, templateText, textPaint, shadowPaint, bottomRect, y, contentAlpha, isSelected(clip));
        }
        // --- visible
        y = drawVisibilityIcon(canvas, clip, tempRect, y, contentAlpha, true);
        // --- tracking
        y = drawTrackingIcon(canvas, clip, tempRect, y, contentAlpha);
        // --- speed
        y = drawSpeedLabel(canvas, clip, tempRect, y, contentAlpha);
        // --- volume
        y = drawVolumeLabel(canvas, clip, tempRect, y, contentAlpha, true);
        // --- analyze
        if (isSelected(clip)) {
            // The first entry whose hint is shown and which is selected wins. With several
            // matches, the map's iteration order decides which one is picked.
            FeatureEnum featureEnum = null;
            for (Map.Entry<FeatureEnum, MaskMaterial> entry : clip.getMaskMaterials().entrySet()) {
                if (entry.getValue().getShowMaskHint() && entry.getValue().isSelect()) {
                    featureEnum = entry.getKey();
                    break;
                }
            }
            // ORIGIN draws nothing. Ordinals 1 to 4 each pick an icon and text, and any other
            // ordinal falls through the switch without a label.
            if (featureEnum != null && featureEnum != FeatureEnum.ORIGIN) {
                switch (featureEnum.ordinal()) {
                    case 1: {
                        y = drawTextLabel(canvas, personDrawable, personText, tempRect, y, contentAlpha, true);
                        break;
                    }
                    case 2: {
                        y = drawTextLabel(canvas, chromaDrawable, chromaText, tempRect, y, contentAlpha, true);
                        break;
                    }
                    case 3: {
                        y = drawTextLabel(canvas, headDrawable, headText, tempRect, y, contentAlpha, true);
                        break;
                    }
                    case 4: {
                        y = drawTextLabel(canvas, everythingDrawable, customText, tempRect, y, contentAlpha, true);
                        break;
                    }
                }
            }
        }
        // -- seg
        if (isSelected(clip)) {
            // Only RecognizeTrack clips can show the beauty label, and only when their BEAUTY
            // category has at least one range.
            boolean hasSeg = false;
            if (clip instanceof RecognizeTrack) {
                hasSeg = !((RecognizeTrack) clip).getRecognizeCategoryRange(FeatureEnum.BEAUTY).getRangesMap().isEmpty();
            }
            if (hasSeg) {
                y = drawTextLabel(canvas, beautyDrawable, VideoUtils.appContext.getString(R.string.beauty), tempRect, y, contentAlpha, true);
            }
        }
        // --- reverse
        if (clip.getAttachItem().isVideo() && isSelected(clip) && clip.isReverse()) {
            // The reverse label is icon only (null text) and is placed in tempRect.
            y = drawLabelAt(canvas, reverseDrawable, null, super.textPaint, backgroundPaint, tempRect, y, contentAlpha, true);
        }
        // --- filter
        if (isSelected(clip) && clip.getFilter() != null) {
            y = drawLabelAt(canvas, filterDrawable, clip.getFilter().getName(), super.textPaint, backgroundPaint, bottomRect, y, contentAlpha, true);
        }
        // --- blending
        if (isSelected(clip) && clip.getBlendingMode() != 0) {
            // requireNonNull throws a NullPointerException when the holder's value is unset. This
            // is the last label, so its returned offset is not kept.
            Object blendNames = ResourceNames.Holder.INSTANCE.proxy.value;
            Objects.requireNonNull(blendNames);
            String name = ((ResourceNames) blendNames).resolveName(context, clip.getBlendingMode());
            drawLabelAt(canvas, blendingDrawable, name, super.textPaint, backgroundPaint, bottomRect, y, contentAlpha, true);
        }

        // material
        AnimSeekController.AnimHolder loader = thumbnailDrawer.animators.get(clip.getId());
        // A holder exists only for clips with a queued mask animation. save/restore confines the
        // clips below to this block.
        if (loader != null) {
            canvas.save();
            if (loader.ranges != null && loader.ranges.size() > 0) {
                // Time is turned into an x coordinate by adding getZoomLevel() to timeToSeconds of
                // the time. The whole range of the holder bounds the drawing horizontally, and the
                // strip bounds it vertically.
                int start = (int) (thumbnailDrawer.drawerManager.getZoomLevel() + thumbnailDrawer.drawerManager.timeToSeconds(loader.range.startValue));
                int end = (int) (thumbnailDrawer.drawerManager.getZoomLevel() + thumbnailDrawer.drawerManager.timeToSeconds(loader.range.endValue));
                canvas.clipRect(start, bottomRect.top, end, bottomRect.bottom);
                // Each sub-range spans from its start to where its animation stands now.
                for (AnimSeekController.AnimRange range : loader.ranges) {
                    int s = (int) (thumbnailDrawer.drawerManager.getZoomLevel() + thumbnailDrawer.drawerManager.timeToSeconds(range.startValue));
                    int e = (int) (thumbnailDrawer.drawerManager.getZoomLevel() + thumbnailDrawer.drawerManager.timeToSeconds(range.currentValue));
                    // Image holders intersect the clip with each sub-range, so only the part
                    // already covered by the animation shows. Other holders subtract it, so the
                    // covered part is hidden instead.
                    if (loader.isImage) {
                        canvas.clipRect(s, bottomRect.top, e, bottomRect.bottom);
                    } else {
                        canvas.clipRect(s, bottomRect.top, e, bottomRect.bottom, Region.Op.DIFFERENCE);
                    }
                }
            }
            // The holder's clip is drawn with the unclipped background alpha, through the host
            // drawer, into the same bottom strip.
            thumbnailDrawer.host.drawThumbnails(canvas, (Video) loader.clip, bottomRect, bgAlpha);
            canvas.restore();
        }
    }

    public void clearThumbnails() {
        // The holders are copied into a list before cancel runs, so iteration never walks the live
        // map while holders are cancelled.
        List<AnimSeekController.AnimHolder> loaders = new ArrayList<>();
        for (Object entry : thumbnailDrawer.animators.entrySet()) {
            loaders.add((AnimSeekController.AnimHolder) ((Map.Entry) entry).getValue());
        }
        for (AnimSeekController.AnimHolder loader : loaders) {
            loader.cancel();
        }
    }

    /**
     * Tiles thumbnails across the strip one time slot per pass, each slot thumbSize pixels wide.
     * For RecognizeTrack clips, it splits the slot that contains the earliest recognition start,
     * so the frame at that exact time shows from there on.
     */
    public void drawThumbnails(Canvas canvas, CLIP clip, Rect bottomClipRect, float alpha) {
        int clipLeft = bottomClipRect.left;
        int clipRight = bottomClipRect.right;
        int clipBottom = bottomClipRect.bottom;
        Rect clipRect = bottomClipRect;

        // Off-screen strips return before any paint state changes.
        if (isOutsideVisibleArea(clipRect)) {
            return;
        }

        if (clip == null) {
            return;
        }

        bitmapPaint.setAlpha((int) (255 * alpha));

        int thumbSize = TimelineDimens.alignedThumbSize();
        long clipStart = mapStartTime(clip, clip.getStart());

        // A value of -1 means no split point. For RecognizeTrack clips it becomes the earliest
        // range start; with an empty range map it stays Long.MAX_VALUE, so no slot qualifies.
        long frameMarkerTime = -1;
        if (clip instanceof RecognizeTrack) {
            Map<FeatureEnum, ICategoryRange> rangeMap = ((RecognizeTrack) clip).getRecognizeCategoryRanges();
            frameMarkerTime = Long.MAX_VALUE;
            for (ICategoryRange range : rangeMap.values()) {
                frameMarkerTime = Math.min(frameMarkerTime, range.getStartTimeStamp());
            }
        }

        // Each pass draws at most one slot. The loop ends when no width is left or the slot starts
        // past the right edge of the visible area.
        while (true) {
            // One slot covers zoomScale × 1e6 time units, scaled by speed. For example, zoomScale
            // 0.5 and speed 2 give 500000 × 2 = 1000000 per slot.
            double timeStep = layoutHelper.getZoomScale() * 1E06F;
            long timeInterval = Math.round(timeStep * clip.getSpeed());
            int offsetX = 0;
            // offsetX is how far into its slot the clip starts, in pixels. With start 1250000,
            // interval 1000000 and thumbSize 60, it is 0.25 × 60 = 15. A negative start is first
            // raised by whole intervals: -250000 becomes 750000, which gives 45.
            if (clipStart % timeInterval != 0) {
                long temp = clipStart;
                if (temp < 0) {
                    double _a = Math.abs(temp) * 1.0;
                    double _b = timeInterval;
                    double _c = Math.ceil(_a / _b) * _b;
                    temp = (long) (temp + _c);
                }
                offsetX = (int) (temp % timeInterval * 1f / timeInterval * thumbSize);
            }
            // Integer division floors a positive start to its slot, for example 1250000 to
            // 1000000. That slot time picks the bitmap and the next step.
            long markerBaseTime = clipStart / timeInterval * timeInterval;
            int markerX = -1;
            // The split applies only when the marker lies strictly inside this slot. A marker at
            // 1600000 in the slot above gives markerX = 0.6 × 60 = 36.
            if (markerBaseTime < frameMarkerTime && frameMarkerTime < markerBaseTime + timeInterval) {
                markerX = (int) (frameMarkerTime % timeInterval * 1f / timeInterval * thumbSize);
            }
            int srcWidth = thumbSize;
            // If the rest of the slot would reach the clip's right edge, only the remaining width
            // is drawn. Otherwise the slot minus its leading offset is drawn; for example, 60 - 15
            // = 45.
            if (clipLeft - offsetX + thumbSize >= clipRight) {
                srcWidth = clipRight - clipLeft;
            } else {
                srcWidth = srcWidth - offsetX;
            }
            if (srcWidth <= 0) {
                break;
            }
            int nextLeft = clipLeft + srcWidth;

            // frames left of the visible area are skipped, the first one right of it ends the loop
            if (nextLeft >= seekView.getScrollX()) {
                // Slots left of the scroll position are skipped but still advance clipLeft, and
                // the first slot starting past the right edge ends the loop.
                if (clipLeft > seekView.getScrollX() + seekView.getMeasuredWidth()) {
                    break;
                }
                // a frame that contains the first recognized timestamp is split there
                int frameWidth = markerX >= 0 ? markerX - offsetX : srcWidth;

                // A missing bitmap leaves the slot empty, but clipLeft still advances so later
                // frames stay aligned.
                Bitmap bitmap = clip.getBitmap(Math.max(0, markerBaseTime));
                if (bitmap != null) {
                    // The source window is centred vertically in the bitmap, starts offsetX pixels
                    // in, and is drawn bottom-aligned at clipLeft.
                    int startY = Math.max(0, (bitmap.getHeight() - getClipHeight()) / 2);
                    srcRect.set(offsetX, startY, offsetX + frameWidth, startY + getClipHeight());
                    destRect.set(clipLeft, clipBottom - srcRect.height(), srcRect.width() + clipLeft, clipBottom);
                    canvas.drawBitmap(bitmap, srcRect, destRect, bitmapPaint);
                }
                // The rest of a split slot, srcWidth - frameWidth pixels, comes from the frame at
                // the recognition start. It is placed right after the first part, at clipLeft +
                // frameWidth.
                if (markerX >= 0) {
                    // With srcWidth 45 and frameWidth 21, 24 pixels are taken from the marker
                    // frame, starting at markerX in its bitmap.
                    int markerWidth = srcWidth - frameWidth;
                    bitmap = clip.getBitmap(frameMarkerTime);
                    if (bitmap != null) {
                        int savedLeft = clipLeft + frameWidth;
                        int startY = Math.max(0, (bitmap.getHeight() - getClipHeight()) / 2);
                        srcRect.set(markerX, startY, markerX + markerWidth, startY + getClipHeight());
                        destRect.set(savedLeft, clipBottom - srcRect.height(), srcRect.width() + savedLeft, clipBottom);
                        canvas.drawBitmap(bitmap, srcRect, destRect, bitmapPaint);
                    }
                }
            }
            // After the first pass clipStart is a slot boundary, so offsetX is 0 from then on. A
            // step at or past the clip end keeps the current start, so later slots reuse that
            // frame until the width runs out.
            long nextStart = markerBaseTime + timeInterval;
            if (nextStart >= clip.getEnd()) {
                nextStart = clipStart;
            }
            clipStart = nextStart;
            clipLeft = nextLeft;
        }
    }

    /**
     * Scratch rects reused for every bitmap draw in drawThumbnails.
     */
    public Rect srcRect = new Rect();
    public Rect destRect = new Rect();

    /**
     * Initialized in reset() with the view and helpers. It lays out and draws tracking items and
     * supplies getTrackHeight.
     */
    public TrackingDrawer trackingDrawer = new TrackingDrawer();

    /**
     * Called after each drawer-mode switch (TimelineController.updateValueAnims): the queued mask
     * animations of this drawer's clips go on from where they stand.
     */
    public void updateValueAnimator() {
        // start2 runs on every holder in the map, whether or not its clip is on screen.
        for (Object holder : thumbnailDrawer.animators.values()) {
            ((AnimSeekController.AnimHolder) holder).start2();
        }
    }

    @Override
    public void reset() {
        // Builds all drawing state this class reads. The AnimSeekController is created last and
        // receives this drawer as its host.
        super.reset();

        trackingDrawer.init(context, seekView, layoutHelper, positionHelper);

        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);

        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setColor(Color.parseColor("#F2F8FF"));

        // combination animation drawer
        animeHelper.view = seekView;
        animeHelper.config = layoutHelper;
        animeHelper.drawerManager = positionHelper;
        animeHelper.animePaint = new Paint();
        animeHelper.animePaint.setAntiAlias(true);
        animeHelper.animePaint.setColor(Color.parseColor("#007AFF"));
        animeHelper.animePaint.setAlpha(127);
        animeHelper.animePaint.setStyle(Paint.Style.FILL);
        Drawable rightArrow = ResourcesCompat.getDrawable(seekView.getContext().getResources(),
                R.drawable.ic_video_anime_arrow_right, seekView.getContext().getTheme());
        animeHelper.arrowRight = Objects.requireNonNull(rightArrow);
        Drawable leftArrow = ResourcesCompat.getDrawable(seekView.getContext().getResources(),
                R.drawable.ic_video_anime_arrow_left, seekView.getContext().getTheme());
        animeHelper.arrowLeft = Objects.requireNonNull(leftArrow);

        shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
        shadowPaint.setColor(Color.parseColor("#80000000"));

        maskPaint = new Paint();
        maskPaint.setAntiAlias(true);
        maskPaint.setColor(Color.parseColor("#000000"));
        // 0.4 × 255 gives a mask alpha of 102.
        maskPaint.setAlpha((int) (255 * 0.4f));

        accentPaint = new Paint();
        accentPaint.setAntiAlias(true);
        accentPaint.setColor(Color.parseColor("#FF5A71"));

        textSize = VideoUtils.spToPx(7);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(textSize);

        templateDrawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_templates_white_small, null);
        filmTailDrawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_video_film_tail, null);

        personDrawable = ContextCompat.getDrawable(context, R.drawable.ic_person_white_small);
        chromaDrawable = ContextCompat.getDrawable(context, R.drawable.ic_person_white_small);
        headDrawable = ContextCompat.getDrawable(context, R.drawable.ic_head_white_small);
        everythingDrawable = ContextCompat.getDrawable(context, R.drawable.ic_everything_white_small);
        beautyDrawable = ContextCompat.getDrawable(context, R.drawable.ic_beauty_seg_hint);

        reverseDrawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_reverse_white_small, context.getTheme());
        filterDrawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_filter_white_small, context.getTheme());
        blendingDrawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_blending_white_small, context.getTheme());

        endingText = context.getString(R.string.video_ending);
        templateText = context.getString(R.string.video_template);
        editableText = context.getString(R.string.clip_is_editable);
        personText = context.getString(R.string.person);
        chromaText = context.getString(R.string.chroma);
        headText = context.getString(R.string.head);
        customText = context.getString(R.string.custom);

        // Each reset replaces the controller, and with it the animators map that drawClip,
        // clearThumbnails and updateValueAnimator read.
        thumbnailDrawer = new AnimSeekController(this, layoutHelper, positionHelper, seekView);
    }

    @Override
    public int getTrackHeight(Track track) {
        // trackingDrawer decides how far a track grows beyond one clip height to make room for
        // tracking items.
        return trackingDrawer.expandHeight(getClipHeight(), track);
    }

    @Override
    public void drawTrackingItem(Canvas canvas, ITrackingItem trackItem, AbsTracking3DItem trackingItem,
                                 Rect parentTrackRect, Rect trackingItemRect, float alpha) {
        // The final null argument is passed where drawSelectionMarker passes its UpperDrawer.
        trackingDrawer.drawTracker(canvas, trackItem, trackingItem, parentTrackRect, trackingItemRect, alpha, null);
    }

    @Override
    public void drawSelectionMarker(@NonNull Canvas canvas, @Nullable CLIP lowerClip, @NonNull Clip currentClip, @NonNull TRACK targetTrack, @NonNull ClipRect clipRect, UpperDrawer upperDrawer) {
        // After the base marker, trackers are drawn only when editing is allowed, the lower clip
        // carries tracking items, and its list is not empty. Dependency lines follow only while
        // that clip is being adjusted.
        super.drawSelectionMarker(canvas, lowerClip, currentClip, targetTrack, clipRect, upperDrawer);

        Rect trackingRect = clipRect.getOriginRect();

        if (positionHelper.isEditable() && lowerClip instanceof ITrackingItem) {
            List<AbsTracking3DItem> items = ((ITrackingItem) lowerClip).getTracking3DItems();
            if (!items.isEmpty()) {
                trackingDrawer.drawTrackers(lowerClip, getClipHeight(), canvas, items, currentClip, trackingRect, 1f, upperDrawer);
            }
        }

        // render current selected clip dependency lines
        Rect itemRect = clipRect.getOriginRect();
        TrackingStickerAdjustPresenter adjustPresenter = trackingDrawer.presenterManager.getTrackingStickerPresenter();
        ITrackingItem adjustingItem = adjustPresenter.trackingItem;
        // Dependency lines appear only when the lower clip is the item the tracking sticker
        // presenter is adjusting.
        if (adjustingItem != null && Objects.equals(lowerClip, adjustingItem)) {
            List<Clip> relatedClips = new ArrayList<>();
            // Ids with no matching clip in the data source are skipped.
            for (Map.Entry<String, AbsTracking3DItem> entry : adjustPresenter.getItemsById().entrySet()) {
                Clip related = adjustPresenter.dataSource.getClipById(entry.getKey());
                if (related != null) {
                    relatedClips.add(related);
                }
            }
            for (Clip related : relatedClips) {
                ClipRect relatedRect = new ClipRect();
                trackingDrawer.drawerManager.updateClipRect(related, relatedRect);
                Rect relatedOrigin = relatedRect.getOriginRect();
                trackingDrawer.linePaint.setStrokeWidth(trackingDrawer.strokeWidth);
                float left = relatedOrigin.left;
                // The line is inset by half the stroke so it sits inside the related clip's left
                // edge. It runs from 5 pixels above that clip's bottom up to a quarter of its
                // height above this item's centre; for example, centre 200 and height 40 put the
                // top at 190.
                float lineX = trackingDrawer.strokeWidth / 2 + left;
                float lineBottom = (float) relatedOrigin.bottom - 5;
                float lineTop = itemRect.exactCenterY() - relatedOrigin.height() / 4;
                Paint linePaint = trackingDrawer.linePaint;
                // The related clip's inactive background colour draws the line and outer circle.
                // Redrawing a smaller white circle on top leaves a coloured ring.
                Number color = trackingDrawer.drawerManager.getClipHandlerFor(related).getInActiveBgColor(related.getBaseClass());
                linePaint.setColor(color.intValue());
                canvas.drawLine(lineX, lineBottom, lineX, lineTop, trackingDrawer.linePaint);
                canvas.drawCircle(lineX, lineTop, trackingDrawer.outerRadius, trackingDrawer.linePaint);
                trackingDrawer.linePaint.setColor(trackingDrawer.context.getResources().getColor(R.color.white));
                canvas.drawCircle(lineX, lineTop, trackingDrawer.innerRadius, trackingDrawer.linePaint);
            }
        }
    }

    @Override
    public void prepareClip(@NonNull CLIP video, @NonNull Rect originRect) {
        // Keeps the bottom and horizontal extent and sets the height to getClipHeight(); for
        // example, bottom 300 and height 48 give top 252.
        originRect.set(originRect.left, originRect.bottom - getClipHeight(), originRect.right, originRect.bottom);
    }

    @NonNull
    @Override
    public ClipRect transformClipRect(@NonNull CLIP current, @Nullable AbsTracking3DItem tracker, @NonNull ClipRect clipRect) {
        CLIP currentClip = current;

        // Without a tracker, or when the clip carries no tracking items, the rect is returned
        // unchanged.
        if (tracker == null || !(currentClip instanceof ITrackingItem)) {
            return clipRect;
        }

        Pair pair = layoutHelper.getSelectedTrackingPair();
        AbsTracking3DItem selectedTracker = null;
        if (pair != null) {
            // The selected tracker, if any, is measured with its drawer-state renderer instead of
            // its presenter-state renderer.
            selectedTracker = (AbsTracking3DItem) pair.second;
        }

        for (Track track : presenter.getTracks()) {
            if (!track.getClips().contains(currentClip)) {
                continue;
            }

            // The neighbour layout gives the host clip's rect first. If the tracker is not found,
            // that rect is what gets returned.
            computeNeighborClipRect(currentClip, (TRACK) track, clipRect, null);
            Rect originRect = clipRect.getOriginRect();
            List<AbsTracking3DItem> trackers = ((ITrackingItem) currentClip).getTracking3DItems();
            // Stacking starts just above the clip strip and divider. Each tracker before the
            // target lifts the offset by its own height plus a label height. A tracker with no
            // origin clip reuses the previous height.
            int topOffset = originRect.bottom - getClipHeight() - TimelineDimens.trackDividerHeight;
            int leftTracking = -1;
            int trackingHeight = 0;
            for (int i = 0; i < trackers.size(); i++) {
                AbsTracking3DItem trackingItem = trackers.get(i);
                Clip originClip = trackingItem.getOriginClip();
                if (originClip != null) {
                    ClipRenderer renderer = positionHelper.getClipHandlerFor(originClip).getPresenterState();
                    if (selectedTracker != null && selectedTracker.getId().equals(trackingItem.getId())) {
                        renderer = positionHelper.getClipHandlerFor(originClip).getDrawerState();
                    }
                    trackingHeight = renderer.getClipHeight();
                }
                if (trackingItem.getId().equals(tracker.getId())) {
                    leftTracking = i;
                    break;
                } else {
                    topOffset -= trackingHeight;
                    topOffset -= getLabelHeight();
                }
            }
            // For example, bottom 500, clip height 48 and divider 2 give 450. One earlier tracker
            // of 40 with a 12-pixel label lifts this to 398, and a target of height 40 then spans
            // 358 to 398.
            if (leftTracking >= 0) {
                long start = trackers.get(leftTracking).getStartInMaster();
                long end = trackers.get(leftTracking).getEndInMaster();
                // Master-relative start and end are converted to global time, then to x
                // coordinates.
                int left = (int) (positionHelper.getZoomLevel() + positionHelper.timeToSeconds(currentClip.convertGlobalTimeStamp(start)));
                int right = (int) (positionHelper.getZoomLevel() + positionHelper.timeToSeconds(currentClip.convertGlobalTimeStamp(end)));
                clipRect.set(left, topOffset - trackingHeight, right, topOffset);
            }
        }

        return clipRect;
    }

    @NonNull
    @Override
    public ClipRect layoutClipRect(@Nullable CLIP previousClip, @NonNull CLIP currentClip, @Nullable CLIP nextClip, @NonNull TRACK targetTrack, @NonNull ClipRect clipRect) {
        // Insets each side by half a divider. A side where an assigned, non-instant transition
        // joins an adjacent clip is instead laid out around the transition width centred on the
        // shared edge.
        Rect originRect = clipRect.getOriginRect();
        boolean transitionDrawn = false;
        boolean transitionDrawn2 = false;
        float clipHeight = getClipHeight();
        float padding = TimelineDimens.clipDividerWidth / 2;
        Clip selectedClip = layoutHelper.getSelectedClip();
        // The transition belongs to the previous clip and applies only when the two clips touch
        // exactly (out point equals in point).
        if (previousClip != null && previousClip.getOutPoint() == currentClip.getInPoint()
                && previousClip.getTransition() != null && previousClip.getTransition().isAssigned()) {
            Transition transition = previousClip.getTransition();
            if (!transition.isInstant()) {
                long tm = transition.getDuration();
                float transitionWidth = (float) positionHelper.timeToSeconds(tm);
                // For example, left 400 and transition width 60 give a transition span of 370 to
                // 430.
                float rectWidth = Math.round(originRect.left - transitionWidth / 2f);
                if (selectedClip != previousClip && selectedClip != currentClip) {
                    // triWidth is h / √(w² + h²). A horizontal shift of padding / triWidth moves a
                    // w-by-h diagonal by padding measured square to it. For example, w 64 and h 48
                    // give 0.6, so a padding of 2 shifts 3.33 pixels. A selected neighbour gets no
                    // shift.
                    float triWidth = clipHeight / (float) Math.sqrt(transitionWidth * transitionWidth + clipHeight * clipHeight);
                    rectWidth += padding / triWidth;
                }
                clipRect.setTransitionLeft((int) rectWidth, (int) (rectWidth + transitionWidth));
                transitionDrawn = true;
            }
        }
        if (!transitionDrawn) {
            clipRect.setLeft((int) (originRect.left + padding));
        }

        if (nextClip != null && currentClip.getOutPoint() == nextClip.getInPoint()
                && currentClip.getTransition() != null && currentClip.getTransition().isAssigned()) {
            Transition transition = currentClip.getTransition();
            if (!transition.isInstant()) {
                long tm = transition.getDuration();
                float transitionWidth = (float) positionHelper.timeToSeconds(tm);
                // Mirror of the left side: the right edge extends half the transition past the
                // clip, and the same diagonal gap is taken off when neither clip is selected.
                float rectRight = Math.round(originRect.right + transitionWidth / 2f);

                if (selectedClip != nextClip && selectedClip != currentClip) {
                    float triWidth = clipHeight / (float) Math.sqrt(transitionWidth * transitionWidth + clipHeight * clipHeight);
                    rectRight -= padding / triWidth;
                }
                clipRect.setTransitionRight((int) (rectRight - transitionWidth), (int) rectRight);
                transitionDrawn2 = true;
            }
        }
        if (!transitionDrawn2) {
            clipRect.setRight((int) (originRect.right - padding));
        }

        return clipRect;
    }

    @Override
    public void drawClipTransition(@NonNull Canvas canvas, @Nullable Clip selectedClip, float alpha,
                                   @NonNull UpperDrawer upperDrawer, @NonNull UpperDrawer lowerDrawer, @NonNull TransitionOverlay overlay) {
        super.drawClipTransition(canvas, selectedClip, alpha, upperDrawer, lowerDrawer, overlay);
        // A null visible list draws every adjacent pair. Otherwise both clips of a pair have to be
        // in the list.
        List<Clip> selectedClips = layoutHelper.getVisibleClips();
        canvas.save();
        Rect trackRect = new Rect(positionHelper.getScrollX(),
                positionHelper.getTrackHeight(),
                seekView.getMeasuredWidth(),
                positionHelper.getTrackCount());
        // The clip rect is shifted by the view's scroll so it moves with the visible window.
        trackRect.offset(seekView.getScrollX(), seekView.getScrollY());
        canvas.clipRect(trackRect);

        for (TRACK track : getTracks()) {
            List<CLIP> clips = track.getClips();
            // Pairs of consecutive clips; a track with fewer than two clips draws no transition.
            for (int i = 0; i < clips.size() - 1; i++) {
                Video left = clips.get(i);
                Video right = clips.get(i + 1);
                if (selectedClips == null || (selectedClips.contains(left) && selectedClips.contains(right))) {
                    overlay.drawTransition(canvas, left, right);
                }
            }
        }

        canvas.restore();
    }
}
