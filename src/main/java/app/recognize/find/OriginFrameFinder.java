/*
 * A looping frame finder for the given feature, inheriting all behaviour from LoopingFrameFinder.
 */
package app.recognize.find;

import com.eltator.library.recognize.bean.map.feature.FeatureEnum;

import app.find.thing.processor.base.LoopingFrameFinder;

public final class OriginFrameFinder extends LoopingFrameFinder {

    public OriginFrameFinder(FeatureEnum mFeatureEnum) {
        super(mFeatureEnum);
    }

}
