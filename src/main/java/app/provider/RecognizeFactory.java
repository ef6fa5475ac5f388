/*
 * Creates beauty rendering and segmentation objects for the effect pipeline: getEffectManager
 * returns a new BeautyRenderer on each call, and createEffect builds a feature object for a
 * recognized track.
 */
package app.provider;

import app.beauty.seg.BeautyRenderer;
import app.beauty.seg.BeautySegFeature;
import app.filter.seg.loader.SegFrameLoader;
import app.service.EffectProvider;
import beauty.cache.render.BeautyCache;
import com.eltator.library.recognize.bean.map.feature.FeatureEnum;
import kotlin.jvm.internal.Intrinsics;
import recognize.mask.RecognizeTrack;

public final class RecognizeFactory implements EffectProvider {
    @Override
    public BeautyCache getEffectManager() {
        return new BeautyRenderer();
    }

    @Override
    public SegFrameLoader<?> createEffect(RecognizeTrack recognizeItem, FeatureEnum featureEnum) {
        Intrinsics.checkNotNullParameter(recognizeItem, "recognizeItem");
        Intrinsics.checkNotNullParameter(featureEnum, "featureEnum");
        // BEAUTY is the only handled case and wraps the track in a new BeautySegFeature; any other
        // value throws a RuntimeException whose message ends with that enum's name.
        switch (featureEnum) {
            case BEAUTY:
                return new BeautySegFeature(recognizeItem);
            default:
                throw new RuntimeException(Intrinsics.stringPlus("error featureEnum type = ", featureEnum));
        }
    }
}
