/*
 * Orders FileLruCache.Info entries by ascending used value; CacheTrimTask sorts with it so the
 * entries with the smallest values come first.
 */
package app.cache.lru;

import com.eltator.library.base.diskcache.FileLruCache;

import java.util.Comparator;

// orders entries by ascending used value
public final class UsedTimeComparator implements Comparator {

    public static final UsedTimeComparator INSTANCE = new UsedTimeComparator();

    @Override
    public final int compare(Object obj1, Object obj2) {
        final FileLruCache.Info info1 = (FileLruCache.Info) obj1;
        final FileLruCache.Info info2 = (FileLruCache.Info) obj2;
        // Long.compare avoids the overflow that subtracting two large values could cause; 100
        // against 40 gives a positive result.
        return Long.compare(info1.used, info2.used);
    }
}
