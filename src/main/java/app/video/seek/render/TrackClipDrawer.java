/*
 * Paints the floating copy and the drop indicators for a clip being dragged on the timeline, and
 * scrolls the view as the finger moves. startDrag collects the non-Ending masters into masterClips
 * and computes masterStartX so the dragged thumbnail sits under the finger. draw then chooses
 * between the master row with bracket markers and the generic track drawing, and endDrag empties
 * masterClips again. SeekTouchHandler reads the row layout and masterClipStore through the
 * presenter's dragHelper. It also calls removeAndFindMasterAt, which takes the dragged clip out of
 * masterClips. The Path, Rect and RectF fields are scratch objects reused on every frame.
 */
package app.video.seek.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.Pair;

import com.eltator.library.video.bean.ClipRect;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Ending;
import com.eltator.library.video.bean.clip.Master;
import com.eltator.library.video.bean.clip.PicInPic;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.library.video.bean.track.Track;
import com.eltator.library.video.seek.view.R;
import com.eltator.library.video.widget.seek.VideoSeekView;
import com.eltator.library.video.widget.seek.module.longclick.displace.LongClickDisplacePresenter;
import com.eltator.library.video.widget.seek.module.thumbnail.normal.DrawerMode;

import app.util.StringHelpers;
import app.core.VideoUtils;
import editor.timeline.clip.ClipLayoutState;
import editor.timeline.clip.layout.TimelineDimens;
import app.video.render.track.AbstractTrackDrawer;
import app.video.render.track.TrackPresenter;
import app.seek.clip.touch.ClipInteractor;
import app.seek.clip.touch.LongClickController;
import app.seek.clip.touch.LongClickTouchHandler;
import app.timeline.selector.SelectedItem;
import app.video.editor.timeline.TimelineController;
import app.video.editor.timeline.TimelineEditor;

import java.util.List;

/**
 * Draws the selected clip while it is dragged on the timeline.
 *
 * <p>Drag subtypes handled:</p>
 * <ul>
 *   <li><b>Master reordering</b> — when dragging a main-track clip; draws
 *       drop-target brackets between adjacent thumbnails and a hint area for
 *       switching to picture-in-picture.</li>
 *   <li><b>Picture-in-Picture onto the master track</b> — draws the master
 *       thumbnails with the dragged clip as a floating thumbnail.</li>
 *   <li><b>Generic track clip moving</b> — draws a translucent copy of the clip
 *       and either an insert line or the destination region on a track.</li>
 * </ul>
 */
public class TrackClipDrawer implements ClipInteractor {

    public LongClickController     clipSelection;
    public LongClickTouchHandler  touchPosition;
    public AbstractTrackDrawer clipEditor;
    public TimelineController     trackLayout;
    public TimelineEditor clipTimeline;

    /**
     * Its clip list gates master drawing in draw, and SeekTouchHandler scans it to pick the
     * reorder index.
     */
    public TrackPresenter masterClipStore;

    public Paint bitmapPaint;
    /**
     * Its stroke width is set before each use, switching between displaceLineWidth and
     * bracketWidth.
     */
    public Paint linePaint;
    public Paint borderPaint;
    public Paint trackBackgroundPaint;
    /**
     * Toggled between dashed stroke and fill inside draw, and left in fill style with hintColor
     * afterwards.
     */
    public Paint hintPaint;

    /**
     * Gap between master thumbnails; half of it places a bracket in the middle of a gap.
     */
    public int masterSpacing;
    public int displaceLineWidth;
    /**
     * Corner radius for thumbnail clipping and the dragged border, and the radius of the bracket
     * arcs.
     */
    public int arcRadius;
    public int bracketWidth;
    public int topPadding;
    public int trackCornerRadius;
    public int leftPadding;

    /**
     * Filled by startDrag, shrunk by removeAndFindMasterAt and cleared by endDrag; startDrag does
     * not clear it, so endDrag must run between drags or masters are listed twice.
     */
    public List<Master> masterClips;
    /**
     * Content x where the first slot of the master row starts; each following slot begins
     * thumbnail width plus masterSpacing further right.
     */
    public float        masterStartX;

    public VideoSeekView seekView;

    public LongClickDisplacePresenter displacePresenter;

    public int   hintTextOffsetX;
    public int   hintColor;
    public int   hintStrokeColor;
    public int   hintCornerRadius;

    /**
     * Scratch geometry reused by the drawing methods; tempRect is overwritten by each thumbnail
     * and by drawClipTrack, so it carries nothing between calls.
     */
    public Path   clipPath          = new Path();
    public RectF  arcRect           = new RectF();
    public Rect   clipBounds        = new Rect();
    public Rect   tempRect          = new Rect();
    /**
     * Hold the clip's rectangle captured at startDrag; drawClipTrack moves a copy of it with the
     * finger.
     */
    public ClipRect clipRect          = new ClipRect();
    public Path   roundPath         = new Path();
    public float  roundRectRadius   = VideoUtils.dpToPx(3.0F);

    @Override
    public boolean draw(Canvas canvas) {
        // Every path returns false.
        Clip clip = clipSelection.getSelectedClip();
        if (clip == null) return false;

        // Masters that are trimming skip this block and reach drawClipTrack like ordinary clips.
        if (clip instanceof Master) {
            if (!displacePresenter.isTrimming()) {
                if (masterClipStore.getClipList().size() == 0) return false;
                drawMasterThumbnails(canvas, (Video) clip);
                // Any track with an order above 0 suppresses the picture-in-picture hint area,
                // leaving only the thumbnail row.
                boolean hasMasterTrack = false;
                for (Track track : clipTimeline.getTrackList()) {
                    if (Float.compare(track.getOrder(), 0) > 0) {
                        hasMasterTrack = true;
                        break;
                    }
                }
                if (hasMasterTrack) return false;
                Rect masterTrackBounds = trackLayout.getClipHandler(Master.class).getBounds();
                masterTrackBounds.offset(0, seekView.getScrollY());
                // The hint area spans the visible width minus leftPadding on each side, from
                // topPadding below the first track row to topPadding above the master track, in
                // scrolled coordinates.
                Rect hintRect = new Rect(leftPadding + seekView.getScrollX(), topPadding + seekView.getDrawer().getTrackHeight(),
                                         seekView.getWidth() - leftPadding  + seekView.getScrollX(),
                                         masterTrackBounds.top - topPadding);
                // The dashed outline is drawn first, then a fill inset by the stroke width, so the
                // dashes stay visible around it.
                hintPaint.setStyle(Paint.Style.STROKE);
                hintPaint.setPathEffect(new DashPathEffect(new float[] {5, 10}, 0));
                hintPaint.setColor(hintColor);
                canvas.drawRect(hintRect, hintPaint);
                hintPaint.setStyle(Paint.Style.FILL);
                hintPaint.setPathEffect(null);
                int strokeWidth = (int) hintPaint.getStrokeWidth();
                hintPaint.setColor(hintStrokeColor);
                canvas.drawRoundRect(hintRect.left + strokeWidth, hintRect.top + strokeWidth,
                                     hintRect.right - strokeWidth, hintRect.bottom - strokeWidth,
                                     hintCornerRadius, hintCornerRadius, hintPaint);
                hintPaint.setColor(hintColor);
                //绘制文字 提示切换到画中画编辑
                String hintTxt = seekView.getResources().getString(R.string.switch_to_picInPic_hint);
                float txtSize  = hintPaint.getTextSize();
                // The baseline at top + (height + textSize) / 2 centers the text vertically;
                // example: top 100, height 60 and text size 20 give 140.
                canvas.drawText(hintTxt, hintRect.left + hintTextOffsetX, hintRect.top + (hintRect.height() + txtSize) / 2F, hintPaint);
                return false;
            }
        } else if (displacePresenter.locked) {
            if (!(clip instanceof PicInPic)) return false;
            //绘制缩略图（主轨道）
            drawMasterThumbnails(canvas, (Video) clip);
            return false;
        }

        drawClipTrack(canvas, clip);
        return false;
    }

    @Override
    public void startDrag(float absoluteStartX, float clipStartX, SelectedItem selectedItem) {
        Clip clip = clipSelection.getSelectedClip();
        if (clip == null) return;
        // Ending clips are left out, so they get no thumbnail and no slot in the row.
        for (Master master : clipTimeline.getMasterTrack().getClips()) {
            if (master instanceof Ending) continue;
            masterClips.add(master);
        }

        int insertIndex = masterClips.indexOf(clip);
        // A clip missing from the list takes the slot of the first master whose out point reaches
        // its in point, or the end of the row when none does.
        if (insertIndex < 0) {
            insertIndex = masterClips.size();
            for (int i = 0, count = masterClips.size(); i < count; i++) {
                final Master master = masterClips.get(i);
                if (master.getOutPoint() >= clip.getInPoint()) {
                    insertIndex = i;
                    break;
                }
            }
        }
        // Example: absoluteStartX 400, thumbnail 100, spacing 10 and insertIndex 2 give 400 - 250
        // - 20 = 130, so slot 2 starts at 350 and is centered at 400.
        masterStartX = absoluteStartX - (insertIndex + 0.5F) * TimelineDimens.alignedThumbSize() - masterSpacing * insertIndex;

        clipEditor.fillClipRect(clip, clipRect);
        clipBounds.set(clipRect.getRect());
    }

    @Override
    public void moveDrag(float deltaX, float deltaY) {
        Clip clip = clipSelection.getSelectedClip();
        if (clip == null) return;
        float dy;
        // Vertical scrolling is suppressed for a master that is not trimming and for a locked
        // clip, which keeps those drags on the master row.
        if (clip instanceof Master) {
            dy = displacePresenter.isTrimming() ? deltaY : 0;
        } else {
            dy = displacePresenter.locked ? 0 : deltaY;
        }
        // The view scrolls opposite to the delta and truncates to int; example: scrollX 300 with
        // deltaX 12.5 becomes 287.
        seekView.scrollTo((int) (seekView.getScrollX() - deltaX), (int) (seekView.getScrollY() - dy));
    }

    public final void drawRoundedThumbnail(Canvas canvas, Bitmap bitmap, Rect rect) {
        // Each DIFFERENCE clip removes the sliver between one corner and a quarter arc of radius
        // arcRadius, rounding all four corners; the save/restore pair discards these clips
        // afterwards.
        canvas.save();
        clipPath.reset();
        clipPath.moveTo(rect.left, rect.top);
        clipPath.lineTo(rect.left, rect.top + arcRadius);
        arcRect.set(rect.left, rect.top, rect.left + arcRadius * 2, rect.top + arcRadius * 2);
        clipPath.arcTo(arcRect, 180, 90);
        clipPath.close();
        canvas.clipPath(clipPath, Region.Op.DIFFERENCE);

        clipPath.reset();
        clipPath.moveTo(rect.left, rect.bottom);
        clipPath.lineTo(rect.left, rect.bottom - arcRadius);
        arcRect.set(rect.left, rect.bottom - arcRadius * 2, rect.left + arcRadius * 2, rect.bottom);
        clipPath.arcTo(arcRect, 180, -90);
        clipPath.close();
        canvas.clipPath(clipPath, Region.Op.DIFFERENCE);

        clipPath.reset();
        clipPath.moveTo(rect.right, rect.top);
        clipPath.lineTo(rect.right, rect.top + arcRadius);
        arcRect.set(rect.right - arcRadius * 2, rect.top, rect.right, rect.top + arcRadius * 2);
        clipPath.arcTo(arcRect, 0, -90);
        clipPath.close();
        canvas.clipPath(clipPath, Region.Op.DIFFERENCE);

        clipPath.reset();
        clipPath.moveTo(rect.right, rect.bottom);
        clipPath.lineTo(rect.right, rect.bottom - arcRadius);
        arcRect.set(rect.right - arcRadius * 2, rect.bottom - arcRadius * 2, rect.right, rect.bottom);
        clipPath.arcTo(arcRect, 0, 90);
        clipPath.close();
        canvas.clipPath(clipPath, Region.Op.DIFFERENCE);

        // The bitmap is drawn at its own size from the rect's top-left corner and is not scaled
        // into the rect.
        canvas.drawBitmap(bitmap, rect.left, rect.top, bitmapPaint);
        canvas.restore();
    }

    public final void drawMasterThumbnails(Canvas canvas, Video selectedClip) {
        final float x = touchPosition.getCurrentX();
        final float y = touchPosition.getCurrentY();
        final int thumbWidth = TimelineDimens.alignedThumbSize();
        // One slot is a thumbnail plus its spacing; the bracket tests use w / 2 with integer
        // division, e.g. 100 and 10 give 55.
        final int   w = thumbWidth + masterSpacing;
        float currentX = 0 + masterStartX;
        Rect trackRect = trackLayout.getClipHandler(Master.class).getBounds();
        final int count = masterClips.size();
        //逐个绘制关键帧缩略图
        canvas.save();
        // Master-track bounds are in view coordinates, so the row gets the vertical scroll through
        // the canvas transform.
        canvas.translate(0, seekView.getScrollY());
        for (int i = 0; i < count; i ++) {
            Master master = masterClips.get(i);
            // The dragged master takes no slot, and currentX advances only for drawn thumbnails,
            // so the row closes up around it.
            if (master.equals(selectedClip)) {
                continue;
            }
            tempRect.left   = (int) currentX;
            tempRect.right  = tempRect.left + thumbWidth;
            tempRect.top    = trackRect.top;
            tempRect.bottom = trackRect.bottom;

            boolean drawLeftBracket = false;
            // Left of a thumbnail's center, a left bracket goes before the first drawn thumbnail,
            // or before one whose center lies less than w / 2 right of the finger. Example with w
            // 110 and a center at 250: x 200 gets a bracket and x 190 does not.
            if (x <= tempRect.centerX()) {
                int selectIndex = this.masterClips.indexOf(selectedClip);
                // The first drawn thumbnail is index 1 when the dragged master sits at 0; once
                // removeAndFindMasterAt has removed it, indexOf gives -1 and index 0 is first.
                if (selectIndex == 0 ? (i == 1) : (i == 0)) {
                    drawLeftBracket = true;
                }
                if (!drawLeftBracket) {
                    if (tempRect.centerX() - x < w / 2) {
                        drawLeftBracket = true;
                    }
                }
                if (drawLeftBracket) {
                    drawBracket(canvas, tempRect, true);
                }
            } else if (x > tempRect.centerX()) {
                int lastIndex = this.masterClips.size() - 1;
                int selectedIndex = this.masterClips.indexOf(selectedClip);
                if (selectedIndex == lastIndex ? (i == lastIndex - 1) : (i == lastIndex)) {
                    drawLeftBracket = true;
                }
                if (!drawLeftBracket) {
                    if (x - tempRect.centerX() < w / 2) {
                        drawLeftBracket = true;
                    }
                }
                if (drawLeftBracket) {
                    drawBracket(canvas, tempRect, false);
                }
            }
            final Bitmap bitmap = master.getBitmap(master.getStart());
            if (bitmap != null) {
                drawRoundedThumbnail(canvas, bitmap, tempRect);
            }
            currentX += w;
        }
        canvas.restore();

        // The dragged clip is drawn last, outside the scroll transform, in a thumbnail-wide square
        // centered on the finger, with a rounded border on top.
        Bitmap bitmap = selectedClip.getBitmap(selectedClip.getStart());
        if (bitmap != null) {
            tempRect.left   = (int) (x - thumbWidth / 2);
            tempRect.right  = tempRect.left + thumbWidth;
            tempRect.top    = (int) (y - thumbWidth / 2);
            tempRect.bottom = tempRect.top + thumbWidth;
            drawRoundedThumbnail(canvas, bitmap, tempRect);
            canvas.drawRoundRect(
                    tempRect.left,
                    tempRect.top,
                    tempRect.right,
                    tempRect.bottom,
                    arcRadius, arcRadius, borderPaint);
        }

    }

    public final void drawClipTrack(Canvas canvas, Clip clip) {
        final float x = touchPosition.getCurrentX();
        final float y = touchPosition.getCurrentY();
        final float absoluteDownX = touchPosition.getAbsoluteDownX();
        final float absoluteDownY = touchPosition.getAbsoluteDownY();
        tempRect.set(clipBounds);
        float deltaX = x - absoluteDownX;
        float deltaY = y - absoluteDownY;
        if (clip instanceof Master) {
            //确保高度为pip的高度
            final int v_inset = (tempRect.height() - TimelineDimens.picInPicSize) >> 1;
            tempRect.inset(0, v_inset);
        }

        tempRect.offset((int) deltaX, (int) deltaY);
        // The layout state for the moved rectangle gives the target track and the insert-line case
        // through selected. Its startX and startY serve below as the vertical extent of the drop
        // marks.
        ClipLayoutState layoutItem = this.trackLayout.getClipView(clip, tempRect);

        final float lineX = layoutItem.startX;
        final float lineY = layoutItem.startY;

        roundPath.reset();
        roundPath.addRoundRect(tempRect.left, tempRect.top, tempRect.right, tempRect.bottom,
                roundRectRadius, roundRectRadius, Path.Direction.CW);

        //绘制拖动剪辑
        canvas.save();
        // The overlay is drawn at alpha 0.4 inside the rounded clip; the border rectangle is
        // limited to the visible horizontal span of the view.
        canvas.clipPath(roundPath);
        clipEditor.drawClipOverlay(canvas, clip, tempRect, 0.4F);
        final int left = Math.max(seekView.getScrollX(), tempRect.left);
        final int right = Math.min(seekView.getScrollX() + seekView.getMeasuredWidth(), tempRect.right);
        canvas.drawRect(left, tempRect.top, right, tempRect.bottom, borderPaint);
        canvas.restore();


        // Until SeekTouchHandler's timer sets dragging, only the floating copy is drawn, with no
        // drop target.
        if (!displacePresenter.dragging) return;
        //绘制放置位置
        if (layoutItem.selected) {
            // The insert line sits half a divider above startX when tracks are drawn top to
            // bottom, and half a divider below startY otherwise.
            boolean putAtTop = trackLayout.getDrawerMode().getTrackDrawDirection() == DrawerMode.DRAW_DIRECTION.TOP_TO_BOTTOM;
            linePaint.setStrokeWidth(displaceLineWidth);
            float dropY;
            if (putAtTop) {
                dropY = lineX - TimelineDimens.trackDividerHeight / 2;
            } else {
                dropY = lineY + TimelineDimens.trackDividerHeight / 2;
            }
            canvas.drawLine(seekView.getScrollX(), dropY, seekView.getScrollX() + seekView.getMeasuredWidth(), dropY, linePaint);
        } else {
            Track destinationTrack = layoutItem.track;
            boolean canMoveClip = false;
            if (destinationTrack != null) {
                this.displacePresenter.updateNearestSnap(layoutItem);
                // The time tested is the clip's in point plus the horizontal finger delta
                // converted by secondsToTime.
                canMoveClip = this.displacePresenter.canMoveClip(destinationTrack, clip,
                        this.trackLayout.secondsToTime(deltaX) + clip.getInPoint());
            }
            //计算拖到哪个轨道赋值给destinationTrack
            final Pair<Long, Long> moveTime = this.displacePresenter.computeMoveTime(x, absoluteDownX);

            if (canMoveClip) {
                destinationTrack = this.displacePresenter.findTrack(clip, moveTime);
            }
            if (destinationTrack == null) return;

            Rect trackRect = this.trackLayout.getTrackBounds(destinationTrack);
            Rect masterTrackRect = this.trackLayout.getTrackBounds(clipTimeline.getMasterTrack());
            // This is the distance from the destination track's top to the master track's top.
            // When the vertical scroll plus it is negative, the band is skipped and
            // destinationTrack becomes null, which also suppresses the drop region.
            int trackHeight = masterTrackRect.top - trackRect.top;
            //如果超出了屏幕的顶部，不显示轨道
            if (seekView.getScrollY() + trackHeight >= 0) {
                Rect drawRect = new Rect(seekView.getScrollX(), trackRect.top, seekView.getMeasuredWidth() + seekView.getScrollX(), trackRect.bottom);
                List<Clip> clipList = destinationTrack.getClips();
                final int clipCount = clipList.size();
                //绘制轨道（除了自己剪辑的地方）
                canvas.save();
                // The band covers the visible width except where other clips sit, each cut out
                // with a DIFFERENCE clip; the dragged clip's own area is not cut out.
                canvas.clipRect(drawRect);
                for (int i = 0; i < clipCount; i++) {
                    Clip otherClip = clipList.get(i);
                    // Clip edges map to x as getZoomLevel() plus timeToSeconds of the time, the
                    // same mapping the drop region uses.
                    int eScrX = (int) (this.trackLayout.getZoomLevel() + this.trackLayout.timeToSeconds(otherClip.getOutPoint()));
                    if (eScrX > drawRect.left) {
                        if (!otherClip.equals(clip)) {
                            int sScrX = (int) (this.trackLayout.getZoomLevel() + this.trackLayout.timeToSeconds(otherClip.getInPoint()));
                            // The loop stops at the first other clip starting at or past the right
                            // edge, which skips all later clips correctly only when the track's
                            // list is in time order.
                            if (sScrX >= drawRect.right) {
                                break;
                            }
                            canvas.clipRect(sScrX, drawRect.top, eScrX, drawRect.bottom, Region.Op.DIFFERENCE);
                        }
                    }
                }
                canvas.drawRect(drawRect, trackBackgroundPaint);
                canvas.restore();
            } else {
                destinationTrack = null;
            }
            //在某个标尺处绘制放置位置
            if (layoutItem.track.equals(destinationTrack)) {
                linePaint.setStrokeWidth(displaceLineWidth);
                this.displacePresenter.updateNearestSnap(layoutItem);
                Pair<Long, Long> moveTimeVisual = this.displacePresenter.computeMoveTime(x, absoluteDownX);
                RectF dropRegion = new RectF();
                dropRegion.top = lineX;
                dropRegion.bottom = lineY;
                // The region runs from the computed start time to that time plus the clip's play
                // duration, matching the clip's length at the drop point.
                dropRegion.left = (float) (this.trackLayout.getZoomLevel() + this.trackLayout.timeToSeconds(moveTimeVisual.first));
                dropRegion.right  = (float) (this.trackLayout.getZoomLevel() + this.trackLayout.timeToSeconds(moveTimeVisual.first + clip.getPlayDuration()));
                canvas.drawRoundRect(dropRegion, trackCornerRadius, trackCornerRadius, linePaint);
            }
        }
    }

    @Override
    public void endDrag() {
        // Clearing here keeps the next startDrag from appending to the previous row.
        masterClips.clear();
    }

    public final void drawBracket(Canvas canvas, Rect rect, boolean left) {
        linePaint.setStrokeWidth(bracketWidth);
        // The bracket stands in the middle of the gap, half the spacing to the left or right of
        // the rect.
        float bracketX = left ? rect.left - masterSpacing / 2 : rect.right + masterSpacing / 2;
        canvas.drawLine(bracketX, rect.top, bracketX, rect.bottom, linePaint);

        // Four quarter arcs of radius arcRadius curve away from both ends of the line, produced by
        // moving one RectF around it.
        RectF arcRect = new RectF(bracketX - arcRadius * 2, rect.top - arcRadius, bracketX, rect.top + arcRadius);
        canvas.drawArc(arcRect, 270, 90, false, linePaint);
        arcRect.offset(arcRadius * 2, 0);
        canvas.drawArc(arcRect, 180, 90, false, linePaint);
        arcRect.offset(0, rect.height());
        canvas.drawArc(arcRect, 90, 90, false, linePaint);
        arcRect.offset(-arcRadius * 2, 0);
        canvas.drawArc(arcRect, 0, 90, false, linePaint);
    }

    public Master removeAndFindMasterAt(float editingClipX) {
        // Removing the dragged master, which does nothing if it is absent, also changes every
        // later drawMasterThumbnails frame of this drag.
        masterClips.remove(clipSelection.getSelectedClip());
        final int count = masterClips.size();
        if (count <= 0) {
            return null;
        }
        float startX = 0 + masterStartX;
        final int thumbWidth = TimelineDimens.alignedThumbSize();
        // A master counts as hit once its right edge reaches the finger x minus half a thumbnail,
        // so a point inside a gap maps to the next master.
        editingClipX -= thumbWidth / 2;
        // Null when no masters remain or the point lies at or before the row's start.
        if (startX >= editingClipX) {
            return null;
        }
        // Example with masterStartX 0, thumbnail 100, spacing 10 and x 170: the adjusted x is 120,
        // the first right edge at 100 misses, and the second at 210 hits, returning index 1.
        for (int i = 0; i < count; i ++) {
            startX += thumbWidth;
            if (startX >= editingClipX) {
                return masterClips.get(i);
            }
            startX += masterSpacing;
        }
        return (Master) StringHelpers.listAtOffsetFromEnd(masterClips, -1);
    }
}
