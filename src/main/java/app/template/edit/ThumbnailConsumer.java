/*
 * Rx consumer that stores each delivered bitmap in the loader's thumbnail cache under the given
 * key. If the loader has a callback, it then reports the bitmap as a ThumbnailResult with the
 * stored index and file path. Caching comes first, so the bitmap is cached even when no callback
 * is set.
 */
package app.template.edit;

import android.graphics.Bitmap;

import com.eltator.vanilla.template.business.TemplateThumbnailLoader;
import com.eltator.vanilla.template.business.model.ThumbnailResult;

import io.reactivex.functions.Consumer;

public final class ThumbnailConsumer implements Consumer<Bitmap> {
    public final TemplateThumbnailLoader loader;
    public final String cacheKey;
    public final int index;
    public final String filePath;

    public ThumbnailConsumer(TemplateThumbnailLoader loader, String cacheKey, int index, String filePath) {
        this.loader = loader;
        this.cacheKey = cacheKey;
        this.index = index;
        this.filePath = filePath;
    }

    @Override
    public final void accept(Bitmap bitmap) {
        loader.thumbnailCache.put(cacheKey, bitmap);
        ThumbnailExtractor.ThumbnailCallback callback = loader.callback;
        if (callback != null) {
            callback.onThumbnailReady(new ThumbnailResult(index, bitmap, filePath));
        }
    }
}
