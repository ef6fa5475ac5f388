package recognize.select.engine;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VersaAiSelectSegExecutorTest {

    /** A paint mask of another size is fitted to the frame first, so a click anywhere on the frame is cut there. */
    @Test
    public void clipOfAMaskOfAnotherSizeIsTakenInTheFrame() {
        VersaAiSelectSegExecutor executor = new VersaAiSelectSegExecutor(1);
        try {
            Rect clip = executor.clipBmp(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888),
                    Bitmap.createBitmap(200, 100, Bitmap.Config.ALPHA_8),
                    Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888),
                    new RectF(149, 49, 151, 51), new RectF(0, 0, 200, 100),
                    Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888),
                    Bitmap.createBitmap(20, 20, Bitmap.Config.ALPHA_8),
                    Bitmap.createBitmap(20, 20, Bitmap.Config.ALPHA_8));

            // A 35-pixel square (35% of the frame's height) around the click at (150, 50).
            assertEquals(new Rect(133, 33, 168, 68), clip);
        } finally {
            executor.shutdown();
        }
    }
}
