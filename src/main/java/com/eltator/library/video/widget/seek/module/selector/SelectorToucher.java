/*
 * Turns touches on a timeline selector into size changes and pairs them with horizontal
 * auto-scrolling. On down, handleTouch asks the drawer which handle was hit. Each move measures
 * the finger's offset from the down point and applies it through applySelectorSize with false. Up
 * or cancel commits it through updateSelectorSize. Auto-scroll distances arrive in onScroll and
 * are applied with true. release() gives the scroller its view and registers this object as its
 * listener.
 */
package com.eltator.library.video.widget.seek.module.selector;

import android.view.MotionEvent;

import com.eltator.library.video.widget.seek.module.IToucher;
import com.eltator.library.video.widget.seek.module.autoscroll.AbsAutoScroller;

import video.seek.module.BaseSeekModule;
import video.seek.scroll.HorizontalAutoScroller;
import app.timeline.selector.SelectorDrawer;
import app.timeline.selector.SelectorFrameDrawer;
import app.timeline.selector.SelectorPresenter;
import app.timeline.selector.SelectorRenderer;
import app.timeline.selector.SelectorSizeState;
import app.timeline.selector.SelectorTouchHost;

/**
 * Drags a LEFT or RIGHT selector handle. The handle is picked on down and cleared on up, cancel,
 * reset or when touch is disabled.
 */
public class SelectorToucher extends BaseSeekModule<SelectorPresenter, SelectorFrameDrawer, SelectorToucher> implements SelectorTouchHost, AbsAutoScroller.ScrollListener {

    /**
     * When false, handleTouch ignores every event; setTouchEnabled also ends a drag in progress.
     */
    public boolean enabled = true;
    public HorizontalAutoScroller autoScroller = new HorizontalAutoScroller();
    /**
     * Reused across gestures and zeroed on each down; startValue holds the finger offset, and
     * currentValue and targetValue hold auto-scroll totals.
     */
    public final SelectorSizeState dragState = new SelectorSizeState();

    @Override
    public void release() {
        autoScroller.view = seekView;
        autoScroller.listener = this;
    }

    @Override
    public IToucher.TYPE handleTouch(MotionEvent event) {
        if (!enabled) {
            return IToucher.TYPE.IGNORE;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                event.getY();
                lastX = downX;
                // Zeroing here keeps a new drag from inheriting offsets left over from the
                // previous one.
                autoScrollOffset = 0F;
                dragState.startValue = 0F;
                dragState.currentValue = 0F;
                dragState.targetValue = 0F;
                dragState.timestamp = 0L;
                // A null result means both handles were missed, so the rest of the gesture is
                // ignored until the next down.
                selector = drawer.hitTestSelector(event);
                return selector != null ? IToucher.TYPE.FORCE_INTERCEPT : IToucher.TYPE.IGNORE;
            case MotionEvent.ACTION_MOVE:
                if (selector != null) {
                    // The previous sample is kept so the scroller can derive speed from the latest
                    // step.
                    prevX = lastX;
                    lastX = event.getX();
                    autoScroller.updateSpeed(event.getX(), prevX);
                    // The offset is measured from the down point, not from the last move: down at
                    // 100 and now at 140 gives 40, however many moves came between.
                    dragState.startValue = lastX - downX;
                    drawer.applySelectorSize(selector, dragState, false);
                }
                return selector != null ? IToucher.TYPE.FORCE_INTERCEPT : IToucher.TYPE.IGNORE;
            case MotionEvent.ACTION_CANCEL:
            // Both end the drag the same way: the final offset is committed and the handle
            // cleared.
            case MotionEvent.ACTION_UP:
                if (selector != null) {
                    autoScroller.stop();
                    dragState.startValue = lastX - downX;
                    drawer.updateSelectorSize(selector, dragState);
                }
                selector = null;
                return IToucher.TYPE.INTERCEPT;
            default:
                return selector != null ? IToucher.TYPE.FORCE_INTERCEPT : IToucher.TYPE.IGNORE;
        }
    }

    @Override
    public void setTouchEnabled(boolean enable) {
        enabled = enable;
        if (!enable && selector != null) {
            autoScroller.stop();
            dragState.startValue = lastX - downX;
            drawer.updateSelectorSize(selector, dragState);
            selector = null;
        }
        // Assumes the drawer module's selector is the SelectorRenderer. The view is invalidated so
        // the drawn state matches the new flag.
        SelectorRenderer renderer = (SelectorRenderer) drawer.selector;
        renderer.enabled = enable;
        renderer.view.invalidate();
    }

    // Applies the automatically scrolled distance to the dragged selector.
    @Override
    public void onScroll(AbsAutoScroller.TYPE type, AbsAutoScroller.DIR dir, float distance) {
        if (selector == null) {
            return;
        }
        // The distance is added to the running total, so currentValue is cumulative: with a total
        // of 10 and a distance of 5, currentValue becomes 15, targetValue keeps 10, and the total
        // becomes 15.
        distance += autoScrollOffset;
        dragState.targetValue = dragState.currentValue;
        dragState.currentValue = distance - 0;
        drawer.applySelectorSize(selector, dragState, true);
        autoScrollOffset = 0 + dragState.currentValue;
    }

    @Override
    public void reset() {
        selector = null;
    }

    public float downX;
    public float lastX;
    public float prevX;
    /**
     * Running sum of auto-scroll distances in the current drag, cleared on down.
     */
    public float autoScrollOffset;

    /**
     * Null whenever no handle is being dragged.
     */
    public SELECTOR selector = null;
    public enum SELECTOR {
        LEFT, RIGHT
    }
}
