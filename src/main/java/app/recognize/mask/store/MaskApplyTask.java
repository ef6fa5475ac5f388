/*
 * Updates one feature/category page cache of a recognized map at a given frame time, reports the
 * save through a SaveBackend.Saver, and returns Boolean.TRUE or FALSE. All inputs are captured in
 * the constructor. Failures are handed back through the two AtomicReference holders instead of
 * being thrown, except a null context, which throws from requireNonNull.
 */
package app.recognize.mask.store;

import com.eltator.library.recognize.bean.file.MaskFileInfo;
import com.eltator.library.recognize.bean.map.feature.FeatureEnum;

import kotlin.jvm.functions.Function0;

import app.cache.pages.LockedPageCache;
import recognize.mask.map.RecognizedMap;
import app.recognize.save.spi.SaveBackend;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

public final class MaskApplyTask implements Function0 {
    public final RecognizerSaveBackend context;
    public final RecognizedMap maskCache;
    public final FeatureEnum feature;
    public final String key;
    /**
     * Receives the failure cause: the exception caught around the lookup and onSaved, or a
     * NullPointerException when the map has no entry for feature and key.
     */
    public final AtomicReference errorHolder;
    public final long frameTime;
    public final boolean enabled;
    public final String path;
    public final SaveBackend.Saver callback;
    public final int index;
    /**
     * Receives the path left at frameTime after the update, or on failure whatever evictPageAt
     * returns. This is also the value passed to onDeleted.
     */
    public final AtomicReference resultHolder;

    public MaskApplyTask(final RecognizerSaveBackend context, final RecognizedMap maskCache,
                         final FeatureEnum feature, final String key, final AtomicReference errorHolder,
                         final long frameTime, final boolean enabled,
                         final String path, final SaveBackend.Saver callback,
                         final int index, final AtomicReference resultHolder) {
        this.context = context;
        this.maskCache = maskCache;
        this.feature = feature;
        this.key = key;
        this.errorHolder = errorHolder;
        this.frameTime = frameTime;
        this.enabled = enabled;
        this.path = path;
        this.callback = callback;
        this.index = index;
        this.resultHolder = resultHolder;
    }

    @Override
    public Object invoke() {
        final RecognizerSaveBackend context = this.context;
        final RecognizedMap maskMap = this.maskCache;
        final FeatureEnum feature = this.feature;
        final String category = this.key;
        final AtomicReference errorCache = this.errorHolder;
        final long currentPosMs = this.frameTime;
        final boolean enabled = this.enabled;
        final String sourcePath = this.path;
        final SaveBackend.Saver callback = this.callback;
        final int index = this.index;
        final AtomicReference savedPath = this.resultHolder;
        Objects.requireNonNull(context);
        // A null entry skips all page and callback work and falls through to the
        // NullPointerException stored at the end.
        LockedPageCache maskCache = maskMap.getEntry(feature, category);
        if (maskCache != null) {
            // The page at frameTime is removed before the callback runs, so the dstPath given to
            // onSaved is the path at that position after removal.
            maskCache.removePageAt(currentPosMs, enabled);
            String dstPath = maskCache.getPathAtPosition(currentPosMs);
            try {
                try {
                    // The cast to MaskGlobalStore is inside this try, so a ClassCastException,
                    // like any exception from findGlobal or onSaved, is caught below and becomes
                    // FALSE.
                    final MaskFileInfo source = ((MaskGlobalStore) context.infoStore).findGlobal(sourcePath);
                    // With no callback the task still succeeds; only the onSaved notice is
                    // skipped.
                    if (callback != null) {
                        callback.onSaved(context.categoryStore, source, maskMap.isVideo(), index, dstPath);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    errorCache.set(e);
                    // On failure the page at frameTime is evicted, and the eviction's result
                    // becomes the reported path.
                    savedPath.set(maskCache.evictPageAt(currentPosMs));
                    return Boolean.FALSE;
                }
                // Removal is repeated after onSaved returns, and the caller gets the path read
                // afterwards, not dstPath.
                maskCache.removePageAt(currentPosMs, enabled);
                savedPath.set(maskCache.getPathAtPosition(currentPosMs));
                return Boolean.TRUE;
            } finally {
                // Runs on both the FALSE and TRUE returns, passing onDeleted whatever resultHolder
                // holds at that point.
                if (callback != null) {
                    callback.onDeleted((String) savedPath.get());
                }
            }
        }
        errorCache.set(new NullPointerException("maskMap null"));
        return Boolean.FALSE;
    }
}
