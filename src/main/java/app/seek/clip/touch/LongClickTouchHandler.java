/*
 * Routes touch and auto-scroll events during a long press to one of three gesture presenters,
 * chosen by the same rule as the controller: replacing mode first, then a tracking target, else
 * the display case. release pairs each gesture presenter with the matching controller presenter,
 * so touch handling and selection work on the same mode.
 */
package app.seek.clip.touch;

import android.view.MotionEvent;

import com.eltator.library.video.widget.seek.module.autoscroll.AbsAutoScroller;
import com.eltator.library.video.widget.seek.module.thumbnail.normal.DrawerMode;
import app.video.render.track.AbstractTrackDrawer;
import app.video.render.track.TrackPresenter;
import app.video.render.track.TrackToucher;
import seek.clip.render.LongClickReplaceListener;
import seek.clip.tracking.ClipDragListener;
import app.video.seek.render.SeekTouchHandler;

public class LongClickTouchHandler extends ClipToucher<LongClickController, ClipTimelineDrawer, LongClickTouchHandler, TrackPresenter,AbstractTrackDrawer,TrackToucher> {
    public SeekTouchHandler displayPresenter;
    public LongClickReplaceListener replacePresenter;
    public ClipDragListener trackingPresenter;

    public LongClickTouchHandler() {
        displayPresenter = new SeekTouchHandler();
        replacePresenter = new LongClickReplaceListener();
        trackingPresenter = new ClipDragListener();
    }

    @Override
    public void release() {
        super.release();
        // Reads the controller's sub-presenters, so presenter must already be set when this runs;
        // replace pairs with replace, display with displace, tracking with the bounds limiter.
        replacePresenter.presenter = presenter.replacePresenter;
        replacePresenter.clipController = this;
        displayPresenter.seekView = seekView;
        displayPresenter.trackLayout = timeline;
        displayPresenter.clipEditor = middleModule;
        displayPresenter.selectionManager = presenter;
        displayPresenter.touchTracker = toucher;
        displayPresenter.displacePresenter = presenter.displacePresenter;
        trackingPresenter.boundsLimiter = presenter.trackingPresenter;
        trackingPresenter.presenter = this;
    }

    @Override
    public void onScroll(AbsAutoScroller.TYPE type, AbsAutoScroller.DIR dir, float value) {
        super.onScroll(type, dir, value);
        currentGesturePresenter().onAutoScroll(type, dir, value);
    }

    @Override
    public boolean onTouch(MotionEvent event) {
        boolean result = super.onTouch(event);
        // The superclass result is returned unchanged; the current gesture presenter sees the
        // touch start whatever that result is.
        currentGesturePresenter().onTouchStart(event);
        return result;
    }


    @Override
    public void onMoveEvent(MotionEvent event) {
        // Move and up events skip the superclass and go only to the gesture presenter chosen at
        // that moment.
        currentGesturePresenter().onTouchMove(event);
    }

    @Override
    public void onUpEvent(MotionEvent event) {
        currentGesturePresenter().onTouchEnd(event);
    }

    public final GestureListener currentGesturePresenter() {
        if (timeline.getDrawerMode() == DrawerMode.REPLACING) {
            return replacePresenter;
        }
        // Delegates to the controller's check, keeping touch routing in step with long-press
        // selection.
        if (presenter.hasTrackingTarget()) {
            return trackingPresenter;
        }
        return displayPresenter;
    }
}
