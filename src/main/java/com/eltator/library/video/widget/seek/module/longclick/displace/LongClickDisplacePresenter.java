/*
 * Moves a long-pressed clip on the timeline and snaps it. select and clearSelection set the state
 * field and record the vertical scroll. cancel converts the finger offset into shifted in and out
 * times, clamps them at zero, keeps the clip's Y on the correct side of the first video fx track,
 * and snaps to the cursor or to clip snap times by shifting the view's X. updateNearestSnap
 * searches one track for overlap snaps instead. The snap result (attached, targetClip, targetTime,
 * moveType) is shared state: it is written by these two methods and read by canMoveClip and
 * computeMoveTime, which also clears it, so a snap must be computed before the times are read.
 */
package com.eltator.library.video.widget.seek.module.longclick.displace;

import android.graphics.Rect;
import android.util.Pair;

import com.eltator.library.video.bean.ClipRect;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Master;
import com.eltator.library.video.bean.clip.PicInPic;
import com.eltator.library.video.bean.clip.VideoFxClip;
import com.eltator.library.video.bean.track.Track;
import com.eltator.library.video.bean.track.VideoFxTrack;
import com.eltator.library.video.widget.seek.VideoSeekView;
import com.eltator.library.video.widget.seek.module.thumbnail.normal.DrawerMode;

import editor.timeline.clip.ClipLayoutState;
import editor.timeline.clip.layout.TimelineDimens;
import app.seek.clip.touch.ClipMoveListener;
import app.seek.clip.touch.ClipPresenter;
import app.seek.clip.touch.ClipSelectionListener;
import app.seek.clip.touch.ClipToucher;
import app.video.seek.render.OnMoveAttachListener;
import app.video.seek.render.TrackClipDrawer;
import app.video.editor.timeline.TimelineController;
import app.video.editor.timeline.TimelineEditor;
import app.timeline.selector.SelectedItem;
import app.video.render.track.AbstractTrackDrawer;
import app.video.render.track.TrackPresenter;

import java.util.ArrayList;
import java.util.List;

public class LongClickDisplacePresenter implements ClipSelectionListener {

    //////////////////////////////////////////////////////
    //          Attributes
    //////////////////////////////////////////////////////
    public ClipMoveListener<Clip, Track<Clip>> listener;
    /**
     * Snap status after the previous cancel pass; onMoveAttach fires only on the change from
     * unsnapped to snapped.
     */
    public boolean wasAttached = false;
    /**
     * These collaborators are not assigned here and are dereferenced without null checks, so they
     * must be set before any method runs.
     */
    public ClipPresenter clipProvider;
    public TrackPresenter trackManager;
    public AbstractTrackDrawer drawer;

    public TrackClipDrawer dragHelper;
    public ClipToucher view;
    public VideoSeekView seekView;
    public TimelineEditor drawerManager;
    public TimelineController timeConverter;

    // state
    public boolean locked;
    public boolean dragging;
    /**
     * Vertical scroll of seekView at selection; for master clips cancel subtracts the scroll
     * change since then from the Y limit distance.
     */
    public float scrollOffset;
    /**
     * IN snaps the clip start to targetTime, OUT snaps its end; a null targetClip means the target
     * is the cursor.
     */
    public TYPE moveType;
    public Clip targetClip;
    public long targetTime;

    /**
     * Scratch objects reused by every buildClipInfo call.
     */
    public Rect clipBounds = new Rect();

    public ClipRect tempClipRect = new ClipRect();

    /**
     * Set when a snap target is found; cleared by computeMoveTime or when no target is within
     * range.
     */
    public boolean attached = false;

    //////////////////////////////////////////////////////
    //          Interfaces
    //////////////////////////////////////////////////////
    public OnMoveAttachListener attachListener;

    public LongClickDisplacePresenter(OnMoveAttachListener attachListener, ClipMoveListener listener) {
        this.listener = listener;
        this.attachListener = attachListener;
    }

    //////////////////////////////////////////////////////
    //          Interface : ClipSelectionListener
    //////////////////////////////////////////////////////
    @Override
    public void select(SelectedItem item) {
        // Only a master clip enters state 1, forcing MASTER drawer mode unless the mode is already
        // MASTER or PIC_IN_PIC; other clips leave state unchanged.
        Clip selectedClip = clipProvider.getSelectedClip();
        if (selectedClip instanceof Master) {
            state = 1;
            DrawerMode mode = timeConverter.getDrawerMode();
            if (!DrawerMode.MASTER.equals(mode) && !DrawerMode.PIC_IN_PIC.equals(mode)) {
                timeConverter.applyDrawerMode(DrawerMode.MASTER, false);
            }
        }
        scrollOffset = seekView.getScrollY();
    }

    @Override
    public void clearSelection() {
        state = 0;
        scrollOffset = 0;
    }

    /**
     * Snaps the moved clip to the cursor or to the nearest clip edge and keeps it within the video fx area.
     */
    @Override
    public void cancel() {
        // Nothing is adjusted while locked or in state 1.
        if (locked) {
            return;
        }
        if (isDragging()) {
            return;
        }
        Clip clip = clipProvider.getSelectedClip();
        // Both edges shift by the same time, so the play duration is preserved.
        float orx = view.getCurrentX() - view.getAbsoluteDownX();
        long currentStartTime = clip.getInPoint() + timeConverter.secondsToTime(orx);
        long currentEndTime = clip.getOutPoint() + timeConverter.secondsToTime(orx);
        // the start time may not go below zero
        if (currentStartTime < 0) {
            // Example: in point 1000 moved by -1500 gives -500; the overflow of 500 is added back
            // to the end and to the view X, so the start sits at 0.
            long overflow = -currentStartTime;
            currentEndTime += overflow;
            view.setCurrentX((float) (view.getCurrentX() + timeConverter.timeToSeconds(overflow)));
            currentStartTime = 0;
        }
        List<VideoFxTrack> videoFxTracks = drawerManager.getVideoFxPresenter().tracks;
        Rect fxTrackRect = null;
        // Only the first video fx track bounds the Y position; with no fx tracks the Y clamp is
        // skipped.
        if (videoFxTracks.size() > 0) {
            fxTrackRect = new Rect();
            fxTrackRect = timeConverter.getTrackBounds(videoFxTracks.get(0));
        }
        if (fxTrackRect != null) {
            float offsetY = view.getCurrentY() - view.getAbsoluteDownY();
            Rect clipTrackRect = timeConverter.getTrackBounds(drawerManager.getTrackOf(clip));
            boolean isMaster = clip instanceof Master;
            if (isMaster) {
                // Master track bounds are shifted by the current vertical scroll, then by the
                // finger's Y offset, to where the dragged track would be.
                clipTrackRect.offset(0, seekView.getScrollY());
            }
            clipTrackRect.offset(0, (int) offsetY);
            float distance;
            if (clip instanceof VideoFxClip) {
                // video fx clips stay above the video fx tracks
                distance = clipTrackRect.centerY() - (fxTrackRect.bottom + TimelineDimens.trackSpacing);
                if (distance > 0) {
                    view.adjustedY = view.getCurrentY() - distance - view.seekView.getScrollY();
                    view.yAdjusted = true;
                }
            } else {
                // other clips stay below the video fx tracks
                distance = clipTrackRect.centerY() - (fxTrackRect.bottom - TimelineDimens.trackSpacing);
                if (isMaster) {
                    distance -= seekView.getScrollY() - scrollOffset;
                }
                // A negative distance means the center is above the fx area minus spacing, so
                // adjustedY pushes the clip down.
                if (distance < 0) {
                    view.adjustedY = view.getCurrentY() - distance - view.seekView.getScrollY();
                    view.yAdjusted = true;
                }
            }
        }
        long maxSnapTimeDistance = timeConverter.secondsToTime(TimelineDimens.snapDistanceThreshold);
        float direction = 1.0F;
        long cursorTime = drawerManager.getCursorTime();
        long minTimeDistance;
        // snap to the cursor
        long distanceToStart = cursorTime - currentStartTime;
        // Later candidates replace a target only when strictly closer, so ties go to the cursor
        // start, then the cursor end, then clips in list order.
        if (Math.abs(distanceToStart) <= maxSnapTimeDistance && Long.MAX_VALUE > Math.abs(distanceToStart)) {
            // direction is the sign of the distance: +1, -1, or 0 when already aligned.
            direction = distanceToStart == 0 ? 0.0F : distanceToStart / Math.abs(distanceToStart);
            minTimeDistance = Math.abs(distanceToStart);
            attached = true;
            targetClip = null;
            targetTime = cursorTime;
            moveType = TYPE.IN;
        } else {
            minTimeDistance = Long.MAX_VALUE;
        }
        long distanceToEnd = cursorTime - currentEndTime;
        if (Math.abs(distanceToEnd) <= maxSnapTimeDistance && minTimeDistance > Math.abs(distanceToEnd)) {
            direction = distanceToEnd == 0 ? 0.0F : distanceToEnd / Math.abs(distanceToEnd);
            minTimeDistance = Math.abs(distanceToEnd);
            attached = true;
            targetClip = null;
            targetTime = cursorTime;
            moveType = TYPE.OUT;
        }
        // snap to master clips and clips of the same kind
        List<Clip> candidates = new ArrayList<>();
        // Candidates are the clips returned for Master plus those of the moved clip's own class;
        // the moved clip itself is skipped.
        candidates.addAll(drawerManager.getClips(Master.class, false));
        candidates.addAll(drawerManager.getClips(clip.getClass(), false));
        for (Clip row : candidates) {
            if (row == clip) {
                continue;
            }
            for (long time : drawerManager.getSnapTimes(row)) {
                long distance = time - currentStartTime;
                if (Math.abs(distance) <= maxSnapTimeDistance && minTimeDistance > Math.abs(distance)) {
                    direction = distance == 0 ? 0.0F : (float) distance / Math.abs((float) distance);
                    minTimeDistance = Math.abs(distance);
                    attached = true;
                    targetClip = row;
                    targetTime = time;
                    moveType = TYPE.IN;
                }
                distance = time - currentEndTime;
                if (Math.abs(distance) <= maxSnapTimeDistance && minTimeDistance > Math.abs(distance)) {
                    direction = distance == 0 ? 0.0F : (float) distance / Math.abs((float) distance);
                    minTimeDistance = Math.abs(distance);
                    attached = true;
                    targetClip = row;
                    targetTime = time;
                    moveType = TYPE.OUT;
                }
            }
        }

        // With no target in range, wasAttached is also cleared, so the next snap fires
        // onMoveAttach again.
        if (minTimeDistance == Long.MAX_VALUE) {
            attached = false;
            wasAttached = false;
            targetClip = null;
            targetTime = 0;
            moveType = null;
            return;
        }
        // Example: start 4900 and target 5000 give a distance of 100 with direction +1, so X moves
        // forward by timeToSeconds(100); the snap result is kept for computeMoveTime.
        view.setCurrentX((float) (view.getCurrentX() + timeConverter.timeToSeconds((long) (direction * minTimeDistance))));
        if (!wasAttached && attached) {
            if (attachListener != null) {
                attachListener.onMoveAttach();
            }
        }
        wasAttached = attached;
    }

    //////////////////////////////////////////////////////
    //          INNER METHODS
    //////////////////////////////////////////////////////
    public Pair<Long, Long> computeMoveTime(float orx, float ox) {
        // Without a snap, the start is clamped at 0 and the end stays -1; the snap result is
        // cleared after use, so a second call without a new snap returns the unsnapped start.
        long totalMoveTime = timeConverter.secondsToTime(orx - ox);
        Clip clip = clipProvider.getSelectedClip();
        long startTime = Math.max(0, clip.getInPoint() + totalMoveTime);
        long endTime = -1;
        if (attached) {
            if (targetClip == null) {
                switch (moveType) {
                    case IN:
                        startTime = drawerManager.getCursorTime();
                        break;
                    case OUT:
                        endTime = drawerManager.getCursorTime();
                        // Example: an end snapped to 8000 with a play duration of 3000 gives a
                        // start of 5000.
                        startTime = endTime - clip.getPlayDuration();
                        break;
                }
            } else {
                switch (moveType) {
                    case IN:
                        startTime = targetTime;
                        break;
                    case OUT:
                        endTime = targetTime;
                        startTime = endTime - clip.getPlayDuration();
                        break;
                }
            }
            attached = false;
            targetTime = 0;
            targetClip = null;
            moveType = null;
        }
        return new Pair<>(startTime, endTime);
    }

    public boolean isTrimming() {
        return state == 2;
    }

    public boolean isDragging() {
        return state == 1;
    }

    /**
     * Master clips are searched in the master presenter and others in trackManager; templateTrack
     * is used when no free track fits the start time.
     */
    public Track findTrack(Clip clip, Pair<Long, Long> times) {
        TrackPresenter trackCenter = clip instanceof Master ? drawerManager.getMasterPresenter() : trackManager;
        long startTime = times.first;
        Track track = trackCenter.findFreeTrack(clip, startTime);
        if (track == null) {
            track = trackCenter.templateTrack;
        }
        return track;
    }

    /**
     * Finds the nearest snap point on the given track.
     */
    public void updateNearestSnap(ClipLayoutState state) {
        // Unlike cancel, only targets inside the clip span count (after its start or before its
        // end, within the overlap threshold), and the view X and wasAttached are left untouched.
        if (locked) {
            return;
        }
        if (isDragging()) {
            return;
        }
        Clip clip = clipProvider.getSelectedClip();
        float orx = view.getCurrentX() - view.getAbsoluteDownX();
        long currentStartTime = clip.getInPoint() + timeConverter.secondsToTime(orx);
        long currentEndTime = clip.getOutPoint() + timeConverter.secondsToTime(orx);
        long maxSnapTimeDistance = timeConverter.secondsToTime(TimelineDimens.clipOverlapDistanceThreshold);
        long minTimeDistance = Long.MAX_VALUE;
        // 找到当前轨道上最小对齐
        List<Clip> trackClips = state.track.getClips();
        for (Clip row : trackClips) {
            if (row == clip) {
                continue;
            }
            for (long time : drawerManager.getSnapTimes(row)) {
                // 吸附到起点
                long distance = time - currentStartTime;
                if (distance > 0 && Math.abs(distance) <= maxSnapTimeDistance && minTimeDistance > Math.abs(distance)) {
                    minTimeDistance = Math.abs(distance);
                    attached = true;
                    targetClip = row;
                    targetTime = time;
                    moveType = TYPE.IN;
                }
                // 吸附到终点
                distance = time - currentEndTime;
                // An end snap is also refused if applying the same shift to the start would put it
                // below zero.
                if (distance < 0 && Math.abs(distance) <= maxSnapTimeDistance && (currentStartTime + distance) >= 0
                        && minTimeDistance > Math.abs(distance)) {
                    minTimeDistance = Math.abs(distance);
                    attached = true;
                    targetClip = row;
                    targetTime = time;
                    moveType = TYPE.OUT;
                }
            }
        }

        if (minTimeDistance == Long.MAX_VALUE) {
            attached = false;
            targetClip = null;
            targetTime = 0;
            moveType = null;
        }
    }

    public enum TYPE {
        IN, OUT,
    }

    public boolean canMoveClip(Track track, Clip clip, long time) {
        // Only checked when the track's clip class accepts the clip, or for a master clip moved
        // onto a PicInPic track; otherwise the result is true.
        if (track.getClipClass().isAssignableFrom(clip.getClass())
                || (Master.class.equals(clip.getClass()) && PicInPic.class.equals(track.getClipClass()))) {
            long startTime = targetTime;
            long endTime;
            // The time window comes from the snap result when moveType is set; otherwise from the
            // given time.
            if (moveType == TYPE.IN) {
                startTime = targetTime;
                endTime = startTime + clip.getPlayDuration();
            } else if (moveType == TYPE.OUT) {
                endTime = targetTime;
                startTime = endTime - clip.getPlayDuration();
            } else {
                startTime = time;
                endTime = time + clip.getPlayDuration();
            }
            return track.hasClipIfMove(clip, startTime, endTime);
        }
        return true;
    }

    public void setState(int state) {
        // Moving from dragging (1) to resizing (2) sends the hint for the selected clip before the
        // state changes.
        boolean switchVideoFx = isDragging() && 2 == state;
        if (switchVideoFx) {
            if (listener != null) {
                listener.onMasterMoveToPicInPicHint(clipProvider.getSelectedClip());
            }
        }
        this.state = state;
    }

    /**
     * select and clearSelection write this field directly and skip setState's hint.
     */
    public int state; //0-空闲，1-拖动中，2-改变大小中

    public final ClipLayoutState buildClipInfo(float absoluteY, Clip clip) {
        drawer.fillClipRect(clip, tempClipRect);
        clipBounds.set(tempClipRect.getRect());
        // The clip rectangle is shifted by the finger's vertical offset since down before the
        // layout state is resolved.
        clipBounds.offset(0, (int) (absoluteY - view.getAbsoluteDownY()));
        return timeConverter.getClipView(clip, clipBounds);
    }
}
