package app.find.thing.processor;

import com.eltator.library.recognize.bean.map.feature.FeatureEnum;

import app.find.thing.processor.base.LoopingFrameFinder;

/**
 * FindThingManager keeps one instance and toggles its needsReset in reset and resume.
 */
public final class PlayFindProcessor extends LoopingFrameFinder {
    // bit 0 of the mask selects the default FeatureEnum.CUSTOM
    public PlayFindProcessor(FeatureEnum featureEnum, int n) {
        super((n & 1) != 0 ? FeatureEnum.CUSTOM : featureEnum);
    }
}
