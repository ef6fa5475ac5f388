/*
 * Dispatches tasks against each video's mask thumbnail from the pool. It submits them to a
 * MaskThumbnailHandlerThread built with false.
 */
package app.thumbnail.task.dispatch;

import androidx.annotation.NonNull;

import com.eltator.library.recognize.bean.MaskMaterial;
import com.eltator.library.recognize.bean.map.feature.FeatureEnum;
import com.eltator.library.video.bean.Chroma;
import com.eltator.library.video.bean.Thumbnail;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.library.video.bean.thumbnail.ThumbnailPool;
import com.eltator.library.video.widget.seek.module.thumbnail.thumbnail.thread.MaskThumbnailHandlerThread;

import app.thumbnail.task.model.ThumbnailMaskTask;

public final class MaskThumbnailTaskDispatcher extends BaseThumbnailTaskDispatcher<ThumbnailMaskTask> {

    public MaskThumbnailTaskDispatcher() {
        super(new MaskThumbnailHandlerThread(false));
    }

    @Override
    public Thumbnail obtainThumbnail(@NonNull ThumbnailPool pool, @NonNull Video item) {
        return pool.getOrCreateMaskThumbnail(item);
    }

    @Override
    public ThumbnailMaskTask createTask(@NonNull Video item, @NonNull Thumbnail thumbnail, long timestamp) {
        // A chroma is taken only when the video's selected feature is CHROMA and a CHROMA mask
        // material exists. Otherwise the task gets null.
        MaskMaterial material = (item.getSelectFeature() == FeatureEnum.CHROMA ? item.getMaskMaterials().get(FeatureEnum.CHROMA) : null);
        Chroma chroma = null == material ? null : material.getChroma();
        // Flag 16 forces waitForRecognize to false, and flag 8 is left clear. The cloned chroma is
        // therefore kept rather than the material's own object.
        return new ThumbnailMaskTask(item, thumbnail, timestamp, null == chroma ? null : chroma.clone(), false, 16);
    }
}
