/*
 * Lays out ClipImageLayout at 400 by 600 with a 100 by 50 bitmap, then reads the image matrix of
 * its first child. The tests check that the picture starts scaled to cover the square frame and
 * centred on it, that clip() returns the frame's size, and that a drag is clamped at the frame's
 * edges. The frame is inset 20 dp at each side, so its side is 400 minus twice the padding.
 */
package com.eltator.vanilla.widget.image;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The avatar crop: the picture covers the square frame, can't be dragged off it, and clip()
 * returns the frame's square.
 */
@RunWith(RobolectricTestRunner.class)
public class ClipImageLayoutTest {

    private ClipImageLayout layout;
    private float padding;

    @Before
    public void setUp() {
        layout = new ClipImageLayout(RuntimeEnvironment.getApplication());
        layout.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 400, 600);
        layout.setImageBitmap(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888));
        padding = 20 * layout.getResources().getDisplayMetrics().density;
    }

    private float[] matrixValues() {
        float[] values = new float[9];
        // Child 0 is read as the ImageView that carries the picture's matrix.
        Matrix matrix = ((ImageView) layout.getChildAt(0)).getImageMatrix();
        matrix.getValues(values);
        return values;
    }

    @Test
    public void pictureJustCoversTheFrameAndIsCentred() {
        // At density 1, padding is 20, side is 360 and the scale is 7.2, which makes the picture
        // 720 by 360. Its x translation is 200 − 360 = −160 and its y translation is 300 − 180 =
        // 120.
        float side = 400 - 2 * padding;
        float scale = side / 50;
        float[] values = matrixValues();
        assertEquals(scale, values[Matrix.MSCALE_X], 0.001f);
        assertEquals(200 - 50 * scale, values[Matrix.MTRANS_X], 0.001f);
        assertEquals(300 - side / 2, values[Matrix.MTRANS_Y], 0.001f);

        Bitmap clipped = layout.clip();
        assertEquals(Math.round(side), clipped.getWidth());
        assertEquals(Math.round(side), clipped.getHeight());
    }

    @Test
    public void dragStopsAtTheFrameEdge() {
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 300, 0));
        // The move of (+1000, +600) is far more than the picture's slack. The clamp stops it once
        // the picture's left and top edges reach the frame's edges, at x = padding and y = 300 −
        // side / 2.
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 1200, 900, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 1200, 900, 0));
        float[] values = matrixValues();
        // The picture's left and top edges now sit on the frame's left and top edges.
        assertEquals(padding, values[Matrix.MTRANS_X], 0.001f);
        assertEquals(300 - (400 - 2 * padding) / 2, values[Matrix.MTRANS_Y], 0.001f);
    }
}
