/*
 * Fetches the MaskData for an entry's key path through the shared BitmapLoader's getThumbnail, for
 * use as a Callable on BitmapCache's pool.
 */
package mask.load.cache;

import app.log.AppLog;

import app.mask.io.MaskData;

import kotlin.ExceptionsKt;

import kotlin.jvm.internal.Intrinsics;

import java.util.Map;
import java.util.concurrent.Callable;

public final class ZipLoadTask implements Callable {

    public final BitmapCache cache;

    public final Map.Entry entry;


    public ZipLoadTask(BitmapCache bitmapCache, Map.Entry entry) {
        this.cache = bitmapCache;
        this.entry = entry;
    }


    @Override
    public final Object call() {
        MaskData maskData = null;
        BitmapCache bitmapCache = this.cache;
        Map.Entry entry = this.entry;
        Intrinsics.checkNotNullParameter(bitmapCache, "this$0");
        Intrinsics.checkNotNullParameter(entry, "$it");
        String key = (String) entry.getKey();
        // Failures are logged and yield null, so the Future completes normally and BitmapCache.get
        // returns null for this path.
        try {
            maskData = bitmapCache.memoryPool.getThumbnail(key);
        } catch (Exception exception) {
            AppLog.error("SinglePathLoader", "loadZip fai = " + ExceptionsKt.stackTraceToString(exception));
        }
        return maskData;
    }
}
