package com.eltator.vanilla.widget;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The caption colour strip: a colour of its palette moves the indicator to that colour's segment,
 * any other colour is kept as the current colour without moving it.
 */
@RunWith(RobolectricTestRunner.class)
public class ColorPickerViewTest {

    @Test
    public void paletteColourMovesIndicatorToItsSegment() {
        ColorPickerView view = new ColorPickerView(RuntimeEnvironment.getApplication());
        view.measure(View.MeasureSpec.makeMeasureSpec(420, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(70, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 420, 70);

        // 25 colours on 420 px: 16 px segments, the seventh (#FE974A) is centred at 16 * 6.5.
        view.updateColor(Color.parseColor("#FE974A"));
        assertEquals(104, view.curX);
        assertEquals(35, view.curY);

        int custom = Color.parseColor("#123456");
        view.updateColor(custom);
        assertEquals(104, view.curX);
        assertEquals(custom, view.currentColor);
    }
}
