/*
 * Preloads regular thumbnails for every video in the given map. It submits tasks to a
 * ThumbnailLoader built with true.
 */
package app.thumbnail.task.preload;

import androidx.annotation.NonNull;

import com.eltator.library.video.bean.Thumbnail;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.library.video.bean.thumbnail.ThumbnailPool;

import app.thumbnail.loader.ThumbnailLoader;
import app.thumbnail.task.model.ThumbnailTask;

import java.util.List;
import java.util.Map;

public final class PreloadTaskDispatcher extends BasePreloadTaskDispatcher<ThumbnailTask> {

    public PreloadTaskDispatcher(@NonNull Map<Video, ? extends List<Long>> thumbnails) {
        super(thumbnails, new ThumbnailLoader(true));
    }

    @Override
    public Thumbnail obtainThumbnail(@NonNull ThumbnailPool pool, @NonNull Video item) {
        return pool.getOrCreateThumbnail(item);
    }

    @Override
    public ThumbnailTask createTask(@NonNull Video item, @NonNull Thumbnail thumbnail, long timestamp) {
        // The four-argument constructor ignores both the chroma and the 4, so every preload task
        // has no chroma. ThumbnailTaskDispatcher, by contrast, attaches one for CHROMA videos.
        return new ThumbnailTask(thumbnail, timestamp, null, 4);
    }
}
