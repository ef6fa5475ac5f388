package app.recognize.find;

import com.eltator.library.recognize.bean.map.feature.FeatureEnum;

import app.find.thing.processor.base.FrameFindProcessor;

import i.c_2;
import i.s.b.Intrinsics;

/**
 * 按[FeatureEnum]查找帧的处理器
 */
@c_2
public final class FeatureProcessor extends FrameFindProcessor {

    public FeatureProcessor(FeatureEnum mFeatureEnum) {
        super(mFeatureEnum);
        // This runs after super, so the superclass constructor sees the argument first.
        Intrinsics.e(mFeatureEnum, "mFeatureEnum");
    }
}
