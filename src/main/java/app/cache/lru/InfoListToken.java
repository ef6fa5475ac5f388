package app.cache.lru;

import com.eltator.library.base.diskcache.FileLruCache;

import g.h.b.t.a_2;

import java.util.List;

/**
 * Supplies List<FileLruCache.Info> as the type argument to a_2.
 */
public class InfoListToken extends a_2<List<FileLruCache.Info>> {

    /**
     * The cache argument is not used.
     */
    public InfoListToken(FileLruCache cache) {
    }
}
