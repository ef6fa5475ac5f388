/*
 * Frame-finding processor bound to one FeatureEnum, which it hands to the FrameFindProcessor base;
 * everything beyond construction is inherited from that base.
 */
package app.recognize.find;

import com.eltator.library.recognize.bean.map.feature.FeatureEnum;

import app.find.thing.processor.base.FrameFindProcessor;

import kotlin.jvm.internal.Intrinsics;

/**
 * 按[FeatureEnum]查找帧的处理器
 */
public final class FeatureProcessor extends FrameFindProcessor {

    public FeatureProcessor(FeatureEnum mFeatureEnum) {
        super(mFeatureEnum);
        Intrinsics.checkNotNullParameter(mFeatureEnum, "mFeatureEnum");
    }
}
