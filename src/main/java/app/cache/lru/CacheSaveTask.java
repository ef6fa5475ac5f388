/*
 * Passes a cache's entry list to FileUtils.writeJson with a file named "MANA" in that cache's
 * directory, as a Runnable so the write can run off the caller's thread.
 */
package app.cache.lru;

import com.eltator.library.base.diskcache.FileLruCache;
import com.eltator.library.base.utils.file.FileUtils;

import java.io.File;
import java.util.List;

public final class CacheSaveTask implements Runnable {

    public final FileLruCache cache;
    public final List infos;

    public CacheSaveTask(FileLruCache cache, List infos) {
        this.cache = cache;
        this.infos = infos;
    }

    @Override
    public final void run() {
        FileLruCache cache = this.cache;
        List infos = this.infos;
        // The file name must match the one CacheTrimTask reads, or a saved list is never loaded
        // back.
        FileUtils.writeJson(new File(cache.cacheDir, "MANA"), infos);
    }
}
