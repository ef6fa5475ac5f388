/*
 * Wraps one PageCache and a sorted set of excluded page numbers behind a single read/write lock:
 * lookups here run under the read lock and changes under the write lock. Query flags choose which
 * sources count: the cache's page set, its cached pages, and the excluded set. Nearest-page
 * lookups take a candidate from the cache and one from the excluded set and keep the closer.
 * Position-based methods turn a microsecond position into a page by integer division by
 * TimeProvider's start time.
 */
package app.cache.pages;

import androidx.annotation.Nullable;

import recognize.mask.map.MaskResult;

import app.core.common.provider.TimeProvider;

import java.util.NoSuchElementException;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Read/write locked access to a {@link PageCache} plus a set of excluded pages.
 */
public class LockedPageCache implements NearestPageOps {

    /**
     * Not final and assigned from outside; every method dereferences it, so it must be set before
     * the first call.
     */
    public PageCache cache;

    /**
     * Read and written in this class only while holding lock.
     */
    public final TreeSet<Integer> excluded = new TreeSet<>();

    public ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    /**
     * Both views are taken from lock when the object is built, so replacing lock later leaves them
     * bound to the old one.
     */
    public ReentrantReadWriteLock.ReadLock readLock = lock.readLock();
    public ReentrantReadWriteLock.WriteLock writeLock = lock.writeLock();

    /**
     * Checks only the cache's cached pages, not its page set or the excluded set.
     */
    public boolean isPageLoaded(int page) {
        try {
            readLock.lock();

            return cache.pages.contains(page);
        } finally {
            readLock.unlock();
        }
    }

    /**
     * The page set always counts; includePages adds the cached pages and includeExcluded adds the
     * excluded set, so hasPage(5, false, false) is true only when the page set holds 5.
     */
    public boolean hasPage(int page, boolean includePages, boolean includeExcluded) {
        try {
            readLock.lock();

            if (cache.pageSet.pages.contains(page) ||
                    (includePages && cache.pages.contains(page)) ||
                    (includeExcluded && excluded.contains(page))) {
                return true;
            } else
                return false;
        } finally {
            readLock.unlock();
        }
    }

    @Nullable
    public String getPath(int page) {
        try {
            readLock.lock();

            String path;

            MaskResult pageResult = cache.getPage(page);

            path = pageResult != null ? pageResult.path : null;

            return path;
        } finally {
            readLock.unlock();
        }
    }

    public Set<Integer> getStoredPages() {
        try {
            readLock.lock();

            // Returns a copy, so callers can iterate it after the read lock is released while
            // writers keep changing the original.
            return new ConcurrentSkipListSet<>(cache.pageSet.pages);
        } finally {
            readLock.unlock();
        }
    }

    public Set<Integer> getAllPages() {
        try {
            readLock.lock();

            return new ConcurrentSkipListSet<>(cache.pages);
        } finally {
            readLock.unlock();
        }
    }

    public void setPages(Set<Integer> availablePages) {
        try {
            writeLock.lock();

            cache.setPages(availablePages);
        } finally {
            writeLock.unlock();
        }
    }
    @Nullable
    public Integer ceilingPage(int page, boolean includePages, boolean includeExcluded) {
        try {
            readLock.lock();

            if (!includeExcluded) {
                return cache.ceilingPage(page, includePages);
            } else {
                // With excluded pages included the lower candidate is the nearer one: cache
                // ceiling 9 and excluded ceiling 6 give 6, and if either is null the other is
                // returned.
                Integer ceilingInterval = cache.ceilingPage(page, includePages);
                Integer ceilingExcluded;

                try {
                    ceilingExcluded = excluded.ceiling(page);
                } catch (NoSuchElementException nse) {
                    ceilingExcluded = null;
                }

                return minOfNullable(ceilingInterval, ceilingExcluded);
            }
        } finally {
            readLock.unlock();
        }
    }

    @Nullable
    public Integer higherPage(int page, boolean includePages, boolean includeExcluded) {
        try {
            readLock.lock();

            if (!includeExcluded) {
                return cache.higherPage(page, includePages);
            } else {
                Integer ceilingInterval = cache.higherPage(page, includePages);
                Integer ceilingExcluded;

                try {
                    ceilingExcluded = excluded.higher(page);
                } catch (NoSuchElementException nse) {
                    ceilingExcluded = null;
                }

                return minOfNullable(ceilingInterval, ceilingExcluded);
            }
        } finally {
            readLock.unlock();
        }
    }

    @Nullable
    public Integer lowerPage(int page, boolean includePages, boolean includeExcluded) {
        try {
            readLock.lock();

            if (!includeExcluded) {
                return cache.lowerPage(page, includePages);
            } else {
                // Downward the larger candidate is nearer, so 3 from the cache and 4 from the
                // excluded set give 4.
                Integer lowerInterval = cache.lowerPage(page, includePages);
                Integer lowerExcluded;

                try {
                    lowerExcluded = excluded.lower(page);
                } catch (NoSuchElementException nse) {
                    lowerExcluded = null;
                }

                return maxOfNullable(lowerInterval, lowerExcluded);
            }
        } finally {
            readLock.unlock();
        }
    }

    public String evictPageAt(long positionUS) {
        // Computed before taking the lock: 5000000 over a start time of 2000000 gives page 2.
        int page = (int) (positionUS / TimeProvider.provider.getInstance().getStartTime());

        String path;

        try {
            writeLock.lock();

            // The path is resolved whether or not the page was in the page set; removing it from
            // the cached pages as well leaves it in neither.
            path = cache.pageSet.evictPage(page);

            cache.pages.remove(page);
        } finally {
            writeLock.unlock();
        }

        return path;
    }

    public void clearExcluded(long positionUS) {
        int page = (int) (positionUS / TimeProvider.provider.getInstance().getStartTime());

        try {
            writeLock.lock();

            excluded.remove(page);
        } finally {
            writeLock.unlock();
        }
    }

    public boolean containsPage(int page, boolean includeExcluded) {
        return hasPage(page, false, includeExcluded);
    }

    @Nullable
    public String getPathAtPosition(long positionUS) {
        return getPath((int) (positionUS / TimeProvider.provider.getInstance().getStartTime()));
    }

    /**
     * The boolean parameter shadows the excluded field, so inside this method excluded is the flag
     * passed on to updatePage.
     */
    public void removePageAt(long positionUS, boolean excluded) {
        try {
            writeLock.lock();

            cache.updatePage(positionUS, excluded);
            // clearExcluded takes the write lock again while it is held; ReentrantReadWriteLock
            // lets the same thread reacquire it.
            clearExcluded(positionUS);
        } finally {
            writeLock.unlock();
        }
    }
}
