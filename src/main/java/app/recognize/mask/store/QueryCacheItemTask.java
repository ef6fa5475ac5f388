/*
 * Resolves the page path for a timestamp within one feature/category entry of a recognized map,
 * and returns it as the task result.
 */
package app.recognize.mask.store;

import com.eltator.library.recognize.bean.map.feature.FeatureEnum;

import app.cache.pages.LockedPageCache;
import recognize.mask.map.RecognizedMap;

import kotlin.jvm.functions.Function0;

/**
 * 获取时刻{@code timestamp}对应的类型帧
 */
public final class QueryCacheItemTask implements Function0 {
    public final RecognizedMap cache;
    public final FeatureEnum featureEnum;
    public final String category;
    public final long timestamp;

    public QueryCacheItemTask(RecognizedMap cache,
                              FeatureEnum featureEnum,
                              String category,
                              long timestamp) {
        this.cache = cache;
        this.featureEnum = featureEnum;
        this.category = category;
        this.timestamp = timestamp;
    }

    @Override
    public final Object invoke() {
        LockedPageCache entry = this.cache.getEntry(this.featureEnum, this.category);
        // Returns null when the map has no entry for this feature and category, so callers must
        // handle a missing category as well as a missing page.
        return entry == null ? null : entry.getPathAtPosition(this.timestamp);
    }
}
