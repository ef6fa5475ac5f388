/*
 * Resolves the mask file path for one feature of a track at a given time, and owns that feature's
 * GL textures. ORIGIN reads the recognized map's origin page set. Other features read the page
 * cache chosen by feature and by the category string active at that time. Results pair a frame
 * index with a path, and with lowerPage set a miss falls back to the nearest earlier page.
 * Textures come lazily from TexturePool in getBuffer and go back to it in releaseBuffers, which
 * release calls.
 */
package mask.load.cache;

import android.util.Pair;

import app.cache.pages.LockedPageCache;

import app.cache.pages.PageSet;

import app.gl.texturepool.TexturePool;

import app.mask.render.RenderResource;

import app.service.BitmapLoader;

import com.eltator.library.recognize.bean.map.feature.FeatureEnum;
import com.eltator.library.recognize.bean.range.ICategoryRange;

import kotlin.jvm.internal.Intrinsics;

import recognize.mask.RecognizeTrack;

import recognize.mask.map.RecognizedMap;

import java.util.Map;
import java.util.NoSuchElementException;

public final class FeatureMaskCache implements RenderResource {

    public final FeatureEnum feature;
    public volatile int lastFrame;
    public volatile String cachePath;
    public volatile MaskTexture key;

    public BitmapLoader memoryPool;
    public int[] unsmoothedBuffer;
    public int[] smoothedBuffer;


    /**
     * Returns null when the track has no recognized map, no matching page set or cache, or no
     * path. The first element is the current frame on an exact hit and the earlier page's index on
     * a fallback.
     */
    public final Pair<Integer, String> findFrameValue(RecognizeTrack item, long frameTimeUs, boolean lowerPage) {
        Intrinsics.checkNotNullParameter(item, "item");
        int frameIndex = (int) (frameTimeUs / 33333L);
        RecognizedMap recognizedMap = item.getRecognizedMap();
        if (recognizedMap == null) {
            return null;
        }
        if (this.feature == FeatureEnum.ORIGIN) {
            PageSet originEntry = recognizedMap.getOriginEntry();
            if (originEntry == null) {
                return null;
            }
            String find = originEntry.getPathForPosition(frameTimeUs);
            if (find != null) {
                return new Pair<>(frameIndex, find);
            }
            if (!lowerPage) {
                return null;
            }
            Number lowerPageKey = null;
            try {
                // Example: frame 3 with no path at this time and pages 0 and 2 gives page 2,
                // returned as (2, path of page 2). A null result and a NoSuchElementException both
                // mean there is no earlier page.
                lowerPageKey = originEntry.pages.lower(frameIndex);
            } catch (NoSuchElementException e) {
            }
            if (lowerPageKey == null) {
                return null;
            }
            int index = lowerPageKey.intValue();
            String get = originEntry.getPagePath(index);
            if (get == null) {
                return null;
            }
            return new Pair<>(index, get);
        }
        ICategoryRange categoryRange = item.getRecognizeCategoryRange(null);
        Intrinsics.checkNotNull(categoryRange);
        Map<FeatureEnum, String> categories = categoryRange.getCategories(frameTimeUs);
        LockedPageCache entry;
        try {
            FeatureEnum featureEnum = this.feature;
            // A null category map passes a null category. Any exception while choosing the cache
            // is treated as no mask.
            entry = recognizedMap.getEntry(featureEnum, categories == null ? null : categories.get(featureEnum));
        } catch (Exception e) {
            return null;
        }
        if (entry == null) {
            return null;
        }
        String pathAtPosition = entry.getPathAtPosition(frameTimeUs);
        if (pathAtPosition != null) {
            return new Pair<>(frameIndex, pathAtPosition);
        }
        if (!lowerPage) {
            return null;
        }
        // The non-origin fallback goes through the cache's own lowerPage with fixed flags, then
        // reads that page's path.
        Number lowerPage2 = entry.lowerPage(frameIndex, true, false);
        if (lowerPage2 == null) {
            return null;
        }
        int page = lowerPage2.intValue();
        String path = entry.getPath(page);
        if (path == null) {
            return null;
        }
        return new Pair<>(page, path);
    }


    /**
     * Each kind is created at most once. The first call acquires a texture of the given size into
     * element 0, and later calls return the same array whatever size is passed, until
     * releaseBuffers clears it.
     */
    public final int[] getBuffer(int bufferWidth, int bufferHeight, boolean isSmooth) {
        int[] iArr;
        if (isSmooth) {
            if (this.smoothedBuffer == null) {
                this.smoothedBuffer = new int[1];
                TexturePool pool = TexturePool.INSTANCE;
                int[] iArr2 = this.smoothedBuffer;
                Intrinsics.checkNotNull(iArr2);
                pool.acquireTexture(iArr2, 0, bufferWidth, bufferHeight, true);
                iArr = this.smoothedBuffer;
                Intrinsics.checkNotNull(iArr);
                return iArr;
            }
        } else if (this.unsmoothedBuffer == null) {
            this.unsmoothedBuffer = new int[1];
            TexturePool pool2 = TexturePool.INSTANCE;
            int[] iArr3 = this.unsmoothedBuffer;
            Intrinsics.checkNotNull(iArr3);
            pool2.acquireTexture(iArr3, 0, bufferWidth, bufferHeight, false);
            iArr = this.unsmoothedBuffer;
            Intrinsics.checkNotNull(iArr);
            return iArr;
        }
        if (isSmooth) {
            iArr = this.smoothedBuffer;
            Intrinsics.checkNotNull(iArr);
        } else {
            iArr = this.unsmoothedBuffer;
            Intrinsics.checkNotNull(iArr);
        }
        return iArr;
    }


    public FeatureMaskCache(FeatureEnum featureEnum) {
        Intrinsics.checkNotNullParameter(featureEnum, "featureEnum");
        this.feature = featureEnum;
        this.lastFrame = -1;
        this.memoryPool = BitmapLoader.instance.get();
    }

    @Override
    public void release() {
        releaseBuffers();
        this.key = null;
        this.lastFrame = -1;
        this.cachePath = null;
    }

    /**
     * Returns each held texture id to TexturePool and drops the array, so the next getBuffer
     * acquires a fresh one.
     */
    public final void releaseBuffers() {
        if (this.unsmoothedBuffer != null) {
            TexturePool.INSTANCE.releaseTexture(this.unsmoothedBuffer[0]);
            this.unsmoothedBuffer = null;
        }
        if (this.smoothedBuffer != null) {
            TexturePool.INSTANCE.releaseTexture(this.smoothedBuffer[0]);
            this.smoothedBuffer = null;
        }
    }
}
