/*
 * Declares a lookup that turns an id, a version, a video flag, a feature and a path into a File.
 * It is reached through the provider field. The holder's getInstance fails fast when no
 * implementation is held, rather than handing back null.
 */
package app.core.common.provider;

import com.eltator.library.recognize.bean.map.feature.FeatureEnum;

import app.dex.Holder;
import app.dex.ValueHolder;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;

public interface FeatureFileProvider {

    FeatureFileProviderHolder provider = FeatureFileProviderHolder.INSTANCE;


    File resolveFile(String id, int version, boolean forVideo,
                     FeatureEnum feature, String aetPath);

    final class FeatureFileProviderHolder implements Holder<FeatureFileProvider> {

        public final ValueHolder<FeatureFileProvider> lazyService =
                new ValueHolder<>(FeatureFileProvider.class);

        public static final FeatureFileProviderHolder INSTANCE = new FeatureFileProviderHolder();

        /**
         * Reads lazyService.value on each call and passes it through Intrinsics.c before returning it.
         */
        public FeatureFileProvider getInstance() {
            FeatureFileProvider service = lazyService.value;
            // Intrinsics.checkNotNull throws NullPointerException when lazyService.value is null,
            // so a caller of getInstance never receives null.
            Intrinsics.checkNotNull(service);
            return service;
        }
    }
}
