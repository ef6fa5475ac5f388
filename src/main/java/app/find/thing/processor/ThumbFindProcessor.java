/*
 * Pairs ThumbnailFindProcessor with FindThingFilter, so results built from thumbnail timestamps go
 * through the same cache-page pruning.
 */
package app.find.thing.processor;

import com.eltator.library.recognize.bean.map.feature.FeatureEnum;

import app.find.thing.processor.base.ThumbnailFindProcessor;

public final class ThumbFindProcessor extends FindThingFilter {
    // bit 0 of the mask selects the default FeatureEnum.CUSTOM
    public ThumbFindProcessor(FeatureEnum featureEnum, int n) {
        super(new ThumbnailFindProcessor((n & 1) != 0 ? FeatureEnum.CUSTOM : featureEnum));
    }
}
