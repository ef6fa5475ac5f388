/*
 * Holds the segmentation frame loaders of one track, keyed by feature, and lets them be freed as a
 * single render resource. The constructor creates only the BEAUTY loader through the shared effect
 * provider. Release recycles each loader, which clears its cached frames but leaves its worker
 * threads alive.
 */
package app.filter.seg;

import com.eltator.library.recognize.bean.map.feature.FeatureEnum;

import app.mask.render.RenderResource;
import app.filter.seg.loader.SegFrameLoader;
import recognize.mask.RecognizeTrack;
import app.service.EffectProvider;


import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;
import java.util.Map;

public final class FeatureLoaderMap implements RenderResource {
    public final HashMap<FeatureEnum, SegFrameLoader<?>> loaders;

    public FeatureLoaderMap(RecognizeTrack recognizeTrack) {
        Intrinsics.checkNotNullParameter(recognizeTrack, "clipItem");
        this.loaders = new HashMap<>();
        FeatureEnum featureEnum = FeatureEnum.BEAUTY;
        Object effectProvider = EffectProvider.instance.provider.value;
        // Throws if the shared provider has no value yet, so the provider must be set before any
        // filter is built.
        Intrinsics.checkNotNull(effectProvider);
        this.loaders.put(featureEnum, ((EffectProvider) effectProvider).createEffect(recognizeTrack, featureEnum));
    }

    @Override // app.mask.render.RenderResource
    public void release() {
        for (Map.Entry<FeatureEnum, SegFrameLoader<?>> entry : this.loaders.entrySet()) {
            entry.getValue().recycle();
        }
    }
}
