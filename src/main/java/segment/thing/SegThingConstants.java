/*
 * Holds constant configuration for segmentation.
 */
package segment.thing;

import com.eltator.library.recognize.bean.map.feature.FeatureEnum;

import kotlin.collections.CollectionsKt;

import java.util.List;

/**
 * 摠图常量
 */
public final class SegThingConstants {
    /**
     * Supported features, in order CUSTOM then TRACKING3D; membership is tested with contains.
     */
    public static final List<FeatureEnum> supportedFeatures = CollectionsKt.listOf(new FeatureEnum[]{
            FeatureEnum.CUSTOM,
            FeatureEnum.TRACKING3D
    });
}
