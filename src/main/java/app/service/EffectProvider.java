/*
 * Declares access to a BeautyCache and a factory that builds a SegFrameLoader for a RecognizeTrack
 * and a FeatureEnum, with a singleton holder that keeps the implementation in a ValueHolder and
 * has no get method.
 */
package app.service;

import app.dex.Holder;
import app.dex.ValueHolder;
import recognize.mask.RecognizeTrack;
import beauty.cache.render.BeautyCache;
import app.filter.seg.loader.SegFrameLoader;

import com.eltator.library.recognize.bean.map.feature.FeatureEnum;

public interface EffectProvider {

    EffectProviderHolder instance = EffectProviderHolder.INSTANCE;

    BeautyCache getEffectManager();

    SegFrameLoader<?> createEffect(RecognizeTrack track, FeatureEnum feature);

    final class EffectProviderHolder implements Holder<EffectProvider> {

        public static final EffectProviderHolder INSTANCE = new EffectProviderHolder();

        public final ValueHolder<EffectProvider> provider = new ValueHolder<>(EffectProvider.class);
    }
}
