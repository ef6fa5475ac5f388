/*
 * Holds a video key and a path cache, and takes its coroutine context from the passed scope; it
 * does nothing beyond storing them.
 */
package app.transition.cache;

import kotlinx.coroutines.CoroutineScope;

public final class LruCacheLoader extends ScopedCoroutine {
    public final VideoKey key;
    public final PathKeyCache imageCache;

    public LruCacheLoader(VideoKey key, PathKeyCache imageCache, CoroutineScope coroutineScope) {
        super(coroutineScope);
        this.key = key;
        this.imageCache = imageCache;
    }
}
