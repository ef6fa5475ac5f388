/*
 * Measures SquareFrameLayout with an exact width of 300 and a height that is only capped at 1000.
 * The measured height equals the width instead of using the room it was allowed.
 */
package com.eltator.vanilla.widget;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SquareFrameLayoutTest {

    @Test
    public void heightFollowsWidth() {
        SquareFrameLayout layout = new SquareFrameLayout(RuntimeEnvironment.getApplication());
        layout.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        assertEquals(300, layout.getMeasuredWidth());
        assertEquals(300, layout.getMeasuredHeight());
    }
}
