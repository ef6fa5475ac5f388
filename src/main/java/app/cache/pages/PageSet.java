/*
 * Tracks one feature's page numbers in a concurrent sorted set and resolves any page to a file
 * path through FeatureFileProvider from the cache key, persistence flag, feature and directory.
 * Positions map to pages by integer division by TimeProvider's start time.
 */
package app.cache.pages;

import androidx.annotation.Nullable;

import com.eltator.library.recognize.bean.map.category.ImageTreeSet;
import com.eltator.library.recognize.bean.map.feature.FeatureEnum;

import app.core.common.provider.FeatureFileProvider;
import app.core.common.provider.TimeProvider;

import java.util.Set;
import java.util.concurrent.ConcurrentSkipListSet;

public class PageSet implements NearestPageOps {
    public String cacheKey;

    public long lastModified;
    public FeatureEnum feature;
    public String directory;
    public boolean persistent;

    // persistent sets use a plain skip list set, the others an ImageTreeSet
    public ConcurrentSkipListSet<Integer> pages;

    public PageSet(String cacheKey, Set<Integer> availablePages, FeatureEnum feature, String directory, boolean persistent, long lastModified) {
        super();

        this.cacheKey = cacheKey;
        this.lastModified = lastModified;
        this.feature = feature;
        this.directory = directory;
        this.persistent = persistent;

        // availablePages is copied in, so later changes to the caller's set do not reach pages;
        // null leaves it empty.
        pages = persistent ? new ConcurrentSkipListSet<>() : new ImageTreeSet();

        if (availablePages != null)
            pages.addAll(availablePages);
    }

    public boolean hasPage(int page) {
        return pages.contains(page);
    }

    @Nullable
    public String getPagePath(int page) {
        if (pages.contains(page)) {
            return FeatureFileProvider.provider.getInstance().resolveFile(cacheKey, page, persistent, feature, directory).getPath();
        } else {
            return null;
        }
    }

    @Nullable
    public String getPathForPosition(long positionUS) {
        // Position 3000000 with a start time of 1000000 looks up page 3.
        return getPagePath((int) (positionUS / TimeProvider.provider.getInstance().getStartTime()));
    }

    public void addPage(int page) {
        pages.add(page);
    }

    /**
     * Returns the resolved path even when the page was not in the set, so callers get a path for
     * any page.
     */
    public final String evictPage(int page) {
        pages.remove(page);

        return FeatureFileProvider.provider.getInstance().resolveFile(cacheKey, page, persistent, feature, directory).getPath();
    }

    /**
     * Inclusive on both ends: a single page is a plain membership test, and a wider range goes to
     * ImageTreeSet.availableCount when the set is one, else counts a subSet view.
     */
    public int countInRange(int startInclusive, int endInclusive) {
        if (startInclusive == endInclusive) {
            return pages.contains(startInclusive) ? 1 : 0;
        } else {
            ConcurrentSkipListSet<Integer> localPages = pages;
            if (localPages instanceof ImageTreeSet) {
                return ((ImageTreeSet) localPages).availableCount(startInclusive, endInclusive);
            } else {
                return localPages
                        .subSet(startInclusive, true, endInclusive, true)
                        .size();
            }
        }
    }
}
