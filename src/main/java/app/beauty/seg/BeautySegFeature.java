/*
 * Loads BEAUTY feature frames: AbstractSegFrameLoader gets a RecognizeSegFrameProvider over a
 * RecognizeTrack for locating frames, and a BeautySegFrameReader that turns each frame file into a
 * BeautySegDetection. bindClip replaces only frameResource with a provider for the new track and
 * keeps the reader passed in the constructor.
 */
package app.beauty.seg;

import com.eltator.library.recognize.bean.map.feature.FeatureEnum;
import com.eltator.vanilla.recognize.beauty.reco.bean.BeautySegDetection;

import recognize.mask.RecognizeTrack;
import app.seg.info.recognize.RecognizeSegFrameProvider;
import app.filter.seg.loader.impl.AbstractSegFrameLoader;

import kotlin.jvm.internal.Intrinsics;

public final class BeautySegFeature extends AbstractSegFrameLoader<BeautySegDetection> {

    public BeautySegFeature(RecognizeTrack recognizerItem) {
        super(FeatureEnum.BEAUTY, new RecognizeSegFrameProvider(recognizerItem), new BeautySegFrameReader());
        Intrinsics.checkNotNullParameter(recognizerItem, "recognizerItem");
    }

    @Override // app.filter.seg.loader.impl.AbstractSegFrameLoader
    public void bindClip(RecognizeTrack item) {
        Intrinsics.checkNotNullParameter(item, "item");
        RecognizeSegFrameProvider provider = new RecognizeSegFrameProvider(item);
        Intrinsics.checkNotNullParameter(provider, "<set-?>");
        this.frameResource = provider;
    }
}
