/*
 * Base touch module for dragging a selected clip. It keeps view-relative down, last and previous
 * finger positions plus the press-time scroll, and gives content coordinates by adding the scroll
 * back. Each move refreshes the presenter, redraws, updates both auto-scroll speeds and calls
 * onMoveEvent; up or cancel stops scrolling, ends the long press and clears the touch router.
 * Auto-scroll steps arrive through onScroll and become renderer drag moves.
 */
package app.seek.clip.touch;

import android.view.MotionEvent;

import com.eltator.library.video.widget.seek.VideoSeekView;
import com.eltator.library.video.widget.seek.module.autoscroll.AbsAutoScroller;

import video.seek.scroll.HorizontalAutoScroller;
import video.seek.scroll.VerticalAutoScroller;
import video.seek.module.ChildModule;
import video.seek.module.SeekModule;
import app.editor.timeline.track.SeekTouchHandler;
import app.video.keyframe.adjust.TimelineController;

public abstract class ClipToucher<PRESENTER extends ClipPresenter, DRAWER extends ClipDrawer, TOUCHER extends ClipToucher, PARENT_PRESENTER extends SeekModule, PARENT_DRAWER extends SeekModule, PARENT_TOUCHER extends SeekModule> extends ChildModule<PRESENTER, DRAWER, TOUCHER, PARENT_PRESENTER, PARENT_DRAWER, PARENT_TOUCHER> implements TouchHandler, AbsAutoScroller.ScrollListener {
    public float downX;
    public float downY;
    /**
     * Latest view-relative finger position; prevX and prevY hold the one before it for auto-scroll
     * speed.
     */
    public float lastX;
    public float lastY;
    public float scrollStartX;
    public float scrollStartY;
    public float prevX;
    public float prevY;
    public HorizontalAutoScroller xScroller = new HorizontalAutoScroller();
    public VerticalAutoScroller yScroller = new VerticalAutoScroller();
    /**
     * Blocks vertical auto-scroll moves from reaching the renderer; this class only ever clears
     * it.
     */
    public boolean yLocked;
    /**
     * Set by a presenter that keeps the drag within bounds: while yAdjusted is true, the current
     * y is adjustedY (view-relative) instead of the finger's. The next move clears it.
     */
    public float adjustedY;
    public boolean yAdjusted;

    public abstract void onUpEvent(MotionEvent motionEvent);

    @Override
    public void onScroll(AbsAutoScroller.TYPE type, AbsAutoScroller.DIR dir, float distance) {
        if (AbsAutoScroller.TYPE.Y_AXIS.equals(type) && AbsAutoScroller.DIR.END.equals(dir)) {
            this.yLocked = false;
        }
        if (type == AbsAutoScroller.TYPE.X_AXIS) {
            ((ClipTimelineDrawer) ((ClipDrawer) this.drawer)).getActiveDrawer().moveDrag(-distance, 0.0f);
        } else if (!this.yLocked) {
            ((ClipTimelineDrawer) ((ClipDrawer) this.drawer)).getActiveDrawer().moveDrag(0.0f, -distance);
        }
        ClipPresenter clipPresenter = (ClipPresenter) this.presenter;
        // The drag move above is sent regardless; refresh and redraw need a selection.
        if (clipPresenter.selection != null) {
            clipPresenter.refresh();
            ((ClipDrawer) this.drawer).seekView.invalidate();
        }
    }

    @Override
    public void release() {
        HorizontalAutoScroller horizontalAutoScroller = this.xScroller;
        VideoSeekView videoSeekView = this.seekView;
        horizontalAutoScroller.view = videoSeekView;
        horizontalAutoScroller.listener = this;
        VerticalAutoScroller verticalAutoScroller = this.yScroller;
        verticalAutoScroller.view = videoSeekView;
        verticalAutoScroller.listener = this;
    }

    @Override
    public boolean onTouch(MotionEvent motionEvent) {
        if (((ClipPresenter) this.presenter).selection == null) {
            return false;
        }
        int actionMasked = motionEvent.getActionMasked();
        // UP and CANCEL fall through to the teardown below, MOVE is handled, and any other action
        // is consumed with true and ignored.
        if (actionMasked != MotionEvent.ACTION_UP) {
            if (actionMasked == MotionEvent.ACTION_MOVE) {
                // prev is shifted before last is overwritten so updateSpeed compares the new
                // position with the previous one.
                this.prevX = this.lastX;
                this.prevY = this.lastY;
                this.lastX = motionEvent.getX();
                this.lastY = motionEvent.getY();
                // A new finger position overrides any adjusted y from the last step.
                this.yAdjusted = false;
                ((ClipPresenter) this.presenter).refresh();
                ((ClipDrawer) this.drawer).seekView.invalidate();
                this.xScroller.updateSpeed(motionEvent.getX(), this.prevX);
                this.yScroller.updateSpeed(motionEvent.getY(), this.prevY);
                onMoveEvent(motionEvent);
                return true;
            } else if (actionMasked != MotionEvent.ACTION_CANCEL) {
                return true;
            }
        }
        // Teardown order: stop both scrollers, let the subclass handle the release, end the long
        // press (clearing the selection and the renderer's drag), then reset the touch router's
        // flags and touched item and layer.
        this.xScroller.stop();
        this.yScroller.stop();
        onUpEvent(motionEvent);
        ((ClipPresenter) this.presenter).longPressEnd();
        SeekTouchHandler seekTouchHandler = ((TimelineController) this.touchState).touchRouter;
        seekTouchHandler.pressed = false;
        seekTouchHandler.longPressed = false;
        seekTouchHandler.doubleTapped = false;
        seekTouchHandler.controller.endLongPress();
        seekTouchHandler.touchedItem = null;
        seekTouchHandler.touchedLayer = null;
        return false;
    }

    public void onMoveEvent(MotionEvent motionEvent) {
    }

    /**
     * Content x of the press: downX 300 plus scrollStartX 200 gives 500.
     */
    public float getAbsoluteDownX() {
        return this.downX + this.scrollStartX;
    }

    public float getAbsoluteDownY() {
        return this.downY + this.scrollStartY;
    }

    /**
     * Uses the current scroll, so the value moves when the view scrolls even if the finger does
     * not.
     */
    public float getCurrentX() {
        return this.lastX + ((float) this.seekView.getScrollX());
    }

    public float getCurrentY() {
        return (this.yAdjusted ? this.adjustedY : this.lastY) + ((float) this.seekView.getScrollY());
    }

    public void setLastX(float x) {
        // Takes a content x and stores it view-relative by subtracting the current scroll.
        this.lastX = x - ((float) this.seekView.getScrollX());
    }

    /**
     * The same as setLastX, under the name that pairs with getCurrentX.
     */
    public void setCurrentX(float x) {
        setLastX(x);
    }
}
