package versa.image.util;

import android.graphics.Bitmap;

import androidx.core.math.MathUtils;

import versa.recognize.build.engine.config.FrameworkEnum;

/**
 * Tensor packing for the recognition engines: bitmaps to normalized floats and float masks back
 * to alpha bytes.
 */
public final class TensorPacking {

    private TensorPacking() {
    }

    /**
     * RGB in [0, 1], alpha dropped: interleaved (r, g, b per pixel) for MACE, three planes R, G, B
     * for TORCH and TNN. out holds at least width * height * 3 floats.
     */
    public static void bitmapToFloats(float[] out, Bitmap bitmap, FrameworkEnum framework) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int area = width * height;
        int[] pixels = new int[area];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < area; i++) {
            float r = (pixels[i] >> 16 & 255) / 255.0F;
            float g = (pixels[i] >> 8 & 255) / 255.0F;
            float b = (pixels[i] & 255) / 255.0F;
            if (framework == FrameworkEnum.MACE) {
                out[i * 3] = r;
                out[i * 3 + 1] = g;
                out[i * 3 + 2] = b;
            } else {
                out[i] = r;
                out[area + i] = g;
                out[area * 2 + i] = b;
            }
        }
    }

    public static void fillKeyPointInput(float[] out, Bitmap bitmap, FrameworkEnum framework) {
        bitmapToFloats(out, bitmap, framework);
    }

    /**
     * One float in [0, 1] per pixel from the alpha channel.
     */
    public static void alphaToFloats(float[] out, Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            out[i] = (pixels[i] >>> 24) / 255.0F;
        }
    }

    public static void fillPreProcessInput(float[] out, Bitmap bitmap) {
        alphaToFloats(out, bitmap);
    }

    /**
     * Mask values in [0, 1] (clamped) to alpha bytes 0..255, one per value.
     */
    public static void floatsToBytes(byte[] out, float[] values) {
        for (int i = 0; i < values.length; i++) {
            out[i] = (byte) Math.round(MathUtils.clamp(values[i], 0.0F, 1.0F) * 255.0F);
        }
    }

    public static void copyAlphaBytes(byte[] out, float[] alpha) {
        floatsToBytes(out, alpha);
    }
}
