/*
 * Sets up a StepSeekBar with six labels and multiple 10. The listener records each reported index
 * and whether it came from the user or from code. The tests then check three things: the step
 * count, how x maps to a step, clamping, and when the listener fires. The track edges are computed
 * in the test from an assumed 8 dp thumb radius at each end.
 */
package com.eltator.vanilla.widget;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The export settings pick clarity, bitrate and frame rate on step bars: the bitrate bar has six
 * labels with ten steps between two labels.
 */
@RunWith(RobolectricTestRunner.class)
public class StepSeekBarTest {

    private final List<String> calls = new ArrayList<>();
    private StepSeekBar bar;
    private float trackLeft;
    private float trackWidth;

    @Before
    public void setUp() {
        bar = new StepSeekBar(RuntimeEnvironment.getApplication());
        new FrameLayout(RuntimeEnvironment.getApplication()).addView(bar);
        // Each callback becomes one entry, such as "30 user" or "50 code".
        bar.setMStepChangeListener((seekBar, index, fromUser) -> calls.add(index + (fromUser ? " user" : " code")));
        bar.setData(Arrays.asList("1.0", "2.0", "3.0", "4.0", "5.0", "6.0"));
        // Six labels leave 5 gaps, and 5 gaps of 10 steps each give indices 0 to 50.
        bar.setMultiple(10);
        bar.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        bar.layout(0, 0, 500, bar.getMeasuredHeight());
        float thumbRadius = 8 * bar.getResources().getDisplayMetrics().density;
        trackLeft = thumbRadius;
        trackWidth = 500 - 2 * thumbRadius;
    }

    @Test
    public void labelsWithMultipleGiveFiftySteps() {
        assertEquals(50, bar.getMaxIndex());
        // 0.6 of the track width is 0.6 × 50 = 30 steps. Points before the track clamp to 0 and
        // points past it clamp to 50.
        assertEquals(30, bar.getIndexAt(trackLeft + trackWidth * 0.6f));
        assertEquals(0, bar.getIndexAt(-100));
        assertEquals(50, bar.getIndexAt(1000));
    }

    @Test
    public void selectAlwaysTellsListenerAndClamps() {
        // Repeating index 0 still calls the listener. 99 clamps to 50 and is reported as 50.
        bar.select(0);
        bar.select(0);
        bar.select(99);
        assertEquals(Arrays.asList("0 code", "0 code", "50 code"), calls);
        assertEquals(50, bar.getIndex());
    }

    @Test
    public void dragTellsListenerOnlyOnNewStep() {
        float x = trackLeft + trackWidth * 0.6f;
        // The down at 30 reports 30. The 1 px move stays on step 30 and is silent, because a step
        // is about 9.7 px at density 1. The move to the track end reports 50, and the up at the
        // same spot adds nothing.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x + 1, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, trackLeft + trackWidth, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, trackLeft + trackWidth, 5, 0));
        assertEquals(Arrays.asList("30 user", "50 user"), calls);
    }
}
