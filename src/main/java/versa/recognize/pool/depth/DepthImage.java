/*
 * Wraps a row-major float depth map of width×height, with pixel (x, y) at index y*width + x, and
 * reads it at normalised coordinates. getPixelDepth() scales x and y from [0, 1] to pixel units
 * and returns a single pixel when both land within 0.1 past a whole pixel. Otherwise it
 * interpolates bilinearly through mapRange() over four clamped getPixelAt() reads. The pixel array
 * is held by reference, so premultiplyPixels() changes it for every holder.
 */
package versa.recognize.pool.depth;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import versa.seg.log.Logger;

public class DepthImage {
    public final float[] pixels;
    public final int height;
    public final int width;

    public DepthImage(float[] pixels, int width, int height) {
        this.pixels = pixels;
        this.height = height;
        this.width = width;
    }

    public final void checkRange(float value) {
        // Both bounds are inclusive: 0 and 1 pass, while -0.01 or 1.01 throw.
        if (value < 0 || value > 1) {
            throw new IllegalArgumentException("Parameter error value:" + value);
        }
    }

    /**
     * Reads the pixel at point, with x and y clamped to the last column and row: point.y 5 reads
     * row 5, and point.y equal to height reads row height - 1.
     */
    public final float getPixelAt(Point point) {
        int y = Math.min(point.y, height - 1);
        // Any row below 1, including a negative one, is read as row 0.
        if (y < 1) {
            y = 0;
        }
        return pixels[y * width + Math.min(point.x, width - 1)];
    }

    // maps value from [fOrigin, sOrigin] linearly onto [fTarget, sTarget]
    public final float mapRange(
            float fTarget,
            float fOrigin,
            float sTarget,
            float sOrigin,
            float value
    ) {
        if (value < fOrigin || value > sOrigin) {
            Logger.error("value:" + value + ", f_value:" + fOrigin + " t_value:" + sOrigin);
            throw new IllegalArgumentException();
        }

        // With fOrigin 0, sOrigin 4, fTarget 10, sTarget 20 and value 1, r is 0.25 and the result
        // is 12.5.
        float r = (value - fOrigin) / (sOrigin - fOrigin);
        return (sTarget - fTarget) * r + fTarget;
    }

    public int getHeight() {
        return height;
    }

    public float getPixelDepth(float x, float y) {
        checkRange(x);
        checkRange(y);

        x *= width;
        y *= height;

        float value_x = 0.1f;

        // With width 100, x 0.25 scales to 25.0 with fraction 0 and counts as on a pixel, while
        // 0.255 scales to about 25.5 and goes to interpolation.
        boolean isX = (x % 1) < value_x;
        boolean isY = (y % 1) < value_x;

        if (isX && isY) {
            return getPixelAt(new Point((int) (x + value_x), (int) (y + value_x)));
        }

        // bilinear interpolation between the neighbouring pixels
        Point leftTop = new Point((int) (x), (int) (y));
        Point rightTop = new Point((leftTop.x), (leftTop.y + 1));
        Point leftBottom = new Point((leftTop.x + 1), (leftTop.y));
        Point rightBottom = new Point((leftTop.x + 1), (leftTop.y + 1));

        // Interpolates along x on row leftTop.y, between column leftTop.x and the next column;
        // downX does the same on the row below, and the final call blends the two along y.
        float upX = mapRange(
                getPixelAt(leftTop),
                leftTop.x, getPixelAt(leftBottom),
                leftBottom.x,
                x
        );
        float downX = mapRange(
                getPixelAt(rightTop),
                leftTop.x,
                getPixelAt(rightBottom),
                leftBottom.x,
                x
        );

        return mapRange(
                upX,
                leftTop.y,
                downX,
                rightTop.y,
                y
        );
    }

    public float[] getPixels() {
        return pixels;
    }

    public int getWidth() {
        return width;
    }


    public void premultiplyPixels(int value) {
        for (int i = 0, size = pixels.length; i < size; i++) {
            pixels[i] *= value;
        }
    }

    public Bitmap visualizationDepthImage(GradientColor gradientColor) {
        float min = (float) Math.pow(2, 16);
        float max = 0;
        for (float pixel : pixels) {
            min = Math.min(min, pixel);
            max = Math.max(max, pixel);
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        int bufferSize = bitmap.getAllocationByteCount();
        ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
        ((Buffer) buffer).position(0);

        for (float farDepth : pixels) {
            float value = farDepth - min;
            float diff = max - min;

            // Normalises each depth to [0, 1]: with min 2 and max 10, a depth of 6 gives 0.5, and
            // a flat map with max equal to min gives 1 everywhere.
            float r = value == diff || diff == 0 ? 1 : value / diff;
            int color = gradientColor.getColor(r);
            // Writes four bytes per pixel in red, green, blue, alpha order, which fills the
            // ARGB_8888 allocation.
            buffer.put((byte) Color.red(color));
            buffer.put((byte) Color.green(color));
            buffer.put((byte) Color.blue(color));
            buffer.put((byte) Color.alpha(color));

        }

        ((Buffer) buffer).position(0);
        // The position was reset to 0 first, so the copy starts at the first pixel.
        bitmap.copyPixelsFromBuffer(buffer);
        return bitmap;
    }
}
