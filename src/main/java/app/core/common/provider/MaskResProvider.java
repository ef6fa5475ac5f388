/*
 * Declares a lookup of a mask view resource for a feature, taking a flag for broken resources. It
 * is reached through the provider field, whose holder singleton keeps a ValueHolder keyed by
 * MaskResProvider.class.
 */
package app.core.common.provider;

import com.eltator.library.recognize.bean.MaskMaterial;
import com.eltator.library.recognize.bean.map.feature.FeatureEnum;

import app.dex.Holder;
import app.dex.ValueHolder;
import kotlin.jvm.internal.Intrinsics;

public interface MaskResProvider {

    MaskResProviderHolder provider = MaskResProviderHolder.INSTANCE;

    MaskMaterial.ViewRes getViewRes(FeatureEnum featureEnum, boolean isResourcesBroken);

    final class MaskResProviderHolder implements Holder<MaskResProvider> {

        public final ValueHolder<MaskResProvider> lazyService =
                new ValueHolder<>(MaskResProvider.class);

        public static final MaskResProviderHolder INSTANCE = new MaskResProviderHolder();

        /**
         * Reads lazyService.value on each call and passes it through Intrinsics.c; the holder keeps no
         * copy.
         */
        public MaskResProvider getInstance() {
            MaskResProvider service = lazyService.value;
            // A null value throws NullPointerException here, so code calling getInstance before
            // any implementation is held fails at this point and not later.
            Intrinsics.checkNotNull(service);
            return service;
        }

    }
}
