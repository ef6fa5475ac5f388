/*
 * Drives UpgradePlayLayout with single-pointer touches and checks the visibility of two bars the
 * test builds itself. Under the paused looper mode, delayed work on the main looper runs only when
 * a test advances the clock with idleFor, so the 3 s hide can be timed exactly. Each touch goes
 * through the touch helper at x 250, which is the horizontal middle, and at the given y.
 */
package com.eltator.vanilla.upgrade.video;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import org.robolectric.RuntimeEnvironment;

import com.eltator.vanilla.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The upgrade video screen's control bars: a tap shows both bars, they fade out 3 s after the
 * finger lifts, and a tap between the shown bars hides them at once.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class UpgradePlayLayoutTest {

    private UpgradePlayLayout layout;
    private LinearLayout top;
    private LinearLayout bottom;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        layout = new UpgradePlayLayout(context);
        top = new LinearLayout(context);
        top.setId(R.id.video_top_control_bar);
        // Both bars start invisible, so any visible state after a touch must come from the layout.
        top.setVisibility(View.INVISIBLE);
        // Each bar is 100 px high. After the 1000 px layout, the top bar covers y 0 to 100 and the
        // bottom bar covers y 900 to 1000, so y 500 falls between them and y 950 falls on the
        // bottom bar.
        RelativeLayout.LayoutParams topParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 100);
        topParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layout.addView(top, topParams);
        bottom = new LinearLayout(context);
        bottom.setId(R.id.video_control_bar);
        bottom.setVisibility(View.INVISIBLE);
        RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 100);
        bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layout.addView(bottom, bottomParams);
        // Measuring and laying out before any touch gives the bars real bounds, so the y of a
        // touch decides what it lands on.
        layout.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 500, 1000);
    }

    private void touch(int action, float y) {
        // Down time and event time are both the current uptime, and the event is recycled once it
        // has been dispatched.
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 250, y, 0);
        layout.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void tapShowsBarsWhichHideThreeSecondsAfterRelease() {
        touch(MotionEvent.ACTION_DOWN, 500);
        assertEquals(View.VISIBLE, top.getVisibility());
        assertEquals(View.VISIBLE, bottom.getVisibility());

        touch(MotionEvent.ACTION_UP, 500);
        // The finger lifted at time 0, so 2900 ms is still short of 3 s and the bars stay. The
        // next 200 ms brings the total to 3100 ms, past the deadline.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals(View.VISIBLE, bottom.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(View.INVISIBLE, top.getVisibility());
        assertEquals(View.INVISIBLE, bottom.getVisibility());
    }

    @Test
    public void tapBetweenShownBarsHidesThemAtOnceButTapOnABarKeepsThem() {
        touch(MotionEvent.ACTION_DOWN, 500);
        touch(MotionEvent.ACTION_UP, 500);

        // On the bottom bar: they stay and the 3 s start again.
        touch(MotionEvent.ACTION_DOWN, 950);
        assertEquals(View.VISIBLE, bottom.getVisibility());
        touch(MotionEvent.ACTION_UP, 950);

        // The bars are visible after the previous tap, so this tap at y 500 lands between them and
        // hides them at once without waiting.
        touch(MotionEvent.ACTION_DOWN, 500);
        assertEquals(View.INVISIBLE, top.getVisibility());
        assertEquals(View.INVISIBLE, bottom.getVisibility());
    }
}
