/*
 * Finds the page that lowerPage returns for a given time in one feature/category page cache of a
 * recognized map. It describes that page as a MaskInfoResult holding the page index, whether the
 * page is loaded, and the indexed mask file path built by SavePaths. It returns null when the
 * entry or such a page is missing.
 */
package app.recognize.mask.store;

import com.eltator.library.recognize.bean.map.feature.FeatureEnum;

import kotlin.jvm.functions.Function0;

import app.cache.pages.LockedPageCache;
import recognize.mask.map.RecognizedMap;
import app.recognize.save.MaskInfoResult;
import app.recognize.save.SavePaths;

import java.io.File;

public final class MaskLookupTask implements Function0 {
    public final RecognizedMap maskCache;
    public final FeatureEnum feature;
    public final String key;
    /**
     * invoke passes this value to lowerPage as the time, not as a page index.
     */
    public final int index;
    public final String sourcePath;

    public MaskLookupTask(final RecognizedMap maskCache, final FeatureEnum feature,
                          final String key, final int index, final String sourcePath) {
        this.maskCache = maskCache;
        this.feature = feature;
        this.key = key;
        this.index = index;
        this.sourcePath = sourcePath;
    }

    @Override
    public Object invoke() {
        final RecognizedMap maskMap = this.maskCache;
        final FeatureEnum feature = this.feature;
        final String category = this.key;
        final int timeMs = this.index;
        final String path = this.sourcePath;
        final LockedPageCache maskCache = maskMap.getEntry(feature, category);
        if (maskCache != null) {
            // A null result means no page matches, and the task returns null just as for a missing
            // entry.
            final Integer index = maskCache.lowerPage(timeMs, true, false);
            if (index != null) {
                final boolean fillData = maskCache.isPageLoaded(index);
                // The path is computed from the source path and page index; nothing here checks
                // that the file exists.
                final File nearestMaskFile = SavePaths.indexedFile(path, index, maskMap.isVideo(), feature, category);
                return new MaskInfoResult(index, fillData, nearestMaskFile.getPath());
            }
        }
        return null;
    }
}
