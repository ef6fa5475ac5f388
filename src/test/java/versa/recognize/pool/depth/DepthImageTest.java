package versa.recognize.pool.depth;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DepthImageTest {

    @Test
    public void theDepthAtAnAnchorComesFromItsOwnRow() {
        // 4 x 4 row-major map whose value is its index: row 3, column 2 holds 14.
        float[] pixels = new float[16];
        for (int i = 0; i < pixels.length; i++) pixels[i] = i;
        DepthImage depth = new DepthImage(pixels, 4, 4);

        assertEquals(14f, depth.getPixelDepth(0.5f, 0.75f), 1e-4f);
        // Halfway between rows 2 and 3 of column 2 (10 and 14).
        assertEquals(12f, depth.getPixelDepth(0.5f, 0.625f), 1e-4f);
    }
}
