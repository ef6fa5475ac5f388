/*
 * Callable that builds a new MaskStateHolder on every call and sets only its feature field, using
 * the feature given at construction. Because each call returns a fresh holder, callers never share
 * one instance.
 */
package app.video.mask.listeners;

import com.eltator.library.recognize.bean.map.feature.FeatureEnum;
import com.eltator.vanilla.activity.video.mask.MaskTextureView;

import app.mask.render.MaskStateHolder;

import java.util.concurrent.Callable;

public final class MaskFeatureCallable implements Callable<MaskStateHolder> {
    public final long timeUs;
    public final FeatureEnum feature;

    public MaskFeatureCallable(final long timeUs, final FeatureEnum feature) {
        this.timeUs = timeUs;
        this.feature = feature;
    }

    @Override
    public final MaskStateHolder call() {
        FeatureEnum feature = this.feature;
        int flag = MaskTextureView.DEFAULT_FLAG;
        MaskStateHolder holder = new MaskStateHolder();
        holder.feature = feature;
        return holder;
    }
}
