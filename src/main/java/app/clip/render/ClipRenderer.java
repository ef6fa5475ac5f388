/*
 * Gives track renderers a base that turns clips into screen rects and draws them, leaving height,
 * layout, drawing, transitions and reset to subclasses. getClipRect goes through
 * computeNeighborClipRect, which builds a base rect in computeClipRect from the track bounds from
 * fillTrackRect. It then hands that rect, with the clip's previous and next neighbours, to
 * layoutClipRect. drawClipAtTime maps timeline time to clip time before calling drawClip.
 */
package app.clip.render;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;

import androidx.annotation.Nullable;

import app.video.editor.timeline.ExtendedTimeline;
import app.video.editor.timeline.TimelineEditor;
import app.video.render.track.AbstractTrackDrawer;
import app.video.render.track.TrackPresenter;
import app.video.render.track.TrackToucher;
import app.timeline.keyframe.control.UpperDrawer;
import app.video.transition2.TransitionOverlay;

import com.eltator.library.video.bean.ClipRect;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.tracking.AbsTracking3DItem;
import com.eltator.library.video.bean.clip.tracking.ITrackingItem;
import com.eltator.library.video.bean.track.Track;
import com.eltator.library.video.widget.seek.VideoSeekView;

import java.util.List;

/**
 * Computes the rects of the clips on a track and draws them.
 */
public abstract class ClipRenderer<CLIP extends Clip, TRACK extends Track<CLIP>, PRESENTER extends TrackPresenter<CLIP, TRACK, ?, ?, ?>, DRAWER extends AbstractTrackDrawer<CLIP, TRACK, ?, ?, ?>, TOUCHER extends TrackToucher<CLIP, ?, ?, ?>> {
    /**
     * The methods below dereference positionHelper, drawer, presenter and seekView without null
     * checks, so these must be assigned before any rect or draw call.
     */
    public ExtendedTimeline positionHelper;
    public DRAWER drawer;
    public PRESENTER presenter;
    public TimelineEditor layoutHelper;
    public Context context;
    public VideoSeekView seekView;

    public void prepareClip(CLIP clip, Rect rect) {
    }

    public abstract void drawClipTransition(Canvas canvas, Clip clip, float f, UpperDrawer upperDrawer, UpperDrawer upperDrawer2, TransitionOverlay transitionScene);

    /**
     * By default every track has the height of one clip, whatever the track holds.
     */
    public int getTrackHeight(TRACK track) {
        return getClipHeight();
    }

    /**
     * The visible area is scrollX to scrollX plus measured width and scrollY to scrollY plus
     * measured height, and edges that only touch still count as visible. With scrollX 100 and
     * width 500, a rect whose left is 650 is outside, while one whose right is exactly 100 is not.
     */
    public boolean isOutsideVisibleArea(Rect rect) {
        int scrollX = this.seekView.getScrollX();
        int scrollXCopy = this.seekView.getScrollX();
        int measuredWidth = this.seekView.getMeasuredWidth() + scrollXCopy;
        boolean z = false;
        // All four nested conditions must hold for the rect to overlap the view.
        if (rect.right >= scrollX ? rect.bottom >= this.seekView.getScrollY() ? rect.left <= measuredWidth ? rect.top <= this.seekView.getScrollY() + this.seekView.getMeasuredHeight() : false : false : false) {
            z = true;
        }
        return !z;
    }

    /**
     * By default this returns the same ClipRect object unchanged.
     */
    public ClipRect transformClipRect(CLIP clip, AbsTracking3DItem tracking3DItem, ClipRect clipRect) {
        return clipRect;
    }

    public void drawTrackingItem(Canvas canvas, ITrackingItem trackingItem, AbsTracking3DItem tracking3DItem, Rect rect, Rect drawRect, float time) {
    }

    public abstract void drawClip(Canvas canvas, CLIP clip, Rect rect, float f, @Nullable ClipDrawCallback<CLIP> callback);

    public void drawClipAtTime(Canvas canvas, CLIP clip, Rect rect, float timelineTime, @Nullable ClipDrawCallback<CLIP> callback) {
        drawClip(canvas, clip, rect, this.positionHelper.getSeekModel().getClipTime(clip, timelineTime), callback);
    }

    public abstract int getClipHeight();

    public abstract ClipRect layoutClipRect(CLIP clip, CLIP clip2, CLIP clip3, TRACK track, ClipRect clipRect);

    public List<TRACK> getTracks() {
        return this.presenter.getTracks();
    }

    /**
     * Returns null if the track is null or does not contain the clip. Neighbours at either end of
     * the list are null, so in clips [A, B, C] A gets no previous clip and C gets no next one.
     */
    public final ClipRect computeNeighborClipRect(CLIP clip, TRACK track, ClipRect clipRect, @Nullable Rect rect) {
        if (track == null) {
            return null;
        }
        if (!track.getClips().contains(clip)) {
            return null;
        }
        ClipRect clipRect2 = computeClipRect(clip, track, clipRect, rect);
        List<CLIP> clips = track.getClips();
        int indexOf = clips.indexOf(clip);
        CLIP clip2 = indexOf - 1 >= 0 ? clips.get(indexOf - 1) : null;
        // The previous clip goes in the first parameter, the current clip in the second and the
        // next clip in the third.
        return layoutClipRect(clip2, clip, indexOf + 1 < clips.size() ? clips.get(indexOf + 1) : null, track, clipRect2);
    }

    /**
     * Mutates and returns the given clipRect. With bounds bottom 300 and clip height 60, the
     * second and fourth values set are 240 and 300.
     */
    public ClipRect computeClipRect(CLIP clip, TRACK track, ClipRect clipRect, @Nullable Rect bounds) {
        int layer = this.positionHelper.getClipLayer(clip);
        int indexOf = this.positionHelper.indexOfClip(clip);
        if (bounds == null) {
            bounds = new Rect();
            fillTrackRect(track, bounds);
        }
        clipRect.set(layer, bounds.bottom - getClipHeight(), indexOf, bounds.bottom);
        clipRect.setWholeClipRect(bounds.top, bounds.bottom);
        // The seek model adjusts last, so it sees the values set above.
        this.positionHelper.getSeekModel().adjustClipRect(clip, clipRect);
        return clipRect;
    }

    public Rect fillTrackRect(TRACK track, Rect outRect) {
        this.positionHelper.computeTrackBounds(track, outRect);
        // When the drawer is suspended, the bounds shift down by the vertical scroll, for example
        // by 40 when scrollY is 40.
        if (this.drawer.isSuspend()) {
            outRect.offset(0, this.seekView.getScrollY());
        }
        return outRect;
    }

    public abstract void reset();

    public final ClipRect getClipRect(CLIP clip, TRACK track, ClipRect clipRect) {
        // Passing null bounds makes computeClipRect work out the track rect afresh.
        return computeNeighborClipRect(clip, track, clipRect, null);
    }

    /** Draws over a clip after its own drawing (alpha 0..1). */
    public interface ClipDrawCallback<CLIP> {
        void drawClip(Canvas canvas, CLIP clip, Rect rect, float alpha);
    }
}
