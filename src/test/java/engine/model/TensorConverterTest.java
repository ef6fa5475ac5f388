/*
 * Feeds a 2x1 bitmap of known colours through TensorConverter and checks the float layout each
 * framework gets. MACE gets R,G,B interleaved per pixel and TORCH gets one plane per channel, both
 * scaled to 0..1. It also checks the argument checks for bitmap config and buffer size. Finally it
 * checks how alpha mask floats are packed to bytes.
 */
package engine.model;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import versa.recognize.build.engine.config.FrameworkEnum;
import versa.recognize.jni.bean.Data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

/** Model input for the recognition engines: pixel layout per framework, byte packing of masks. */
@RunWith(RobolectricTestRunner.class)
public class TensorConverterTest {

    private static Bitmap twoPixels(Bitmap.Config config) {
        Bitmap bitmap = Bitmap.createBitmap(2, 1, config);
        // 0xFF336699 has channels 51, 102, 153, which over 255 are 0.2, 0.4, 0.6; the second pixel
        // is opaque pure red, 1, 0, 0.
        bitmap.setPixel(0, 0, 0xFF336699);
        bitmap.setPixel(1, 0, 0xFFFF0000);
        return bitmap;
    }

    @Test
    public void maceGetsInterleavedRgbOnBothPaths() {
        TensorConverter converter = new TensorConverter();
        Bitmap bitmap = twoPixels(Bitmap.Config.ARGB_8888);
        // Interleaved order: R, G, B of pixel 0, then of pixel 1.
        float[] expected = {0.2f, 0.4f, 0.6f, 1f, 0f, 0f};
        float[] plain = new float[6];
        float[] sse = new float[6];
        converter.bitmapToFloats(plain, bitmap, FrameworkEnum.MACE, false);
        // The last flag selects the other conversion path; both paths must fill the same floats,
        // and the returned Data must be typed as 32-bit float.
        Data data = converter.bitmapToFloats(sse, bitmap, FrameworkEnum.MACE, true);
        assertArrayEquals(expected, plain, 1e-6f);
        assertArrayEquals(expected, sse, 1e-6f);
        assertEquals(Data.DATA_TYPE_FLOAT_32, data.getDataType());
    }

    @Test
    public void torchGetsPlanesAndTnnOnlyTakesArgbBitmaps() {
        TensorConverter converter = new TensorConverter();
        float[] planes = new float[6];
        converter.bitmapToFloats(planes, twoPixels(Bitmap.Config.ARGB_8888), FrameworkEnum.TORCH, true);
        // Planar order: both pixels' red, then both greens, then both blues, giving 0.2, 1, 0.4,
        // 0, 0.6, 0.
        assertArrayEquals(new float[]{0.2f, 1f, 0.4f, 0f, 0.6f, 0f}, planes, 1e-6f);
        // The expected failure is IllegalArgumentException for the RGB_565 config, not a
        // NullPointerException from the null buffer.
        assertThrows(IllegalArgumentException.class,
                () -> converter.bitmapToFloats(null, twoPixels(Bitmap.Config.RGB_565), FrameworkEnum.TNN, false));
        // Two floats cannot hold 2 pixels times 3 channels, which is 6.
        assertThrows(IllegalArgumentException.class,
                () -> converter.bitmapToFloats(new float[2], twoPixels(Bitmap.Config.ARGB_8888), FrameworkEnum.MACE, true));
    }

    @Test
    public void maskFloatsArePackedAsClampedBytes() {
        Data mask = new TensorConverter().allocFloatData(3, Data.FORMAT_TYPE_ALPHA);
        mask.getDataF()[0] = -0.5f;
        mask.getDataF()[1] = 0.5f;
        mask.getDataF()[2] = 2f;
        byte[] bytes = new TensorConverter().toByteBuffer(null, mask).array();
        // A value below range, one inside and one above: 0.5 must give 128, and -0.5 and 2 clamp
        // to 0 and 255. Java bytes are signed, so those two upper values are stored as -128 and
        // -1.
        assertArrayEquals(new byte[]{0, (byte) 128, (byte) 255}, bytes);
    }
}
