/*
 * Holds values of type BMP in a concurrent map keyed by save path; get returns null when the path
 * has no entry.
 */
package app.recognize.cache;

import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.ConcurrentHashMap;

public class BitmapCache<BMP> {
    public final ConcurrentHashMap<String, BMP> cache = new ConcurrentHashMap();

    public final BMP get(String savePath) {
        Intrinsics.checkNotNullParameter(savePath, "savePath");
        return cache.get(savePath);
    }
}
