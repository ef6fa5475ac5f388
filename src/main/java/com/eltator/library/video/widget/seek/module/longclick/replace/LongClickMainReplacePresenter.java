/*
 * Snaps a dragged clip to nearby edges as it moves and announces drags of master clips. cancel()
 * turns the selected clip's rectangle plus the finger's travel into in and out times, keeps that
 * span between the first and last master, then picks the closest edge within the attach distance
 * among the playhead, the other masters and the mask picture-in-picture clip, feeding the distance
 * back through setLastX.
 */
package com.eltator.library.video.widget.seek.module.longclick.replace;

import android.graphics.Rect;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Master;

import app.seek.clip.touch.ClipSelectionListener;
import app.seek.clip.touch.LongClickController;
import app.seek.clip.touch.LongClickTouchHandler;
import app.seek.clip.touch.MasterReplaceListener;
import app.video.seek.render.OnMoveAttachListener;
import seek.clip.render.ClipRenderer;
import app.video.editor.timeline.TimelineController;
import app.video.editor.timeline.TimelineEditor;
import editor.timeline.clip.layout.TimelineDimens;
import app.timeline.selector.SelectedItem;
import app.util.StringHelpers;

import java.util.ArrayList;
import java.util.List;

public class LongClickMainReplacePresenter implements ClipSelectionListener {
    public LongClickController clipManager;
    public LongClickTouchHandler timeline;
    public ClipRenderer clipLocator;
    public TimelineEditor trackManager;
    public TimelineController timeConverter;
    public OnMoveAttachListener moveListener;
    public MasterReplaceListener attachListener;

    /**
     * attached holds whether the previous call matched an edge, so onMoveAttach fires only when a
     * snap begins rather than on every move while it holds.
     */
    public boolean attached = false;
    public boolean hasHit = false;

    public Rect hitRect = new Rect();

    /**
     * hitClip is null for a playhead match; in hitType the first word is the dragged clip's edge
     * and the second the target's.
     */
    public Clip hitClip;
    public TYPE hitType;

    public enum TYPE {
        IN_IN,
        IN_OUT,
        OUT_IN,
        OUT_OUT
    }


    @Override
    public void cancel() {
        Clip select = clipManager.getSelectedClip();

        float currentX = timeline.getCurrentX();
        float scrollX = timeline.getAbsoluteDownX();

        // moveX is the finger's travel since the down event, added to both edges of the measured
        // rectangle.
        float moveX = currentX - scrollX;

        clipLocator.measureClipRect(select, hitRect);
        hitRect.offset(-timeConverter.getZoomLevel(), 0);

        long lastIn = timeConverter.secondsToTime(hitRect.left + moveX);
        long lastOut = timeConverter.secondsToTime(hitRect.right + moveX);

        List<Master> masterClips = trackManager.getMasters();
        // get(0) needs a non-empty master list.
        long trackIn = masterClips.get(0).getInPoint();
        long trackOut = ((Master) StringHelpers.listAtBackOffset(masterClips, 1)).getOutPoint();

        // An overshooting span slides back by the overshoot, keeping its length, and last x moves
        // with it. Example: lastIn 900 and trackIn 1000 give sub 100; in the next block sub is
        // negative, so the span slides left.
        if (lastIn < trackIn) {
            long sub = trackIn - lastIn;
            lastIn += sub;
            lastOut += sub;

            double x = timeline.getCurrentX();
            timeline.setLastX((float) (timeConverter.timeToSeconds(sub) + x));
        }

        if (lastOut > trackOut) {
            long sub = trackOut - lastOut;
            lastIn += sub;
            lastOut += sub;

            double x = timeline.getCurrentX();
            timeline.setLastX((float) (timeConverter.timeToSeconds(sub) + x));
        }

        // min stays Long.MAX_VALUE until some edge lies within dp8, the attach distance in time
        // units.
        long dp8 = timeConverter.secondsToTime(TimelineDimens.attachDistance);
        long min = Long.MAX_VALUE;

        long time = trackManager.getCurrentTime();
        long interval = time - lastIn;

        // Find the nearest edge (playhead or other clips) within the attach distance; offset keeps its sign
        float offset = 1.0F;
        // offset is the sign of interval from long division, -1, 0 or 1. Strict comparisons mean a
        // tie keeps the earlier candidate, so the playhead wins ties.
        if (Math.abs(interval) <= dp8 && Long.MAX_VALUE > Math.abs(interval)) {
            offset = interval == 0L ? 0.0F : interval / Math.abs(interval);
            min = Math.abs(interval);
            hasHit = true;
            hitClip = null;
            hitType = TYPE.IN_IN;
        }

        interval = time - lastOut;
        if (Math.abs(interval) <= dp8 && min > Math.abs(interval)) {
            offset = interval == 0L ? 0.0F : interval / Math.abs(interval);
            min = Math.abs(interval);
            hasHit = true;
            hitClip = null;
            hitType = TYPE.OUT_OUT;
        }

        // The dragged clip is skipped so it cannot snap to its own edges.
        ArrayList<Clip> lists = new ArrayList<>();
        lists.addAll(trackManager.getMasterClips());
        lists.add(trackManager.getMaskPicInPic());

        for (Clip item : lists) {
            if (item == select) {
                continue;
            }

            // Example with dp8 50: playhead 1040 against lastIn 1000 gives min 40 and offset 1; a
            // clip in point at 980 then gives 20 and offset -1, and wins.
            interval = item.getInPoint() - lastIn;
            if (Math.abs(interval) <= dp8 && min > Math.abs(interval)) {
                offset = interval == 0L ? 0.0F : interval / Math.abs(interval);
                min = Math.abs(interval);
                hasHit = true;
                hitClip = item;
                hitType = TYPE.IN_IN;
            }

            interval = item.getOutPoint() - lastIn;
            if (Math.abs(interval) <= dp8 && min > Math.abs(interval)) {
                offset = interval == 0L ? 0.0F : interval / Math.abs(interval);
                min = Math.abs(interval);
                hasHit = true;
                hitClip = item;
                hitType = TYPE.IN_OUT;
            }

            interval = item.getInPoint() - lastOut;
            if (Math.abs(interval) <= dp8 && min > Math.abs(interval)) {
                offset = interval == 0L ? 0.0F : interval / Math.abs(interval);
                min = Math.abs(interval);
                hasHit = true;
                hitClip = item;
                hitType = TYPE.OUT_IN;
            }

            interval = item.getOutPoint() - lastOut;
            if (Math.abs(interval) <= dp8 && min > Math.abs(interval)) {
                offset = interval == 0L ? 0.0F : interval / Math.abs(interval);
                min = Math.abs(interval);
                hasHit = true;
                hitClip = item;
                hitType = TYPE.OUT_OUT;
            }
        }

        // Nothing in range clears all hit state.
        if (min == Long.MAX_VALUE) {
            hasHit = false;
            attached = false;
            hitClip = null;
            hitType = null;
            return;
        }

        double x = timeline.getCurrentX();
        // min times offset is the signed distance to the chosen edge, added to the current x so
        // the drag lands on that edge.
        timeline.setLastX((float) (timeConverter.timeToSeconds((long) (min * offset)) + x));
        if (!attached && hasHit) {
            if (moveListener != null) {
                moveListener.onMoveAttach();
            }
        }
        attached = hasHit;
    }

    @Override
    public void select(SelectedItem item) {
        // Uses the clip from clipManager, not item; only masters reach attachListener.
        Clip clip =clipManager.getSelectedClip();

        if (attachListener != null && clip instanceof Master) {
            attachListener.onMasterReplacePrepareDrag((Master) clip);
        }
    }
}
