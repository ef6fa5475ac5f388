package app.core.common.provider;

import com.eltator.library.recognize.bean.map.feature.FeatureEnum;

import app.dex.Holder;
import app.dex.ValueHolder;
import i.c_2;
import i.s.b.r_2;

import java.io.File;

@c_2
public interface FeatureFileProvider {

    /**
     * The one shared holder; interface fields are implicitly static final.
     */
    FeatureFileProviderHolder provider = FeatureFileProviderHolder.INSTANCE;


    File resolveFile(String id, int version, boolean forVideo,
                     FeatureEnum feature, String aetPath);

    @c_2
    final class FeatureFileProviderHolder implements Holder<FeatureFileProvider> {

        public final ValueHolder<FeatureFileProvider> lazyService =
                new ValueHolder<>(FeatureFileProvider.class);

        public static final FeatureFileProviderHolder INSTANCE = new FeatureFileProviderHolder();

        /**
         * Reads lazyService.value on each call and passes it through r_2.c before returning it.
         */
        public FeatureFileProvider getInstance() {
            FeatureFileProvider service = lazyService.value;
            r_2.c(service);
            return service;
        }
    }
}
