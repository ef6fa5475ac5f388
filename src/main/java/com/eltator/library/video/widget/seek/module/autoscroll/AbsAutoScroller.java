/*
 * Drives auto-scrolling while a drag sits past the scrollable bounds. updateSpeed turns the
 * pointer position, measured against getMinBound and getMaxBound, into a signed speed, and starts
 * an AutoScrollThread on first use. That thread posts a ScrollTask to the main handler every 20 ms
 * until stop flags and interrupts it. Subclasses supply the bounds and the axis, and the thread's
 * speed and direction fields are the state it shares with updateSpeed.
 */
package com.eltator.library.video.widget.seek.module.autoscroll;

import android.view.View;

import app.util.StringHelpers;
import app.util.store.MainHandlerHolder;
import editor.timeline.clip.layout.TimelineDimens;
import video.seek.scroll.ScrollTask;

/**
 * 拖过头自动滚动
 */
public abstract class AbsAutoScroller {

    public View view;
    public ScrollListener listener;
    public float currentSpeed = 0;
    public AutoScrollThread scrollThread;

    public static interface ScrollListener {
        void onScroll(TYPE type, DIR direction, float speed);
    }

    public static enum TYPE {
        X_AXIS,
        Y_AXIS
    }

    public static enum DIR {
        START,
        END
    }

    /**
     * 根据当前位置更新速率
     */
    public void updateSpeed(float current, float origin) {

        float speed;

        if (Math.abs(current - origin) <= 2) {
            // small movements keep the previous speed
            speed = currentSpeed;
        } else {

            float thumb = TimelineDimens.alignedThumbSize();

            float offset = 0;

            // Moving back inward (a positive delta past the min bound, a negative one past the
            // max) gives offset 0, so scrolling pauses instead of continuing outward.
            if (current < getMinBound()) {
                if (current - origin > 0) {
                    offset = 0;
                } else {
                    offset =  -StringHelpers.affineOffset(getMinBound(), current, 2, thumb);
                }
            } else if (current > getMaxBound()) {
                if (current - origin < 0) {
                    offset = 0;
                } else {
                    offset = StringHelpers.affineOffset(current, getMaxBound(), 2, thumb);
                }
            } else {
                offset = 0;
            }

            // Worked: an offset of -60 gives speed -2 and DIR.START; the value is also stored for
            // the small-movement case above.
            speed = offset / 30;
            currentSpeed = speed;
        }

        if (scrollThread == null) {
            scrollThread = new AutoScrollThread();
            scrollThread.start();
        }

        scrollThread.speed = speed;
        // Zero speed counts as DIR.END.
        scrollThread.direction = speed < 0 ? DIR.START : DIR.END;

    }

    public void stop() {
        if (scrollThread != null) {
            scrollThread.stopped = true;
            // interrupt wakes the thread from its sleep so it sees stopped without waiting out the
            // interval.
            scrollThread.interrupt();
            scrollThread = null;
        }
        currentSpeed = 0;
    }

    /**
     * 滚动辅助线程
     */
    public class AutoScrollThread extends Thread {
        public DIR direction;
        public float speed;
        public volatile boolean stopped = false;
        public final AbsAutoScroller owner = AbsAutoScroller.this;

        private AutoScrollThread() {

        }

        @Override
        public void run() {
            while (!stopped) {
                MainHandlerHolder.instance.handler
                        .post(new ScrollTask(this));
                try {
                    // 20 ms between posts; an interrupt only cuts a sleep short, and the loop then
                    // re-checks stopped.
                    Thread.sleep((long) (2 * 10 / 1));
                } catch (InterruptedException ignored) {

                }
            }
        }

    }

    public abstract int getMinBound();

    public abstract int getMaxBound();

    public abstract TYPE getAxis();

}
