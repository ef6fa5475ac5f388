/*
 * Drives scroll animation for the seek view with an Android Scroller and reports scroll start and
 * stop to the ScrollerHandler's listener. computeScroll() advances the current fling or smooth
 * scroll each frame, cuts a fling off at the timeline bounds, and tracks changes in position. A
 * settle task posted on the main handler reports the stop 100 ms after movement ends and runs any
 * pending action once. release() creates the Scroller and must run before the other calls.
 */
package app.seek.scroll;

import android.widget.Scroller;

import com.eltator.library.video.widget.seek.module.scroller.ScrollerToucher;

import app.util.store.AppContext;
import video.seek.module.BaseSeekModule;

public class ScrollerController extends BaseSeekModule<ScrollerHandler, ScrollerController, ScrollerToucher> implements ScrollerHost {
    /**
     * Null until the first computeScroll call, so the first frame only records the position.
     */
    public Integer lastScrollX;
    public boolean flinging = false;
    /**
     * Makes onScrollStart fire once per scroll; it is set again when the stop is reported.
     */
    public boolean scrollStartPending = true;
    public boolean settled = false;
    public boolean scrolling = false;
    public boolean scrollingFromFling = false;
    /** Set when a touch scroll is released into a fling or spring-back. */
    public boolean touchReleased = false;
    public ScrollSettleTask settleTask = new ScrollSettleTask();
    public Scroller scroller;

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            boolean moveX;
            boolean moveY;
            if (flinging) {
                // Fling coordinates are unbounded, so the fling is stopped here once it moves on
                // an axis that is at or beyond that axis's limits.
                boolean xOutOfBounds = scroller.getCurrX() <= getMinScrollX()
                        || scroller.getCurrX() >= getMaxScrollX();
                moveX = scroller.getCurrX() != seekView.getScrollX();
                boolean yOutOfBounds = scroller.getCurrY() <= timeline.getSeekPosition()
                        || scroller.getCurrY() >= timeline.getOrientation();
                moveY = scroller.getCurrY() != seekView.getScrollY();

                if ((moveX && xOutOfBounds) || (moveY && yOutOfBounds))
                    scroller.forceFinished(true);
                // Fling coordinates go through the timeline's conversions before scrolling, while
                // smooth scrolls use them as they are.
                seekView.scrollBySmoothScroll(
                        timeline.toPixels(scroller.getCurrX()),
                        timeline.clampIndex(scroller.getCurrY()));
            } else {
                seekView.scrollBySmoothScroll(scroller.getCurrX(), scroller.getCurrY());
            }
            seekView.invalidate();
            if (scrollingFromFling) {
                presenter.dataSource.onFlingScrolled();
            }
        } else {
            scrollingFromFling = false;
        }
        if (lastScrollX != null) {
            // A change in position while not scrolling marks the start of a new scroll.
            if (!scrolling && lastScrollX != seekView.getScrollX()) {
                scrolling = true;
                if (scrollStartPending) {
                    scrollStartPending = false;
                    if (presenter.listener != null)
                        presenter.listener.onScrollStart();
                }
            }
            if (lastScrollX == seekView.getScrollX())
                scrolling = false;
            // Report the scroll as stopped once the position holds for 100 ms
            if (scrolling) {
                AppContext appContext = AppContext.Holder.instance;
                appContext.mainHandler.removeCallbacks(settleTask);
                settleTask.scrollX = seekView.getScrollX();
                appContext.mainHandler.postDelayed(settleTask, 100L);
            }
        }
        lastScrollX = seekView.getScrollX();
    }

    @Override
    public boolean smoothScrollTo(int fx, int fy) {
        // Only retargets a running animation and returns true; when the scroller is idle it
        // returns false and nothing moves.
        if (!scroller.isFinished()) {
            scrollingFromFling = false;
            final int sx = seekView.getScrollX();
            int sy = seekView.getScrollY();
            scroller.setFinalX(fx);
            scroller.setFinalY(fy);
            return true;
        }
        return false;
    }

    @Override
    public void release() {
        scroller = new Scroller(seekView.getContext());
    }

    @Override
    public void smoothScrollBy(int x, int y) {
        // x and y are target positions, turned into offsets here: at scrollX 100, x = 250 gives dx
        // 150.
        x -= seekView.getScrollX();
        y -= seekView.getScrollY();
        startSmoothScroll(seekView.getScrollX(), seekView.getScrollY(), x, y, false);
        seekView.invalidate();
    }

    public final int getMinScrollX() {
        return timeline.getScrollOffset();
    }

    public final int getMaxScrollX() {
        return timeline.getClipCount();
    }

    public final void startFling(final int startX, final int startY, final int velX, final int velY,
                                 final boolean xtranslation) {

        flinging = true;
        scrollingFromFling = xtranslation;
        // Bounds are left open; computeScroll enforces the limits each frame.
        scroller.fling(
                startX, startY, velX, velY,
                Integer.MIN_VALUE, Integer.MAX_VALUE,
                Integer.MIN_VALUE, Integer.MAX_VALUE);

    }

    public final void startSmoothScroll(final int startX, final int startY, final int dx, final int dy,
                                        final boolean xtranslation) {

        flinging = false;
        scrollingFromFling = xtranslation;
        scroller.startScroll(startX, startY, dx, dy);

    }

    public class ScrollSettleTask implements Runnable {
        public long scrollX;

        @Override
        public void run() {
            // The stop is reported only when the animation has finished and the view is still at
            // the recorded position; otherwise the check repeats every 100 ms. The pending action
            // is cleared after it runs, so it fires once.
            if (!settled && scroller.isFinished() && scrollX == seekView.getScrollX()) {
                scrolling = false;
                scrollStartPending = true;
                if (presenter.listener != null)
                    presenter.listener.onScrollStop();
                if (presenter.pendingAction != null) {
                    presenter.pendingAction.run();
                    presenter.pendingAction = null;
                }
            } else {
                settleTask.scrollX = scrollX;
                AppContext.Holder.instance.mainHandler.postDelayed(settleTask, 100L);
            }
        }
    }
}
