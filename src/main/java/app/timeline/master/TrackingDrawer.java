/*
 * Lays out and draws the tracking items attached to a clip as rows stacked above it, each joined
 * to the tracked clip by a line that ends in a ring. expandHeight reserves room for the tallest
 * stack. drawTrackers positions each row from its master-time range, and drawTracker paints one
 * row, its connector and, for the selected tracker, the upper drawer's overlay. All three measure
 * a tracker with the drawer state when its id matches the editor's selected tracker, and with the
 * presenter state otherwise. init must run first to supply the collaborators and sizes.
 */
package app.timeline.master;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Pair;
import android.view.View;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.library.video.bean.clip.tracking.AbsTracking3DItem;
import com.eltator.library.video.bean.clip.tracking.ITrackingItem;
import com.eltator.library.video.bean.track.Track;
import com.eltator.library.video.seek.view.R;
import com.eltator.library.video.widget.seek.module.thumbnail.normal.DrawerMode;

import app.clip.render.ClipRenderer;
import app.editor.track.animation.ClipOffsetSource;
import app.timeline.keyframe.control.UpperDrawer;
import app.video.editor.timeline.ExtendedTimeline;
import app.video.editor.timeline.TimelineEditor;
import app.video.render.track.SeekDrawerHost;
import editor.timeline.clip.layout.TimelineDimens;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class TrackingDrawer {
    /**
     * Provides the draw mode, time-to-pixel conversion, the seek model and the painter host for
     * each clip.
     */
    public ExtendedTimeline drawerManager;
    /**
     * Queried for the selected tracker; the second element of its pair is the selected tracking
     * item.
     */
    public TimelineEditor presenterManager;
    public Context context;
    public View view;
    public final Paint linePaint = new Paint();
    public Paint textPaint = new Paint();
    public float labelTextSize;
    /**
     * Radius of the white dot drawn inside the coloured ring where the connector meets the tracked
     * clip.
     */
    public float innerRadius;
    public float outerRadius;
    public float strokeWidth;//线的宽

    /**
     * The height grows only when tracks draw bottom to top on an editable timeline. In every other
     * case drawHeight comes back unchanged.
     */
    public final int expandHeight(int drawHeight, Track<?> track) {
        boolean show = drawerManager.getDrawerMode().getTrackDrawDirection() == DrawerMode.DRAW_DIRECTION.TOP_TO_BOTTOM
                || !drawerManager.isEditable();
        if (!show) {
            List<?> clipItems = track.getClips();
            // A track with no clips needs no extra room.
            if (clipItems.isEmpty())
                return drawHeight;
            int maxHeight = 0;
            // Each clip's stack is the sum of its rows, where a row is its painter's clip height
            // plus one divider; two 30 px rows with 2 px dividers need 64 px. Clips that are not
            // tracking items, and those with no trackers, are ignored.
            for (Object clip : clipItems) {
                if (!(clip instanceof ITrackingItem)) continue;
                ITrackingItem trackingItem = (ITrackingItem) clip;
                List<AbsTracking3DItem> trackers = trackingItem.getTracking3DItems();
                if (trackers.isEmpty()) continue;

                int trackHeight = 0;
                for (AbsTracking3DItem item : trackers) {
                    Clip originItem = item.getOriginClip();
                    // Trackers without an origin clip reserve no room, which matches drawTrackers
                    // skipping them.
                    if (originItem == null)
                        continue;
                    String itemId = item.getId();
                    Pair pair = presenterManager.getSelectedTracker();
                    AbsTracking3DItem selected = pair == null ? null : (AbsTracking3DItem) pair.second;
                    ClipRenderer clipPainter;
                    // The painter is chosen the same way drawTrackers chooses it, so the reserved
                    // height equals the height that is later drawn.
                    if (Intrinsics.areEqual(itemId, selected == null ? null : selected.getId())) {
                        clipPainter = drawerManager.getClipHandlerFor(originItem).getDrawerState();
                    } else {
                        clipPainter = drawerManager.getClipHandlerFor(originItem).getPresenterState();
                    }
                    trackHeight += clipPainter.getClipHeight() + TimelineDimens.trackDividerHeight;
                }
                maxHeight = Math.max(maxHeight, trackHeight);
            }
            drawHeight += maxHeight;
        }
        return drawHeight;
    }


    /**
     * Draws one clip's tracker rows upward, starting one divider above the clip's band. r is the
     * clip's full rect, and videoYOffset is the height of the band at its bottom.
     */
    public final void drawTrackers(Video video, int videoYOffset, Canvas canvas, List<? extends AbsTracking3DItem> trackers,
                      Clip clip, Rect r, float alpha, UpperDrawer upperDrawer) {
        // The band is the bottom videoYOffset pixels of r; a bottom of 300 with an offset of 60
        // gives a band from 240 to 300.
        Rect clipRect = new Rect(r.left, r.bottom - videoYOffset, r.right, r.bottom);
        float alignTop = clipRect.top - TimelineDimens.trackDividerHeight;
        // The thumbnail height set here is replaced for each tracker before anything is drawn,
        // because the top is recomputed from the painter's height.
        Rect trackerRect = new Rect(0, (int) (alignTop - TimelineDimens.thumbnailTrackHeight), 0, (int) alignTop);
        for (int i = 0, size = trackers.size(); i < size; i++) {
            AbsTracking3DItem tracker = trackers.get(i);
            Clip originItem = tracker.getOriginClip();
            // An item without an origin clip has no clip drawer and no reserved height, so it is
            // skipped.
            if (originItem == null)
                continue;

            // The master-time start and end pass through the video's convertGlobalTimeStamp, are
            // turned into pixels, and are shifted by the timeline's start offset to give the row's
            // x range.
            float startTime = drawerManager.getStartOffset() + (float) drawerManager.timeToPixel(video.convertGlobalTimeStamp(tracker.getStartInMaster()));
            float endTime = drawerManager.getStartOffset() + (float) drawerManager.timeToPixel(video.convertGlobalTimeStamp(tracker.getEndInMaster()));

            trackerRect.left = (int) startTime;
            trackerRect.right = (int) endTime;

            SeekDrawerHost trackerPainter = drawerManager.getClipHandlerFor(originItem);
            String trackerId = tracker.getId();
            Pair pair = presenterManager.getSelectedTracker();
            AbsTracking3DItem selected = pair == null ? null : (AbsTracking3DItem) pair.second;
            ClipRenderer trackerClipPainter;
            if (Intrinsics.areEqual(trackerId, selected == null ? null : selected.getId())) {
                trackerClipPainter = trackerPainter.getDrawerState();
            } else {
                trackerClipPainter = trackerPainter.getPresenterState();
            }
            int trackHeight = trackerClipPainter.getClipHeight();
            trackerRect.top = trackerRect.bottom - trackHeight;
            // A tracker whose origin clip is the clip passed in is not drawn, but its row still
            // takes up space, so the rows above it keep their positions.
            if (clip == null || !Intrinsics.areEqual(clip.getId(), originItem.getId())) {
                // The video must implement ITrackingItem, or this cast fails.
                drawTracker(canvas, (ITrackingItem) video, tracker, trackerRect, clipRect, alpha, upperDrawer);
            }
            // Moving up by the row height plus one divider stacks the next tracker above this one,
            // which is the same per-row amount that expandHeight reserves.
            trackerRect.offset(0, -(trackHeight + TimelineDimens.trackDividerHeight));
        }
    }

    /**
     * 绘制单个跟踪项
     */
    public final void drawTracker(Canvas canvas, ITrackingItem trackee, AbsTracking3DItem tracker,
                     final Rect trackerRect, final Rect trackeeClipRect, float alpha, UpperDrawer upperDrawer) {
        Clip originItem = tracker.getOriginClip();
        Clip trackerItem = tracker.getOriginClip();
        ClipOffsetSource offsetSource = drawerManager.getSeekModel();
        // The seek model records the row rect under the origin clip's id before painting, so it
        // holds the position where this tracker was last drawn.
        offsetSource.updateClipRect(tracker.getOriginClip().getId(), trackerRect);
        SeekDrawerHost clipDrawer = drawerManager.getClipHandlerFor(originItem);
        String trackerId = tracker.getId();
        Pair pair = presenterManager.getSelectedTracker();
        AbsTracking3DItem selected = pair == null ? null : (AbsTracking3DItem) pair.second;
        ClipRenderer trackerClipPainter;
        if (Intrinsics.areEqual(trackerId, selected == null ? null : selected.getId())) {
            trackerClipPainter = clipDrawer.getDrawerState();
        } else {
            trackerClipPainter = clipDrawer.getPresenterState();
        }
        trackerClipPainter.drawClipAtTime(canvas, originItem, trackerRect, alpha, null);
        // Truncation applies, so an alpha of 0.5 becomes 127.
        int alpha2 = (int) (255 * alpha);
        linePaint.setColor(clipDrawer.getInActiveBgColor(originItem.getBaseClass()).intValue());
        linePaint.setAlpha(alpha2);
        linePaint.setStrokeWidth(strokeWidth);
        // Shifting half a stroke right of the row's left edge keeps the whole line width inside
        // the row.
        float centerX = strokeWidth / 2 + trackerRect.left;
        // The ring centre sits a quarter of the clip height above the clip's centre; a band from
        // 240 to 300 gives 270 minus 15, which is 255.
        float centerY = trackeeClipRect.exactCenterY() - trackeeClipRect.height() / 4;
        // The line runs from the row's vertical centre to the ring's top edge, so it ends exactly
        // where the ring begins.
        canvas.drawLine(centerX, trackerRect.centerY(), centerX, centerY - outerRadius, linePaint);
        canvas.drawCircle(centerX, centerY, outerRadius, linePaint);
        linePaint.setColor(context.getResources().getColor(R.color.white));
        linePaint.setAlpha(alpha2);
        // The white inner disc drawn over the larger coloured disc leaves a coloured ring.
        canvas.drawCircle(centerX, centerY, innerRadius, linePaint);
        String currentId = tracker.getId();
        Pair currentPair = presenterManager.getSelectedTracker();
        AbsTracking3DItem currentSelected = currentPair == null ? null : (AbsTracking3DItem) currentPair.second;
        // The selection is read again here, and only the selected tracker gets the upper drawer's
        // overlay, and only when one is passed.
        if (Intrinsics.areEqual(currentId, currentSelected == null ? null : currentSelected.getId())) {
            if (upperDrawer != null) {
                upperDrawer.drawTrackingItem(canvas, tracker, trackee, trackerRect, alpha);
            }
        }
    }

    /**
     * Stores the collaborators and reads the paint sizes from dimension resources. Every other
     * method dereferences these fields, so this must run first.
     */
    public final void init(Context context, View view, TimelineEditor presenterManager,
                           ExtendedTimeline drawerManager) {
        this.context = context;
        this.view = view;
        this.presenterManager = presenterManager;
        this.drawerManager = drawerManager;

        context.getResources().getDimension(R.dimen.dp_5);


        linePaint.setAntiAlias(true);
        // FILL_AND_STROKE fills the circles solid, and drawLine uses strokeWidth as the line
        // thickness.
        linePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        int dp5 = (int) context.getResources().getDimension(R.dimen.dp_5);

        labelTextSize = context.getResources().getDimension(R.dimen.sp_8);

        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint.setTextSize(labelTextSize);


        innerRadius = context.getResources().getDimension(R.dimen.tracking_inner_radius);
        outerRadius = context.getResources().getDimension(R.dimen.tracking_outer_radius);
        // strokeWidth also sets how far the connector is shifted into the row and how far past the
        // row's left edge it extends.
        strokeWidth = context.getResources().getDimension(R.dimen.tracking_stroke_width);

        int marginStartSpaceText = (int) context.getResources().getDimension(R.dimen.margin_start_space_label);
        int marginTopSpaceTest = (int) context.getResources().getDimension(R.dimen.margin_top_space_label);

        int imageNodeWidCount = (int) context.getResources().getDimension(R.dimen.dp_28);
        int imageNodeMargin = (int) context.getResources().getDimension(R.dimen.dp_12);
        int imageNodeTopBottomMargin = (int) context.getResources().getDimension(R.dimen.dp_2);
        String space = context.getResources().getString(R.string.space);
    }

}
