/*
 * Dispatches tasks against each video's regular thumbnail from the pool. It submits them to a
 * ThumbnailLoader built with false.
 */
package app.thumbnail.task.dispatch;

import androidx.annotation.NonNull;

import com.eltator.library.recognize.bean.MaskMaterial;
import com.eltator.library.recognize.bean.map.feature.FeatureEnum;
import com.eltator.library.video.bean.Chroma;
import com.eltator.library.video.bean.Thumbnail;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.library.video.bean.thumbnail.ThumbnailPool;

import app.thumbnail.loader.ThumbnailLoader;
import app.thumbnail.task.model.ThumbnailTask;

public final class ThumbnailTaskDispatcher extends BaseThumbnailTaskDispatcher<ThumbnailTask> {

    public ThumbnailTaskDispatcher() {
        super(new ThumbnailLoader(false));
    }

    @Override
    public Thumbnail obtainThumbnail(@NonNull ThumbnailPool pool, @NonNull Video item) {
        return pool.getOrCreateThumbnail(item);
    }

    @Override
    public ThumbnailTask createTask(@NonNull Video item, @NonNull Thumbnail thumbnail, long timestamp) {
        // A chroma is taken only for videos whose selected feature is CHROMA and which hold a
        // CHROMA mask material. All others get null.
        MaskMaterial material = (item.getSelectFeature() == FeatureEnum.CHROMA ? item.getMaskMaterials().get(FeatureEnum.CHROMA) : null);
        Chroma chroma = null == material ? null : material.getChroma();
        // The three-argument constructor keeps the chroma it is given, which here is a clone
        // rather than the material's own object.
        return new ThumbnailTask(thumbnail, timestamp, null == chroma ? null : chroma.clone());
    }
}
