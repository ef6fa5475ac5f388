/*
 * Loads the entry list from the cache directory's "MANA" file into cache.infos, falling back to an
 * empty list when the read gives null. It then calls cache.removeStale, sorts ascending by used
 * value, and trims the list to 30 entries, passing each evicted entry's compress path to
 * FileUtils.deleteRecursively.
 */
package app.cache.lru;

import com.eltator.library.base.diskcache.FileLruCache;
import com.eltator.library.base.utils.file.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public final class CacheTrimTask implements Runnable {

    public final FileLruCache cache;

    public CacheTrimTask(FileLruCache cache) {
        this.cache = cache;
    }

    @Override
    public final void run() {
        final FileLruCache cache = this.cache;
        // InfoListToken carries the generic List<FileLruCache.Info> type to the Gson-style reader,
        // which a plain class literal cannot express.
        cache.infos = FileUtils.readJsonWithType(new File(cache.cacheDir, "MANA"), new InfoListToken(cache));
        if (cache.infos == null) {
            cache.infos = new ArrayList<>();
        }
        // Runs before the size check, so the limit of 30 counts only entries that survive this
        // step.
        cache.removeStale();
        Collections.sort(cache.infos, UsedTimeComparator.INSTANCE);
        // keep at most 30 entries, evicting those with the lowest used value
        while (cache.infos.size() > 30) {
            // After the ascending sort, index 0 holds the smallest used value; with 33 entries
            // this runs three times and removes the three smallest.
            final FileLruCache.Info stale = cache.infos.remove(0);
            FileUtils.deleteRecursively(new File(stale.compress));  //the real compress file
        }
    }

}
