package app.cache.lru;

import com.eltator.library.base.diskcache.FileLruCache;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Supplies List<FileLruCache.Info> as the type argument to TypeToken.
 */
public class InfoListToken extends TypeToken<List<FileLruCache.Info>> {

    /**
     * The cache argument is not used.
     */
    public InfoListToken(FileLruCache cache) {
    }
}
