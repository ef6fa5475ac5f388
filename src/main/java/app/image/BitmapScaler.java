/*
 * Resizes a bitmap by drawing it, with bitmap filtering, into a new bitmap that has the requested
 * size and the same config.
 */
package app.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;

public class BitmapScaler {

    public final Paint paint;

    public BitmapScaler() {
        paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    }

    /**
     * Scales the bitmap to the given size. When a new bitmap is created, the original is recycled.
     */
    public static Bitmap scale(Bitmap origin, int width, int height) {
        // A bitmap that already has the size comes back as the same object and is not recycled, so
        // callers should drop the original only when a different object is returned.
        if (origin.getHeight() == height && origin.getWidth() == width) return origin;
        Bitmap re = Bitmap.createBitmap(width, height, origin.getConfig());
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        Canvas canvas = new Canvas(re);
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        canvas.drawBitmap(origin, null, new RectF(0, 0, re.getWidth(), re.getHeight()), paint);
        // After this the origin can no longer be drawn.
        origin.recycle();
        return re;
    }
}
