package app.provider;

import app.beauty.seg.BeautyRenderer;
import app.beauty.seg.BeautySegFeature;
import app.filter.seg.loader.SegFrameLoader;
import app.service.EffectProvider;
import beauty.cache.render.BeautyCache;
import com.eltator.library.recognize.bean.map.feature.FeatureEnum;
import i.c_2;
import i.s.b.r_2;
import recognize.mask.RecognizeTrack;

@c_2
public final class RecognizeFactory implements EffectProvider {
    /**
     * Returns a new BeautyRenderer on every call.
     */
    @Override
    public BeautyCache getEffectManager() {
        return new BeautyRenderer();
    }

    @Override
    public SegFrameLoader<?> createEffect(RecognizeTrack recognizeItem, FeatureEnum featureEnum) {
        r_2.e(recognizeItem, "recognizeItem");
        r_2.e(featureEnum, "featureEnum");
        // Only FeatureEnum.BEAUTY is supported. Every other value throws a RuntimeException
        // instead of returning null.
        switch (featureEnum) {
            case BEAUTY:
                return new BeautySegFeature(recognizeItem);
            default:
                throw new RuntimeException(r_2.l("error featureEnum type = ", featureEnum));
        }
    }
}
