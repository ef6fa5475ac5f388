/*
 * Runs a FrameFindProcessor for one feature and passes its results through the cache-page pruning
 * in FindThingFilter.
 */
package app.find.thing.processor;

import com.eltator.library.recognize.bean.map.feature.FeatureEnum;

import app.find.thing.processor.base.FrameFindProcessor;

public class FeatureFindProcessor extends FindThingFilter {
    public FeatureFindProcessor(FeatureEnum mFeatureEnum) {
        super(new FrameFindProcessor(mFeatureEnum));
    }

    // bit 0 of the mask selects the default FeatureEnum.CUSTOM
    public FeatureFindProcessor(FeatureEnum featureEnum, int n) {
        // For example, (null, 1) gives CUSTOM, and (X, 0) keeps X.
        super(new FrameFindProcessor((n & 1) != 0 ? FeatureEnum.CUSTOM : featureEnum));
    }
}
