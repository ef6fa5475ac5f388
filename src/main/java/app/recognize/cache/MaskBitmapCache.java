/*
 * Single process-wide cache of CacheBitmap entries by save path, created at class initialization.
 */
package app.recognize.cache;

public final class MaskBitmapCache extends BitmapCache<CacheBitmap> {
    public static final MaskBitmapCache instance;

    static {
        MaskBitmapCache cache = new MaskBitmapCache();
        instance = cache;
    }
}
