/*
 * Contract for a cache that may render a clip's frame itself, returning whether it did; init and
 * release bracket its use.
 */
package beauty.cache.render;

import app.filter.seg.FeatureLoaderMap;
import com.meicam.sdk.NvsCustomVideoFx;
import com.eltator.library.video.bean.clip.Video;


import java.util.concurrent.ExecutionException;

public interface BeautyCache {

    boolean tryRenderCached(Video video, NvsCustomVideoFx.RenderContext renderContext, FeatureLoaderMap featureLoaders)
            throws InterruptedException, ExecutionException;

    void init();

    void release();


}
