/*
 * Detects taps on the main track's placeholder areas and reports them to an EmptyClickListener.
 * The areas are the empty-track area, the ending slot and the beginning slot. On down, the touch
 * point is shifted by the seek view's scroll and tested against the painter's rects in a fixed
 * priority order; the hit is remembered in clickObj and clickPending is set. If a move or up
 * drifts beyond touch slop, the pending click is dropped. An up that is still pending fires the
 * matching callback. isEditable separately decides which master clips may be edited, based on the
 * touch state and the drawer mode.
 */
package com.eltator.library.video.widget.seek.module.thumbnail.normal.video.main;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.eltator.library.video.bean.clip.Ending;
import com.eltator.library.video.bean.clip.ISelectable;
import com.eltator.library.video.bean.clip.Master;
import com.eltator.library.video.widget.seek.module.IToucher;
import com.eltator.library.video.widget.seek.module.thumbnail.normal.DrawerMode;

import app.video.keyframe.adjust.TimelineController;
import app.video.render.track.TrackToucher;
import app.timeline.master.MasterTrackDrawer;
import app.video.render.track.AbstractTrackDrawer;
import app.timeline.master.MasterTrackPanel;
import app.timeline.master.MasterTimeline;

public class MainToucher extends TrackToucher<Master, MasterTimeline, MasterTrackPanel, MainToucher> {


    /**
     * May be null; taps are then still tracked and intercepted, but no callback fires.
     */
    public EmptyClickListener listener;
    /**
     * Down position in view coordinates, kept for the slop checks.
     */
    public float downX, downY;
    /**
     * Target hit on the last down; only meaningful while clickPending is true.
     */
    public CLICK_OBJ clickObj;
    public boolean clickPending = false;

    public MainToucher(EmptyClickListener listener) {
        this.listener = listener;
    }

    @Override
    public IToucher.TYPE getTouchType(MotionEvent event) {
        // With clips present, an ending already added and templates off, every event returns null
        // and no placeholder tap is tracked.
        if(presenter.getMainTrack().size() > 0 && presenter.getMainTrack().hasEnding() && !presenter.isTemplateEnabled()){
            return null;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // The painter's rects are in content coordinates, so the scroll is added: a down
                // at x 50 with scrollX 300 is tested at x 350.
                Rect emptyClickRect = ((MasterTrackDrawer) ((AbstractTrackDrawer) presenter.drawer).primaryPainter).getEmptyRect();
                // Priority order: the empty-track area when keyframes are enabled and the track
                // has no clips, then the ending rect when the divider is enabled, then the
                // beginning rect when templates are enabled.
                if (presenter.keyFrameEnabled && presenter.getMainTrack().size() == 0
                        && emptyClickRect.contains((int) (downX + seekView.getScrollX()), (int) (downY + seekView.getScrollY()))) {
                    clickPending = true;
                    clickObj = CLICK_OBJ.ADD_VIDEO;
                } else if (presenter.dividerEnabled && ((MasterTrackDrawer) ((AbstractTrackDrawer) presenter.drawer).primaryPainter).getEndingRect().contains((int) (downX + seekView.getScrollX()), (int) (downY + seekView.getScrollY()))) {
                    // A hit on the ending slot counts only if no ending exists yet.
                    if (!presenter.getMainTrack().hasEnding()) {
                        clickPending = true;
                        clickObj = CLICK_OBJ.ADD_ENDING;
                    } else {
                        return null;
                    }
                } else if(presenter.isTemplateEnabled()){
                    Rect beginningClickRect = ((MasterTrackDrawer) ((AbstractTrackDrawer) presenter.drawer).primaryPainter).getBeginningRect();
                    // A null beginning rect means there is nothing to hit, so the event is not
                    // tracked.
                    if(beginningClickRect == null){
                        return null;
                    }
                    if(beginningClickRect.contains((int) (downX + seekView.getScrollX()), (int) (downY + seekView.getScrollY()))) {
                        clickPending = true;
                        clickObj = CLICK_OBJ.ADD_BEGINNING;
                    } else {
                        return null;
                    }
                } else {
                    return null;
                }
                // A hit down returns DONE; later events in the gesture return INTERCEPT while the
                // click is still pending.
                return IToucher.TYPE.DONE;
            case MotionEvent.ACTION_MOVE:
                if (clickPending) {
                    // Either axis alone can cancel the click: with a slop of 8, moving 10 px
                    // sideways cancels it even with no vertical motion.
                    if (Math.abs(event.getX() - downX) > ViewConfiguration.getTouchSlop()) {
                        clickPending = false;
                    } else if (Math.abs(event.getY() - downY) > ViewConfiguration.getTouchSlop()) {
                        clickPending = false;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (clickPending) {
                    // The up position is checked again because the last move may not have reached
                    // it.
                    if (Math.abs(event.getX() - downX) > ViewConfiguration.getTouchSlop()) {
                        clickPending = false;
                    } else if (Math.abs(event.getY() - downY) > ViewConfiguration.getTouchSlop()) {
                        clickPending = false;
                    }
                    if (clickPending && listener != null) {
                        if (clickObj == CLICK_OBJ.ADD_ENDING) {
                            listener.onMainEmptyEndingClick();
                        } else if (clickObj == CLICK_OBJ.ADD_BEGINNING){
                            listener.onMainEmptyBeginningClick();
                        } else {
                            listener.onMainEmptyTrackClick();
                        }
                    }
                }
                // Cleared after every up so the next gesture starts clean, which also makes up
                // return IGNORE.
                clickPending = false;
                break;
        }
        return clickPending ? IToucher.TYPE.INTERCEPT : IToucher.TYPE.IGNORE;
    }

    @Override
    public boolean isEditable(ISelectable clip) {
        if (clip instanceof Ending) {
            return false;
        }
        if (!((TimelineController) touchState).touchEnabled) {
            return false;
        } else {
            return !(timeline.getDrawerMode() == DrawerMode.REPLACING) || (timeline.getDrawerMode() == DrawerMode.REPLACING) && ((Master) clip).isReplaceItem();
        }
    }

    /**
     * Placeholder targets a down can hit; each maps to one listener callback.
     */
    public enum CLICK_OBJ {
        ADD_VIDEO, ADD_ENDING, ADD_BEGINNING
    }


    /**
     * Receives one callback per placeholder target when a tap completes within slop.
     */
    public interface EmptyClickListener {
        void onMainEmptyTrackClick();

        void onMainEmptyEndingClick();

        void onMainEmptyBeginningClick();

    }

}
