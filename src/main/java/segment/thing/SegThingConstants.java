package segment.thing;

import com.eltator.library.recognize.bean.map.feature.FeatureEnum;

import i.c_2;
import i.n.l_2;

import java.util.List;

/**
 * 摠图常量
 */
@c_2
public final class SegThingConstants {
    /**
     * Only CUSTOM and TRACKING3D are listed as supported features.
     */
    public static final List<FeatureEnum> supportedFeatures = l_2.L(new FeatureEnum[]{
            FeatureEnum.CUSTOM,
            FeatureEnum.TRACKING3D
    });
}
