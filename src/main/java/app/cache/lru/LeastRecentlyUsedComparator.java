/*
 * Compares two FileLruCache.Info entries by their used field in ascending order, giving the same
 * ordering as UsedTimeComparator.
 */
package app.cache.lru;

import com.eltator.library.base.diskcache.FileLruCache;

import java.util.Comparator;

// orders entries by ascending used value
public final class LeastRecentlyUsedComparator implements Comparator {

    public static final LeastRecentlyUsedComparator INSTANCE = new LeastRecentlyUsedComparator();

    @Override
    public final int compare(Object obj1, Object obj2) {
        final FileLruCache.Info info1 = (FileLruCache.Info) obj1;
        final FileLruCache.Info info2 = (FileLruCache.Info) obj2;
        // Uses explicit branches instead of subtraction, so no overflow; used 5 against 9 gives
        // -1, equal values give 0.
        return info1.used < info2.used ? -1 : (info1.used == info2.used ? 0 : 1);
    }
}
