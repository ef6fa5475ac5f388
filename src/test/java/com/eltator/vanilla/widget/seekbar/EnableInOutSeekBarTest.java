/*
 * Drives a bar laid out at 400 by 100 pixels with synthetic touches. It first drags the out tab
 * from near the right end to x = 300, then locks the left side. It then presses and moves on that
 * side, and expects the out tab's centre to be where the first drag left it.
 */
package com.eltator.vanilla.widget.seekbar;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The in/out animation duration bar of a clip: a press on a locked side drags nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class EnableInOutSeekBarTest {

    /**
     * Builds a single-pointer event whose down time and event time are both the current uptime,
     * and hands it straight to onTouchEvent without view dispatch. The event is recycled
     * afterwards because obtain takes it from a shared pool.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.onTouchEvent(event);
        event.recycle();
    }

    @Test
    public void pressOnLockedSideDoesNotDragTheOtherTab() {
        EnableInOutSeekBar bar = new EnableInOutSeekBar(RuntimeEnvironment.getApplication());
        new FrameLayout(RuntimeEnvironment.getApplication()).addView(bar);
        // Exact 400 by 100 measure and layout give the bar a fixed width, so each touch x maps to
        // a known position; without layout the view's width stays zero.
        bar.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 400, 100);
        bar.init(3, 1f, 1f, 10f);

        // Drag the out tab first.
        touch(bar, MotionEvent.ACTION_DOWN, 380, 50);
        touch(bar, MotionEvent.ACTION_MOVE, 300, 50);
        touch(bar, MotionEvent.ACTION_UP, 300, 50);
        // Reference position, compared with the final value within 0.01.
        float outTab = bar.getMOutTabCenterX();

        // Then press the locked in side and move.
        bar.setAvailable(EnableInOutSeekBar.UNAVAILABLE.UNAVAILABLE_LEFT);
        // x = 20 is near the left end of the 400-pixel bar, on the side just made unavailable; the
        // move to 120 would shift a tab if this press were accepted.
        touch(bar, MotionEvent.ACTION_DOWN, 20, 50);
        touch(bar, MotionEvent.ACTION_MOVE, 120, 50);
        touch(bar, MotionEvent.ACTION_UP, 120, 50);

        assertEquals(outTab, bar.getMOutTabCenterX(), 0.01f);
    }
}
