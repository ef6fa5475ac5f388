/*
 * Holds the page numbers of one feature in two sorted sets: those in an owned PageSet and a
 * separate set of cached pages. setPages and updatePage move a page into one set by removing it
 * from the other. Nearest-page lookups search the page set alone or both sets and keep the closer
 * result, and getPage resolves a page to a file path, preferring the page set. The class takes no
 * locks of its own.
 */
package app.cache.pages;

import android.util.Pair;

import androidx.annotation.Nullable;

import com.eltator.library.recognize.bean.map.feature.FeatureEnum;

import app.core.common.provider.FeatureFileProvider;
import app.core.common.provider.TimeProvider;

import recognize.mask.map.MaskResult;

import java.util.HashSet;
import java.util.NavigableSet;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.TreeSet;

/**
 * Tracks the pages of one feature, split between a {@link PageSet} and a separate set of cached pages.
 */
public class PageCache implements NearestPageOps {
    public String cacheKey;

    /**
     * The cached pages; getPage marks pages found here with true in the MaskResult.
     */
    public final NavigableSet<Integer> pages = new TreeSet<>();

    public boolean persistent;
    public FeatureEnum feature;
    public String directory;

    /**
     * Left null by the four-argument constructor; the other constructor and withDirectory assign
     * it, and most methods dereference it.
     */
    public PageSet pageSet;

    public PageCache(String cacheKey, boolean persistent, FeatureEnum feature, String directory) {
        super();

        this.cacheKey = cacheKey;

        this.persistent = persistent;
        this.feature = feature;
        this.directory = directory;
    }

    public PageCache(String cacheKey,
                      Set<Integer> availablePages,
                      Set<Integer> storedPages,
                      FeatureEnum feature,
                      String directory,
                      boolean persistent,
                      long lastModified) {
        this(cacheKey, persistent, feature, directory);

        // Must exist before setPages runs, since setPages evicts from it.
        pageSet = new PageSet(cacheKey, storedPages, feature, directory, persistent, lastModified);

        setPages(availablePages);
    }

    /**
     * Replaces the cached pages: each given page is evicted from the page set first so it ends up
     * only in the cached set; null empties the cached set and leaves the page set alone.
     */
    public void setPages(Set<Integer> availablePages) {

        pages.clear();

        if (availablePages == null) {
            return;
        }

        for (int page: availablePages) {
            pageSet.evictPage(page);
        }

        pages.addAll(availablePages);
    }

    @Nullable
    public final Integer ceilingInSet(int page) {
        try {
            return pageSet.pages.ceiling(page);
        } catch (NoSuchElementException nse) {
            return null;
        }
    }

    /**
     * With cache false only the page set is searched; otherwise both are and the smaller ceiling
     * wins, so set 12 and cached 10 give 10.
     */
    @Nullable
    public Integer ceilingPage(int page, boolean cache) {
        if (!cache) {
            return ceilingInSet(page);
        } else {
            Integer fromSet = ceilingInSet(page);

            Integer fromCache;
            try {
                fromCache = pages.ceiling(page);
            } catch (NoSuchElementException nse) {
                fromCache = null;
            }

            return minOfNullable(fromSet, fromCache);
        }
    }

    @Nullable
    public final Integer floorInSet(int page) {
        try {
            return pageSet.pages.floor(page);
        } catch (NoSuchElementException nse) {
            return null;
        }
    }

    @Nullable
    public Integer higherPage(int page, boolean cache) {
        if (!cache) {
            return higherInSet(page);
        } else {
            Integer fromSet = higherInSet(page);

            Integer fromCache;
            try {
                fromCache = pages.higher(page);
            } catch (NoSuchElementException nse) {
                fromCache = null;
            }

            return minOfNullable(fromSet, fromCache);
        }
    }

    /**
     * Floors come from both sets with the larger kept, since it lies closer below page.
     */
    @Nullable
    public Integer floorPage(int page, boolean cache) {
        if (!cache) {
            return floorInSet(page);
        } else {
            Integer fromSet = floorInSet(page);

            Integer fromCache;
            try {
                fromCache = pages.floor(page);
            } catch (NoSuchElementException nse) {
                fromCache = null;
            }

            return maxOfNullable(fromSet, fromCache);
        }
    }

    @Nullable
    public final Integer higherInSet(int page) {
        try {
            return pageSet.pages.higher(page);
        } catch (NoSuchElementException nse) {
            return null;
        }
    }

    @Nullable
    public Integer lowerPage(int page, boolean cache) {
        if (!cache) {
            return lowerInSet(page);
        } else {
            Integer fromSet = lowerInSet(page);

            Integer fromCache;
            try {
                fromCache = pages.lower(page);
            } catch (NoSuchElementException nse) {
                fromCache = null;
            }

            return maxOfNullable(fromSet, fromCache);
        }
    }

    @Nullable
    public final Integer lowerInSet(int page) {
        try {
            return pageSet.pages.lower(page);
        } catch (NoSuchElementException nse) {
            return null;
        }
    }

    /**
     * A page in the page set resolves through it with false; only otherwise are the cached pages
     * checked, giving true; a page in neither gives null.
     */
    @Nullable
    public MaskResult getPage(int page) {
        String path = pageSet.getPagePath(page);

        if (path != null)
            return new MaskResult(path, false);

        if (pages.contains(page))
            path = FeatureFileProvider.provider.getInstance().resolveFile(cacheKey, page, persistent, feature, directory).getPath();
        else
            path = null;

        return path != null ? new MaskResult(path, true) : null;
    }

    /**
     * cache true moves the page from the page set into the cached pages and false moves it back,
     * so it ends in exactly one of the two.
     */
    public void updatePage(long positionUS, boolean cache) {
        int page = (int) (positionUS / TimeProvider.provider.getInstance().getStartTime());

        if (cache) {
            pageSet.evictPage(page);

            pages.add(page);
        } else {
            pageSet.addPage(page);

            pages.remove(page);
        }
    }

    public Pair<Set<Integer>, Set<Integer>> removePagesInRange(int startKey, int endKey) {
        // Both subSet views are inclusive at each end and backed by the live sets; copying them
        // into HashSets before removeAll keeps the removal from running over a view of the set
        // being changed. The pair holds removed set pages first, removed cached pages second.
        Set<Integer> setPagesDeleted = pageSet.pages.subSet(startKey, true, endKey, true);

        Set<Integer> pagesDeleted = pages.subSet(startKey, true, endKey, true);

        setPagesDeleted = new HashSet<>(setPagesDeleted);

        pageSet.pages.removeAll(setPagesDeleted);

        pagesDeleted = new HashSet<>(pagesDeleted);

        pages.removeAll(pagesDeleted);

        return new Pair<>(setPagesDeleted, pagesDeleted);
    }

    public PageCache withDirectory(String directory) {
        PageCache pageCache = new PageCache(
                this.cacheKey,
                this.persistent,
                this.feature,
                directory);
        // The PageSet constructor copies the pages into a fresh set and the cached pages are
        // copied below, so the new cache shares no page sets with this one.
        pageCache.pageSet = new PageSet(this.pageSet.cacheKey, this.pageSet.pages,
                this.pageSet.feature, directory,
                this.pageSet.persistent, this.pageSet.lastModified);
        pageCache.pages.addAll(this.pages);
        return pageCache;
    }
}
