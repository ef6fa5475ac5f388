/*
 * Turns touches on the seek view into scrolling, flinging and frame snapping. Down stops any
 * running scroll and runs a pending action; moves lock onto the first dominant axis and scroll
 * along it, except that slow horizontal drags at low zoom scale seek to whole frames with a short
 * vibration; lift flings or springs back within the scroll bounds. release() supplies the
 * vibrator, so it must run before any snap, and reset() clears gesture state.
 */
package com.eltator.library.video.widget.seek.module.scroller;

import android.content.Context;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.VelocityTracker;

import com.eltator.library.video.widget.seek.module.IToucher;

import video.seek.module.BaseSeekModule;
import app.video.keyframe.adjust.TimelineController;
import app.seek.scroll.ClearScrollFlagTask;
import app.seek.scroll.FlingToucher;
import app.seek.scroll.HideRulerTask;
import app.seek.scroll.ScrollerController;
import app.seek.scroll.ScrollerHandler;

public class ScrollerToucher extends BaseSeekModule<ScrollerHandler, ScrollerController, ScrollerToucher> implements FlingToucher {

    /**
     * velocityTracker spans the whole gesture for the final fling; moveVelocityTracker is dropped
     * after each snap so the snap speed test measures only movement since then.
     */
    public VelocityTracker velocityTracker;
    public VelocityTracker moveVelocityTracker;

    public boolean horizontalEnabled = true;
    public boolean verticalEnabled = true;
    public boolean seeking = false;

    public float lastX;
    public float lastY;
    /**
     * Frame index at the previous qualifying move, updated whether or not it snapped; a vibration
     * fires only when the snapped frame differs from it.
     */
    public float lastSeekFrame;
    /**
     * Null until a move shows a dominant axis, then fixed for the rest of the gesture.
     */
    public DIR direction;
    public Vibrator vibrator;
    /**
     * resetRunnable is the pending HideRulerTask, posted 1500 ms after lift and cancelled by any
     * new touch; seekRunnable is posted 300 ms after each snap.
     */
    public Runnable resetRunnable = null,seekRunnable = new ClearScrollFlagTask(this);

    public enum DIR {HORIZONTAL, VERTICAL}

    @Override
    public IToucher.TYPE handleTouch(MotionEvent event) {
        if (resetRunnable != null) seekView.removeCallbacks(resetRunnable);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                velocityTracker = VelocityTracker.obtain();
                moveVelocityTracker = VelocityTracker.obtain();

                velocityTracker.addMovement(event);
                moveVelocityTracker.addMovement(event);

                // A pending action from the presenter runs once and is cleared before the running
                // scroll is stopped.
                drawer.settled = true;
                Runnable pendingAction = drawer.presenter.pendingAction;
                if (pendingAction != null) {
                    pendingAction.run();
                    drawer.presenter.pendingAction = null;
                }
                drawer.scroller.forceFinished(true);
                drawer.seekView.invalidate();

                lastX = event.getX();
                lastY = event.getY();
            }
            break;

            case MotionEvent.ACTION_MOVE: {
                // Trackers are recreated if a snap released one or no down event was seen.
                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain();
                }

                if (moveVelocityTracker == null) {
                    moveVelocityTracker = VelocityTracker.obtain();
                }

                velocityTracker.addMovement(event);
                moveVelocityTracker.addMovement(event);

                float y = event.getY();
                float x = event.getX();

                // Deltas are last minus current, so dragging left gives positive offsetX and
                // increases scroll x.
                float offsetX = lastX - x;
                float offsetY = lastY - y;

                // Equal deltas leave the direction null, and then neither axis scrolls on this
                // move.
                if (direction == null) {
                    if (Math.abs(offsetX) > Math.abs(offsetY)) {
                        direction = DIR.HORIZONTAL;
                    } else if (Math.abs(offsetX) < Math.abs(offsetY)) {
                        direction = DIR.VERTICAL;
                    }
                }

                int currentX = seekView.getScrollX();
                int currentY = seekView.getScrollY();

                float scrollX = currentX;
                float scrollY = currentY;
                if (direction == DIR.HORIZONTAL) {
                    scrollX = currentX + offsetX;
                    scrollY = currentY;
                } else if (direction == DIR.VERTICAL) {
                    scrollX = currentX;
                    scrollY = currentY + offsetY;
                }

                // A disabled axis keeps its current scroll value.
                if (horizontalEnabled) {
                    currentX = (int) scrollX;
                }

                if (verticalEnabled) {
                    currentY = (int) scrollY;
                }

                moveVelocityTracker.computeCurrentVelocity(1000);
                float _xV = moveVelocityTracker.getXVelocity();

                DIR direction = this.direction;
                // Frame index at 30 fps (33333 µs per frame)
                float progress = dataSource.getCursorTime() * 1.0F / 33333.0F;
                float zoom = dataSource.getZoomScale();
                // Slow horizontal drags snap playback to whole frames
                if (!(progress < 0) && direction == DIR.HORIZONTAL
                    && !(Math.abs(_xV) > 220)
                    && !(zoom > 0.125)) {
                    // Reached only with a non-negative frame index, horizontal lock, speed of at
                    // most 220 px/s from the move tracker and zoom scale of at most 0.125;
                    // playback is paused first.
                    boolean seeked = false;
                    ((TimelineController) touchState).paused = true;
                    resetRunnable = new HideRulerTask(this);
                    // v is the fractional part of the frame index. Example: progress 12.8 with
                    // positive offsetX (v 0.8 ≥ 0.7) seeks to frame 13, 13 × 1000000 / 30 =
                    // 433333; progress 12.2 with negative offsetX (v 0.2 ≤ 0.3) seeks to frame 12,
                    // 400000. Fractions between 0.3 and 0.7 do not seek.
                    double v = progress - Math.floor(progress);
                    if (offsetX > 0 && v >= 0.7) {
                        seekView.seekTo((long) ((Math.ceil(progress) * 1000000) / 30.0));
                        seeked = true;
                    } else if (offsetX < 0 && v <= 0.3) {
                        seekView.seekTo((long) Math.floor(progress) * 1000000 / 30);
                        seeked = true;
                    }
                    // A snap blocks scrolling while seeking is true, restarts snap speed
                    // measurement and vibrates 15 ms only when the frame index changed since the
                    // last qualifying move.
                    if (seeked) {
                        seeking = true;
                        vibrator.cancel();
                        releaseMoveTracker();
                        if (progress != lastSeekFrame) {
                            vibrator.vibrate(15);
                        }
                        seekView.postDelayed(seekRunnable, 300);
                    }
                    lastSeekFrame = progress;

                }

                if (!seeking) {
                    // Vertical scroll is clamped by the timeline while horizontal scroll is
                    // applied without limits; horizontal bounds are enforced on lift.
                    float clampedY = drawer.timeline.clampIndex(currentY);
                    drawer.seekView.scrollNoLimit(currentX, (int) clampedY);
                    drawer.seekView.invalidate();
                    drawer.seekView.invalidateTimer();
                }
                lastX = event.getX();
                lastY = event.getY();
            }
            return IToucher.TYPE.DONE;
            // When a finger lifts, deltas continue from the remaining finger, pointer 1 if index 0
            // lifted and pointer 0 otherwise, so the next move does not jump.
            case MotionEvent.ACTION_POINTER_UP: {
                MotionEvent spareEvent = event;
                boolean isUp = event.getActionIndex() == 0;
                lastX = spareEvent.getX(isUp ? 1 : 0);
                lastY = spareEvent.getY(isUp ? 1 : 0);
            }
            return IToucher.TYPE.DONE;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                seekView.postDelayed(resetRunnable, 1500);
                velocityTracker.computeCurrentVelocity(1000);

                float xV = 0;
                if (horizontalEnabled) {
                    xV = velocityTracker.getXVelocity();
                }

                float yV = 0;
                if (verticalEnabled) {
                    yV = velocityTracker.getYVelocity();
                }
                if (!seeking) {
                    drawer.touchReleased = true;
                    if (direction == DIR.HORIZONTAL) {
                        // Out of range springs back to the nearest bound, otherwise fling
                        if (drawer.seekView.getScrollX() < drawer.getMinScrollX()) {
                            drawer.startSmoothScroll(drawer.seekView.getScrollX(), drawer.seekView.getScrollY(),
                                    drawer.getMinScrollX() - drawer.seekView.getScrollX(), 0, true);
                        } else if (drawer.seekView.getScrollX() <= drawer.getMaxScrollX()) {
                            // Velocity is negated because scroll x moves opposite to the finger.
                            drawer.startFling(drawer.seekView.getScrollX(), drawer.seekView.getScrollY(), -(int) xV, 0, true);
                        } else {
                            drawer.startSmoothScroll(drawer.seekView.getScrollX(), drawer.seekView.getScrollY(),
                                    drawer.getMaxScrollX() - drawer.seekView.getScrollX(), 0, true);
                        }
                    } else if (direction == DIR.VERTICAL) {
                        drawer.startFling(drawer.seekView.getScrollX(), drawer.seekView.getScrollY(), 0, -(int) yV, true);
                    }
                    drawer.settled = false;
                    drawer.seekView.invalidate();
                }
                releaseMoveTracker();
                velocityTracker.recycle();
                velocityTracker.clear();
                velocityTracker = null;
                seeking = false;
            }
            break;
            // Other actions return early, so the locked direction survives; only down, up and
            // cancel reach the reset below.
            default:
                return IToucher.TYPE.DONE;
        }
        direction = null;
        return IToucher.TYPE.DONE;
    }

    /**
     * Null-safe, so it can run after a snap already released the move tracker.
     */
    public final void releaseMoveTracker() {
        if (moveVelocityTracker == null) return;
        moveVelocityTracker.recycle();
        moveVelocityTracker.clear();
        moveVelocityTracker = null;
    }

    /**
     * Drops trackers, direction and both pending callbacks; exceptions during cleanup are
     * swallowed, and the drawer is unsettled and redrawn in any case.
     */
    @Override
    public void reset() {
        direction = null;
        try {
            if (velocityTracker != null) {
                velocityTracker.recycle();
                velocityTracker.clear();
            }
            velocityTracker = null;
            releaseMoveTracker();
            seekView.removeCallbacks(seekRunnable);
            seekView.removeCallbacks(resetRunnable);
        } catch (Exception e) {
            // trackers may already be released
        }
        drawer.settled = false;
        drawer.seekView.invalidate();
    }

    /**
     * These flags gate both drag scrolling and fling velocity on each axis.
     */
    @Override
    public void setFlingFlags(boolean horizontal, boolean vertical) {
        horizontalEnabled = horizontal;
        verticalEnabled = vertical;
    }

    @Override
    public void release() {
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }
}
