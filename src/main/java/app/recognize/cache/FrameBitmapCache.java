/*
 * Single process-wide cache of frame Bitmaps by save path, created once at class initialization.
 */
package app.recognize.cache;

import android.graphics.Bitmap;

public final class FrameBitmapCache extends BitmapCache<Bitmap> {
    public static final FrameBitmapCache instance;

    static {
        FrameBitmapCache cache = new FrameBitmapCache();
        instance = cache;
    }
}
