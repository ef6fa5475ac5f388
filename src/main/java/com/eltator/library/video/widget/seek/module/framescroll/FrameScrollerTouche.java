/*
 * Handles touch input for frame scrolling on the seek view. A press at or above the track height,
 * while frame scroll is off, posts longPressRunnable after 400 ms; moving past the touch slop
 * cancels it. While touchState2 is INTERCEPT, each move scrolls the drawer by 0.7 of the finger's
 * horizontal travel. Down, up and cancel events are also forwarded to a ToolTouchable found among
 * the timeline controller's touchers. On release, hideRunnable is posted at once, after 3 s, or
 * not at all, and the per-gesture fields are cleared.
 */
package com.eltator.library.video.widget.seek.module.framescroll;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import com.eltator.library.video.widget.seek.module.IToucher;

import app.core.VideoUtils;
import video.seek.module.BaseSeekModule;
import app.editor.frame.scroll.FrameScrollCallback;
import app.editor.frame.scroll.FrameScrollPresenter;
import app.editor.frame.scroll.FrameScrollStartRunnable;
import app.editor.frame.scroll.FrameScrollToucher;
import app.video.keyframe.adjust.TimelineController;
import app.video.seek.presenter.ToolTouchable;

public final class FrameScrollerTouche extends BaseSeekModule<FrameScrollerPresenter, FrameScrollerDrawer, FrameScrollerTouche> implements
        FrameScrollToucher {

    /**
     * Scaled touch slop in pixels from the system ViewConfiguration; within it a gesture still
     * counts as a tap.
     */
    public final int touchSlop;

    /**
     * Finger X times 0.7 at the last scroll step, or at down; it only advances while intercepting,
     * so the first intercepted move scrolls by the whole distance since down.
     */
    public float lastScaledX;
    public float lastX, lastY;
    public float downX, downY;
    public boolean multiTouch, inBounds, moved, isDragging;
    public VelocityTracker velocityTracker;
    /**
     * Bit flags OR-ed into scrollDirection; 0x01 | 0x02 = 0x03, so equality with directionBoth
     * means the finger went both left and right in this gesture.
     */
    public int directionBoth = 0x03;
    public int directionLeft = 0x01;
    public int directionRight = 0x02;
    public int scrollDirection;
    /**
     * When true, a release that is not a tap does not post hideRunnable; finishScroll clears it.
     */
    public boolean scrollLocked;
    /**
     * Set on down and by finishScroll; moves within 1200 ms after it are ignored while frame
     * scroll is off.
     */
    public long downTime;

    /**
     * Returned from every handled event; the scroll step in ACTION_MOVE runs only while it is
     * INTERCEPT.
     */
    public IToucher.TYPE touchState2 = IToucher.TYPE.DONE;

    public Runnable hideRunnable;

    public FrameScrollerTouche() {
        touchSlop = ViewConfiguration.get(VideoUtils.appContext).getScaledTouchSlop();
    }

    /**
     * Cached on the first down; if several touchers are ToolTouchable, the last one in iteration
     * order is kept.
     */
    public ToolTouchable toucher2;

    /**
     * Measures distance from the down point, not the last point, and either axis past the slop
     * counts.
     */
    public final boolean isMoved(MotionEvent event) {
        return Math.abs(downX - event.getX()) > touchSlop
                || Math.abs(downY - event.getY()) > touchSlop;
    }

    public final Runnable longPressRunnable = new FrameScrollStartRunnable(this);

    /**
     * Setting downTime to now restarts the 1200 ms window in which moves are ignored while frame
     * scroll is off.
     */
    public final void finishScroll() {
        touchState2 = IToucher.TYPE.DONE;
        presenter.refresh(false, true);
        downTime = System.currentTimeMillis();
        scrollLocked = false;
    }

    @Override
    public IToucher.TYPE handleTouch(MotionEvent event) {
        // Removes any pending hide so that only this gesture's release decides when it runs.
        if (hideRunnable != null)
            seekView.removeCallbacks(hideRunnable);
        // At zoom scale 0.125 or below, events return DONE without touching any gesture state.
        if(dataSource.getZoomScale() <= 0.125){
            return IToucher.TYPE.DONE;
        }
        if (!(event.getY() > timeline.getTrackHeight()) && !presenter.getFrameScroll()) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    seekView.removeCallbacks(longPressRunnable);
                    seekView.postDelayed(longPressRunnable, 400);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (isMoved(event)) {
                        seekView.removeCallbacks(longPressRunnable);
                    }
            }
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (toucher2 == null) {
                    // Assumes touchState is a TimelineController; any other type throws
                    // ClassCastException here.
                    for (IToucher toucher : (Iterable<IToucher>) ((TimelineController) touchState).touchers) {
                        if (toucher instanceof ToolTouchable) {
                            this.toucher2 = (ToolTouchable) toucher;
                        }
                    }
                }
                if (toucher2 != null) {
                    toucher2.handleTouch(event);
                }

                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain();
                }
                if (velocityTracker != null) {
                    velocityTracker.addMovement(event);
                }
                lastScaledX = event.getX() * 0.7f;
                lastY = event.getY();
                lastX = event.getX();
                downX = event.getX();
                downY = event.getY();
                downTime = System.currentTimeMillis();
                moved = false;
                // Close bounds are in content coordinates, so X is shifted by the horizontal
                // scroll; the release must also land inside for the immediate hide.
                if (drawer.getCloseBounds().contains(event.getX() + seekView.getScrollX(), event.getY())
                        && presenter.getFrameScroll()) {
                    inBounds = true;
                } else {
                    inBounds = false;
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger hides at once, and moves then return DONE until that pointer
                // lifts.
                multiTouch = true;
                if (hideRunnable != null)
                    seekView.post(hideRunnable);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                multiTouch = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getY() - lastY) > Math.abs(event.getX() - lastX)) {
                }
                long currentTime = System.currentTimeMillis();
                // Example: a move 500 ms after down with frame scroll off returns early, and lastX
                // and lastY keep their older values.
                if ((currentTime - downTime < 1200 && downTime > 0 && !presenter.getFrameScroll()) || multiTouch) {
                    return IToucher.TYPE.DONE;
                }
                if (!moved) {
                    moved = isMoved(event);
                }
                if (!presenter.getFrameScroll()) {
                    // Only steps larger than 1 px set a direction bit, so sub-pixel jitter is
                    // ignored.
                    if (Math.abs(event.getX() - lastX) > 1) {
                        if (event.getX() - lastX > 0) {
                            scrollDirection |= directionRight;
                        } else if (event.getX() - lastX < 0) {
                            scrollDirection |= directionLeft;
                        }
                        // The bits stay set until release, so once both are set every later
                        // qualifying move attaches all non-null callbacks again.
                        if (scrollDirection == directionBoth) {
                            //抖动
                            for (FrameScrollCallback callback : presenter.callbacks) {
                                if (callback == null) {
                                    continue;
                                }
                                callback.attach((FrameScrollPresenter) presenter.presenter, presenter.seekView,
                                        presenter.drawer, presenter.timeline);
                            }
                        }
                    }
                }
                float scaleX = event.getX() * 0.7f;
                if (touchState2 == IToucher.TYPE.INTERCEPT) {
                    float deltaX = lastScaledX - scaleX;
                    // Example: lastScaledX 70 and finger at X 200 give scaleX 140 and deltaX -70;
                    // the direction is RIGHT because scaleX is larger.
                    drawer.handleScroll(deltaX + drawer.scrollDelta, scaleX < lastScaledX ? DIRECTION.LEFT : DIRECTION.RIGHT);
                    lastScaledX = scaleX;
                }
                lastY = event.getY();
                lastX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (toucher2 != null) {
                    toucher2.handleTouch(event);
                }
                // Counts as a tap when either axis stays within the slop, not only when both do.
                boolean scrollByTap = Math.abs(downX - event.getX()) < touchSlop
                        || Math.abs(downY - event.getY()) < touchSlop;
                if ((scrollByTap && presenter.getFrameScroll() // 点击才生效
                        && !moved
                        && !isDragging
                )
                        || (presenter.getFrameScroll() && inBounds
                        && drawer.getCloseBounds().contains(event.getX() + seekView.getScrollX(), event.getY())
                )
                ) {
                    if (hideRunnable != null)
                        seekView.post(hideRunnable);
                } else {
                    // scrollLocked suppresses only the delayed hide; the immediate hide above
                    // still runs.
                    if (!scrollLocked) {
                        if (hideRunnable != null)
                            seekView.postDelayed(hideRunnable, 3000);
                    }
                }
                // Clears per-gesture fields; toucher2 and touchState2 are kept for the next
                // gesture.
                recycleVelocityTracker();
                multiTouch = false;
                inBounds = false;
                moved = false;
                isDragging = false;
                scrollDirection = 0;
                break;
        }
        return touchState2;
    }

    @Override
    public void reset() {
        // Same cleanup as release, and it also cancels a pending long press; hideRunnable and
        // touchState2 are not touched.
        recycleVelocityTracker();
        multiTouch = false;
        inBounds = false;
        moved = false;
        isDragging = false;
        scrollDirection = 0;
        seekView.removeCallbacks(longPressRunnable);
    }

    public enum DIRECTION {
        LEFT, RIGHT;
    }

    /**
     * The tracker is dropped after recycling, and the next down obtains a new one.
     */
    public void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
        }
        if (velocityTracker != null) {
            velocityTracker.clear();
        }
        velocityTracker = null;
    }

}
