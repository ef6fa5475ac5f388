/*
 * Preloads mask thumbnails, building tasks only for RecognizeTrack videos. It submits them to a
 * MaskThumbnailHandlerThread built with true.
 */
package app.thumbnail.task.preload;

import androidx.annotation.NonNull;

import com.eltator.library.video.bean.Thumbnail;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.library.video.bean.thumbnail.ThumbnailPool;
import com.eltator.library.video.widget.seek.module.thumbnail.thumbnail.thread.MaskThumbnailHandlerThread;

import recognize.mask.RecognizeTrack;

import app.thumbnail.task.model.ThumbnailMaskTask;

import java.util.List;
import java.util.Map;

public final class MaskPreloadTaskDispatcher extends BasePreloadTaskDispatcher<ThumbnailMaskTask> {

    public MaskPreloadTaskDispatcher(@NonNull Map<Video, ? extends List<Long>> thumbnails) {
        super(thumbnails, new MaskThumbnailHandlerThread(true));
    }

    @Override
    public Thumbnail obtainThumbnail(@NonNull ThumbnailPool pool, @NonNull Video item) {
        return pool.getOrCreateMaskThumbnail(item);
    }

    @Override
    public ThumbnailMaskTask createTask(@NonNull Video item, @NonNull Thumbnail thumbnail, long timestamp) {
        // Other videos return null, which the base dispatch skips after their edges and links are
        // already set. For RecognizeTrack videos, 24 sets flags 8 and 16, so the chroma is null
        // and waitForRecognize is false.
        return !(item instanceof RecognizeTrack) ? null : new ThumbnailMaskTask(item, thumbnail, timestamp, null, false, 24);
    }
}
