/*
 * Renderer that first asks a BeautyCache to draw the current frame for the filter's clip and, if
 * the cache reports it did not render, draws the frame through a PassProgram. The cache comes from
 * the shared EffectProvider's effect manager at construction. onInit initializes the cache, and
 * onCleanup releases both the pass and the cache. Each cache attempt is timed and logged.
 */
package beauty.cache.render;

import app.log.AppLog;
import app.service.EffectProvider;
import effect.anim.render.PassProgram;
import effect.anim.render.RenderState;
import app.filter.seg.TextureFrameFilter;
import com.meicam.sdk.NvsCustomVideoFx;
import com.eltator.library.video.bean.clip.Video;
import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.ExecutionException;

public final class BeautyCacheRenderFx implements NvsCustomVideoFx.Renderer {

    /**
     * Supplies the clip and the feature loaders that are passed to the cache on every frame.
     */
    public final TextureFrameFilter preLoadFx;

    public final PassProgram renderQueue;

    /**
     * Reused on every frame; its renderContext is overwritten just before each fallback draw.
     */
    public final RenderState contextHolder;

    public final BeautyCache cache;

    public BeautyCacheRenderFx(TextureFrameFilter preLoadFx) {

        Intrinsics.checkNotNullParameter(preLoadFx, "preLoadFx");

        this.preLoadFx = preLoadFx;
        this.renderQueue = new PassProgram();
        this.contextHolder = new RenderState();

        // The provider must already hold a value when this object is built; checkNotNull throws
        // otherwise.
        Object provider = EffectProvider.instance.provider.value;
        Intrinsics.checkNotNull(provider);
        this.cache = ((EffectProvider) provider).getEffectManager();
    }

    @Override
    public void onRender(NvsCustomVideoFx.RenderContext renderContext) {

        Intrinsics.checkNotNullParameter(renderContext, "renderContext");

        long s = System.currentTimeMillis();

        boolean rendered;
        // Renderer.onRender declares no checked exception, so a failed cached-frame load is
        // rethrown unchecked.
        try {
            // Casting to Video throws if the filter's clip is some other type.
            rendered = this.cache.tryRenderCached((Video) this.preLoadFx.clip, renderContext, this.preLoadFx.featureLoaders);
        } catch (InterruptedException | ExecutionException e) {
            throw new RuntimeException(e);
        }

        // The logged time, in milliseconds, covers only the cache attempt, not the fallback draw.
        AppLog.infoAll("BeautyCacheRenderFx", "beauty render coast time: " + (System.currentTimeMillis() - s));

        if (!rendered) {
            // Fall back to the regular render pass when the cache did not render the frame
            contextHolder.renderContext = renderContext;
            renderQueue.draw(contextHolder);
        }

    }

    @Override
    public void onPreloadResources() {

    }

    @Override
    public void onInit() {
        cache.init();
    }

    @Override
    public void onCleanup() {
        // The pass program is released before the cache.
        renderQueue.release();
        cache.release();
    }

}
