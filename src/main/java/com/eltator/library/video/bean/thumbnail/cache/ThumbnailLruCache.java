/*
 * Caches thumbnail bitmaps under positions rounded down to multiples of 33333, and keeps two maps
 * in step: a sorted map for exact and floor lookups, and an access-ordered map that records
 * recency. Each put stores into both maps and then trims once the count passes 30 per linked clip.
 * Trimming prefers the least recently used key that lies outside every linked clip's widened
 * visible range. Linked clips and edges feed that trim, and the listener hears of each put and
 * each edge change.
 */
package com.eltator.library.video.bean.thumbnail.cache;

import android.graphics.Bitmap;

import com.eltator.library.video.bean.clip.Clip;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.NavigableMap;
import java.util.Set;
import java.util.TreeMap;

import kotlin.Pair;

public final class ThumbnailLruCache implements IThumbnailCache {
    /**
     * Called without a null check from put and setLeftAndRightEdge, so it must be non-null.
     */
    private final OnCacheChangedListener listener;
    private final ArrayList<Pair<Long, Long>> mClipPoints;
    /**
     * Access-ordered because the third constructor argument is true, so iteration runs from the
     * least to the most recently read or written key.
     */
    private final LinkedHashMap<Long, Bitmap> mThumbnailLruMap;
    private final TreeMap<Long, Bitmap> mThumbnails;
    private final ArrayList<Clip> mLinkedClips;
    private long mLeftEdge;
    private long mRightEdge;

    private static final int COUNT_PER_CLIP = 30;
    private static final int MASK = 33333;

    public static final Companion Companion = new Companion();

    public ThumbnailLruCache(OnCacheChangedListener listener) {
        this.listener = listener;
        mClipPoints = new ArrayList<>();
        mThumbnailLruMap = new LinkedHashMap<>(0, 0.75f, true);
        mThumbnails = new TreeMap<>();
        mLinkedClips = new ArrayList<>();
    }

    /**
     * Removes at most one entry per call, so a put over the limit drops one bitmap. With no linked
     * clips the limit is 0, so any non-empty cache is trimmed.
     */
    private void trimToSize() {
        final int maxCount = mLinkedClips.size() * COUNT_PER_CLIP;
        if (mThumbnails.size() <= maxCount) {
            return;
        }

        mClipPoints.clear();
        long firstKey = 0L;
        long lastKey = -1L;

        for (Clip clip : mLinkedClips) {
            // Each edge is converted by the clip, clamped to between 0 and the attached item's
            // duration, and rounded down to a bucket. For example, with duration 100000 and a
            // converted edge of 150000, the edge becomes 100000 and its key 99999.
            final long leftEdge = Math.max(firstKey, Math.min(clip.getAttachItem().getDuration(), clip.convertInternalTimeStamp(mLeftEdge)));
            final long rightEdge = Math.max(firstKey, Math.min(clip.getAttachItem().getDuration(), clip.convertInternalTimeStamp(mRightEdge)));

            long startKey = leftEdge / MASK * MASK;
            long stopKey = rightEdge / MASK * MASK;

            // A clip whose left key lies past its right key contributes no range, so it protects
            // none of its keys.
            if (startKey > stopKey) {
                continue;
            }

            mClipPoints.add(new Pair<>(startKey, stopKey));
        }

        /* first key outside every visible clip range */
        for (Map.Entry<Long, Bitmap> mLruEntry : mThumbnailLruMap.entrySet()) {
            if (mLruEntry.getKey() == firstKey) {
                continue;
            }
            boolean hasKey = false;
            for (Pair<Long, Long> mPoint : mClipPoints) {
                if (mPoint.getFirst() <= mLruEntry.getKey() && mLruEntry.getKey() <= mPoint.getSecond()) {
                    hasKey = true;
                    break;
                }
            }
            if (!hasKey) {
                lastKey = mLruEntry.getKey();
                break;
            }
        }

        /* otherwise the least recently used key other than the first one */
        if (lastKey < 0L) {
            for (Map.Entry<Long, Bitmap> mLruEntry : mThumbnailLruMap.entrySet()) {
                if (mLruEntry.getKey() == firstKey) {
                    continue;
                }
                lastKey = mLruEntry.getKey();
                break;
            }
        }

        // Only a non-negative key is removed, so nothing is evicted when key 0 is the only entry.
        if (lastKey >= 0L) {
            remove(lastKey);
        }

        mClipPoints.clear();
    }

    @Override
    public void addLinkedClip(Clip clip) {
        mLinkedClips.add(clip);
    }

    @Override
    public void clearBitmaps(int frameIndex) {
        IThumbnailCache.DefaultImpls.clearBitmaps(this, frameIndex);
    }

    @Override
    public void clearBitmaps(long frameIndex) {
        // Removes every key at or above frameIndex, which is used unrounded, so clearing from
        // 70000 keeps the bitmap at 66666. The keys are copied into a set first because tailMap is
        // a live view and removing from mThumbnails while iterating it would fail. The listener is
        // not told.
        NavigableMap<Long, Bitmap> bitmapNavigableMap = mThumbnails.tailMap(frameIndex, true);
        Set<Long> times = new HashSet<>();
        times.addAll(bitmapNavigableMap.navigableKeySet());
        for (Long time : times) {
            mThumbnails.remove(time);
            mThumbnailLruMap.remove(time);
        }
    }

    @Override
    public boolean containsKey(int frameIndex) {
        return IThumbnailCache.DefaultImpls.containsKey(this, frameIndex);
    }

    @Override
    public boolean containsKey(long frameIndex) {
        final long key = frameIndex / MASK * MASK;

        /* touch the key to refresh its access order */
        mThumbnailLruMap.get(key);

        return mThumbnails.containsKey(key);
    }

    /**
     * The same Bitmap and Clip objects end up shared by both caches. putAll inserts in the
     * source's iteration order, so the access order carries over, and the listener stays this
     * instance's own.
     */
    public final void copyThumbnails(ThumbnailLruCache thumbnail) {
        mClipPoints.clear();
        mClipPoints.addAll(thumbnail.mClipPoints);

        mThumbnailLruMap.clear();
        mThumbnailLruMap.putAll(thumbnail.mThumbnailLruMap);

        mThumbnails.clear();
        mThumbnails.putAll(thumbnail.mThumbnails);

        mLinkedClips.clear();
        mLinkedClips.addAll(thumbnail.mLinkedClips);

        mLeftEdge = thumbnail.mLeftEdge;
        mRightEdge = thumbnail.mRightEdge;
    }

    @Override
    public Bitmap floorBitmap(int frameIndex) {
        return IThumbnailCache.DefaultImpls.floorBitmap(this, frameIndex);
    }

    @Override
    public Bitmap floorBitmap(long frameIndex) {
        final long key = frameIndex / MASK * MASK;

        // A request that falls between thumbnails gets the earlier one. For example, with keys 0
        // and 99999, a request for 70000 rounds to 66666 and returns the bitmap at 0.
        Map.Entry<Long, Bitmap> entry = mThumbnails.floorEntry(key);
        if (entry == null) {
            return null;
        }

        /* touch the key to refresh its access order */
        mThumbnailLruMap.get(entry.getKey());

        return entry.getValue();
    }

    @Override
    public Bitmap get(int frameIndex) {
        return IThumbnailCache.DefaultImpls.get(this, frameIndex);
    }

    @Override
    public Bitmap get(long frameIndex) {
        final long key = frameIndex / MASK * MASK;

        /* touch the key to refresh its access order */
        mThumbnailLruMap.get(key);

        return mThumbnails.get(key);
    }

    public final String getSizeInfo() {
        StringBuilder builder = new StringBuilder();
        builder.append(mThumbnailLruMap.size()).append(',').append(mThumbnails.size());
        return builder.toString();
    }

    @Override
    public void put(int frameIndex, Bitmap bitmap) {
        IThumbnailCache.DefaultImpls.put(this, frameIndex, bitmap);
    }

    @Override
    public void put(long frameIndex, Bitmap bitmap) {
        final long key = frameIndex / MASK * MASK;

        // Both maps are written before trimming, so the new key counts as the most recently used.
        // Re-putting a key replaces its bitmap and refreshes its recency.
        mThumbnails.put(key, bitmap);
        mThumbnailLruMap.put(key, bitmap);

        trimToSize();

        listener.onThumbnailAdded(key);
    }

    @Override
    public void remove(int frameIndex) {
        IThumbnailCache.DefaultImpls.remove(this, frameIndex);
    }

    @Override
    public void remove(long frameIndex) {
        final long key = frameIndex / MASK * MASK;
        mThumbnails.remove(key);
        mThumbnailLruMap.remove(key);
    }

    @Override
    public void resetLinkedClip() {
        // Only the clip list is emptied and cached bitmaps stay, but the next put then trims
        // against a limit of 0.
        mLinkedClips.clear();
    }

    @Override
    public void setLeftAndRightEdge(long left, long right) {
        // Widens the window on each side by one eighth of its span, using integer division. Left
        // 800 and right 1600 give a gap of 100 and edges 700 and 1700, while the listener still
        // receives 800 and 1600.
        long duration = right - left;
        long gap = duration / 8;
        mLeftEdge = left - gap;
        mRightEdge = right + gap;

        listener.onVisibleRangeChanged(left, right);
    }

    @Override
    public int size() {
        return mThumbnailLruMap.size();
    }

    public interface OnCacheChangedListener {
        void onVisibleRangeChanged(long frameStart, long frameEnd);

        void onThumbnailAdded(long frameIndex);
    }

    public static final class Companion {

        private Companion() {
        }
    }
}
