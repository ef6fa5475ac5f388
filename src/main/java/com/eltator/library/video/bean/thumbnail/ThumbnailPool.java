/*
 * Caches Thumbnail objects keyed by media path and MaskThumbnail objects keyed by a mask key, so
 * clips that yield the same key share one instance. The mask key is built from the clip's path
 * plus its chroma setting or recognize categories, so changing those settings leads to a different
 * entry. Callers share one pool through Companion.ref and Companion.release, which count
 * references and drop the pool when the count reaches zero. The clearUnused methods prune entries
 * missing from a caller's list, and lookups and creation are marked for the main thread over plain
 * HashMaps.
 */
package com.eltator.library.video.bean.thumbnail;

import android.util.Pair;

import androidx.annotation.MainThread;

import app.log.AppLog;

import com.eltator.library.recognize.bean.MaskMaterial;
import com.eltator.library.recognize.bean.map.feature.FeatureEnum;
import com.eltator.library.recognize.bean.range.ICategoryRange;
import com.eltator.library.video.bean.Chroma;
import com.eltator.library.video.bean.MaskThumbnail;
import com.eltator.library.video.bean.Thumbnail;
import com.eltator.library.video.bean.attachitem.VideoAttachItem;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Ending;
import com.eltator.library.video.bean.clip.Video;

import recognize.mask.RecognizeTrack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class ThumbnailPool {

    /**
     * Number of outstanding ref() calls; release() drops the pool when it falls to zero or below.
     */
    private static int refs;

    /**
     * The current shared pool, created by the first ref() and set to null by the release that ends
     * the last reference.
     */
    private static ThumbnailPool sPool;

    public static final Companion Companion = new Companion();

    /**
     * Keyed by the attach item's path, so clips cut from the same file share one Thumbnail.
     */
    private final HashMap<String, Thumbnail> mThumbnailMap = new HashMap<String, Thumbnail>();

    /**
     * Keyed by the string from getMaskKey, which separates entries by chroma value or recognize
     * categories as well as path.
     */
    private final HashMap<String, MaskThumbnail> mMaskThumbnailMap = new HashMap<String, MaskThumbnail>();

    private ThumbnailPool() {
    }


    /**
     * Three cases: a CHROMA selection gives "path_feature_chroma", where a missing material or
     * chroma appends "null"; a RecognizeTrack uses its category key; any other video gets the
     * fixed key "null", so all such videos share one entry.
     */
    private final String getMaskKey(Video video) {
        final String maskKey;
        if (video.getSelectFeature() == FeatureEnum.CHROMA) {
            final MaskMaterial maskMaterial = video.getMaskMaterials().get(FeatureEnum.CHROMA);
            final Chroma chroma = maskMaterial == null ? null : maskMaterial.getChroma();
            StringBuilder builder = new StringBuilder();
            builder.append(video.getAttachItem().getPath());
            builder.append("_");
            builder.append(video.getSelectFeature());
            builder.append("_");
            builder.append(chroma == null ? null : chroma.toString());//这里把色度值放在名字里 充当画笔
            maskKey = builder.toString();
        } else if (video instanceof RecognizeTrack) {
            maskKey = getMaskKey((RecognizeTrack) video);
        } else {
            maskKey = "null";
        }
        return maskKey;
    }

    /**
     * Builds "path_" followed by each category pair's string form and "_", in list order, so the
     * same categories in a different order give a different key; an empty list yields just
     * "path_".
     */
    private final String getMaskKey(Video video, ICategoryRange categoryRange) {
        final List<Pair<FeatureEnum, String>> features = categoryRange.getAllCategories();
        StringBuilder builder = new StringBuilder();
        builder.append(video.getAttachItem().getPath());
        builder.append("_");
        Iterator<Pair<FeatureEnum, String>> it = features.iterator();
        while (it.hasNext()) {
            builder.append((Object) it.next());
            builder.append("_");
        }
        return builder.toString();
    }

    private final String getMaskKey(RecognizeTrack item) {
        final ICategoryRange categoryRange = item.getRecognizeCategoryRange(null);
        return getMaskKey((Video) item, categoryRange);
    }

    /**
     * Returns the existing mask thumbnail for the video's key or creates and stores a new one from
     * the attach item's path, duration and video flag.
     */
    @MainThread
    private final MaskThumbnail getMaskThumbnailInternal(Video video) {
        MaskThumbnail maskThumbnail = null;
        // The parameter is already typed Video, so this check fails only for null, which then
        // returns null.
        if (!(video instanceof Video)) {
            return null;
        }

        final VideoAttachItem attachItem = video.getAttachItem();
        final String maskKey = getMaskKey(video);
        MaskThumbnail maskThumbnail2 = mMaskThumbnailMap.get(maskKey);

        if (maskThumbnail2 == null) {
            MaskThumbnail.Companion companion = MaskThumbnail.Companion;
            String path = attachItem.getPath();
            // A null path throws NullPointerException before anything is stored.
            Objects.requireNonNull(path);
            maskThumbnail = new MaskThumbnail(path, attachItem.getDuration(), attachItem.isVideo());
            mMaskThumbnailMap.put(maskKey, maskThumbnail);
            maskThumbnail2 = maskThumbnail;
        }
        return maskThumbnail2;
    }

    /**
     * RecognizeTrack items that are not origin thumbnails get null and no entry is created; other
     * videos share or create the Thumbnail for their path.
     */
    @MainThread
    private final Thumbnail getThumbnailInternal(Video video) {
        if (video instanceof RecognizeTrack) {
            if (!((RecognizeTrack) video).isOriginThumbnail()) return null;
        }

        Thumbnail thumbnail;
        final VideoAttachItem attachItem = video.getAttachItem();
        final String path = attachItem.getPath();
        Objects.requireNonNull(path);
        Thumbnail thumbnail2 = mThumbnailMap.get(path);

        if (thumbnail2 == null) {
            Thumbnail thumb = new Thumbnail(path, attachItem.getDuration(), attachItem.isVideo());
            mThumbnailMap.put(path, thumb);
            thumbnail = thumb;
        } else thumbnail = thumbnail2;

        return thumbnail;
    }

    /**
     * Keys are collected first and removed afterwards, because removing from a HashMap while
     * iterating its entry set would throw ConcurrentModificationException.
     */
    @MainThread
    public final void clearUnusedMaskThumbnails(List<? extends Thumbnail> used) {
        ArrayList<String> list = new ArrayList<String>();
        for (Map.Entry<String, MaskThumbnail> entry : mMaskThumbnailMap.entrySet()) {
            // contains relies on the list's equality check, so an entry is kept only when an equal
            // thumbnail is in used; an empty list clears every entry.
            if (!used.contains(entry.getValue())) {
                list.add(entry.getKey());
            }
        }
        for (String url : list) {
            mMaskThumbnailMap.remove(url);
        }
    }

    /**
     * Same two-pass removal as for mask thumbnails, applied to the path-keyed map.
     */
    @MainThread
    public final void clearUnusedThumbnails(List<? extends Thumbnail> used) {
        ArrayList<String> list = new ArrayList<String>();
        for (Map.Entry<String, Thumbnail> entry : mThumbnailMap.entrySet()) {
            if (!used.contains(entry.getValue())) {
                list.add(entry.getKey());
            }
        }
        for (String url : list) {
            mThumbnailMap.remove(url);
        }
    }

    /**
     * Gives the toRange key a fresh MaskThumbnail filled from the fromRange entry, replacing any
     * entry already under that key. Nothing happens when both ranges produce the same key or no
     * thumbnail exists for the source key.
     */
    @MainThread
    public final void copyMaskThumbnail(Video video, ICategoryRange fromRange, ICategoryRange toRange) {
        String fromKey = getMaskKey(video, fromRange);
        String toKey = getMaskKey(video, toRange);
        if (fromKey.equals(toKey)) return;
        MaskThumbnail fromThumb = mMaskThumbnailMap.get(fromKey);
        if (fromThumb == null) return;

        VideoAttachItem attachItem = video.getAttachItem();
        MaskThumbnail.Companion companion = MaskThumbnail.Companion;
        String path = attachItem.getPath();
        Objects.requireNonNull(path);

        MaskThumbnail toThumb = new MaskThumbnail(path, attachItem.getDuration(), attachItem.isVideo());
        toThumb.copyThumbnail(fromThumb);
        mMaskThumbnailMap.put(toKey, toThumb);
    }

    /**
     * Lookup only, never creates; returns null for non-Video clips, for Ending clips, and when no
     * entry exists for the key.
     */
    @MainThread
    public final MaskThumbnail getMaskThumbnail(Clip clip) {
        if (!(clip instanceof Video)) return null;
        if (clip instanceof Ending) return null;
        return mMaskThumbnailMap.get(getMaskKey((Video) clip));
    }

    @MainThread
    public final MaskThumbnail getOrCreateMaskThumbnail(Video video) {
        return getMaskThumbnailInternal(video);
    }

    @MainThread
    public final Thumbnail getOrCreateThumbnail(Video video) {

        return getThumbnailInternal(video);
    }

    /**
     * Lookup only: unlike getOrCreateThumbnail it never adds an entry, and it gives null for
     * RecognizeTrack items that are not origin thumbnails.
     */
    @MainThread
    public final Thumbnail getThumbnail(Video video) {
        if (video instanceof RecognizeTrack) {
            if (!((RecognizeTrack) video).isOriginThumbnail()) return null;
        }
        return mThumbnailMap.get(video.getAttachItem().getPath());
    }

    /**
     * Lists each thumbnail's size info, then "|", then each mask thumbnail's, comma-separated.
     * Example: two thumbnails and one mask give "s1,s2,|m1". Only a comma at the very end is
     * trimmed, so with no masks the result is "s1,s2,|", and an empty pool gives "|".
     */
    public final String getThumbnailSizeInfo() {
        StringBuilder builder = new StringBuilder();
        Iterator<Map.Entry<String, Thumbnail>> it = mThumbnailMap.entrySet().iterator();
        while (it.hasNext()) {
            builder.append(it.next().getValue().getSizeInfo());
            builder.append(",");
        }
        builder.append("|");
        Iterator<Map.Entry<String, MaskThumbnail>> it2 = mMaskThumbnailMap.entrySet().iterator();
        while (it2.hasNext()) {
            builder.append(it2.next().getValue().getSizeInfo());
            builder.append(",");
        }

        String info = builder.toString();
        return info.endsWith(",") ? info.substring(0, info.length() - 1) : info;
    }

    public final void release() {

    }

    /** The shared pool, or null when no ref() is outstanding (Companion.get for Kotlin callers). */
    public static ThumbnailPool get() {
        return Companion.get();
    }

    public static final class Companion {
        private Companion() {
        }


        public final ThumbnailPool get() {
            return sPool;
        }

        /**
         * Increments the count and creates the pool lazily on first use; every caller gets the
         * same instance until the count drops back to zero.
         */
        public final ThumbnailPool ref() {
            int count = refs + 1;
            refs = count;
            AppLog.debug("ThumbnailPool", "ref:" + refs);
            ThumbnailPool pool = sPool;
            if (pool == null) {
                pool = new ThumbnailPool();
                sPool = pool;
            }
            return pool;
        }

        /**
         * Decrements the count; at zero or below it calls the pool's release and drops it, so the
         * next ref() starts with a new, empty pool and all cached thumbnails are lost.
         */
        public final void release() {
            refs--;
            AppLog.debug("ThumbnailPool", "release:" + refs);
            if (refs <= 0) {
                ThumbnailPool thumbnailPool = sPool;
                if (thumbnailPool != null) {
                    thumbnailPool.release();
                }
                sPool = null;
            }
        }
    }

}
