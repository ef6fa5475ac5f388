/*
 * Decodes the bitmap at an entry's key path through the shared BitmapLoader, reusing a given
 * bitmap's memory when one is passed. Any decode failure is logged and returned as null, so the
 * Future completes normally instead of raising ExecutionException.
 */
package mask.load.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.log.AppLog;

import kotlin.ExceptionsKt;

import kotlin.jvm.internal.Intrinsics;

import java.util.Map;
import java.util.concurrent.Callable;

public final class BitmapLoadTask implements Callable {

    public final Bitmap bitmap;

    public final BitmapCache cache;

    public final Map.Entry entry;


    public BitmapLoadTask(BitmapCache bitmapCache, Map.Entry entry, Bitmap bitmap) {
        this.cache = bitmapCache;
        this.entry = entry;
        this.bitmap = bitmap;
    }


    @Override
    public final Object call() {
        BitmapCache bitmapCache = this.cache;
        Map.Entry entry = this.entry;
        Bitmap reusable = this.bitmap;
        Intrinsics.checkNotNullParameter(bitmapCache, "this$0");
        Intrinsics.checkNotNullParameter(entry, "$it");
        // The key must be a String; a cast failure here is outside the try and escapes call.
        String key = (String) entry.getKey();
        Bitmap result;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            // BitmapFactory only reuses inBitmap when decoding is mutable, so this flag goes with
            // the reuse path below.
            options.inMutable = true;
            if (reusable != null) {
                options.inBitmap = reusable;
            } else {
                AppLog.debug("SinglePathLoader", "alloc memory for bitmap");
            }
            result = bitmapCache.memoryPool.decodeBitmap(key, options);
        } catch (Exception exception) {
            AppLog.error("SinglePathLoader", "loadBitmap fai = " + ExceptionsKt.stackTraceToString(exception));
            result = null;
        }
        return result;
    }
}
