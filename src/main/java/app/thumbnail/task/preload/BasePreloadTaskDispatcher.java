/*
 * Holds a fixed map of videos to positions given at construction. Its tasks are submitted lazily,
 * on the first fetchThumbnail call, and never through dispatch.
 */
package app.thumbnail.task.preload;

import androidx.annotation.NonNull;

import com.eltator.library.video.bean.Thumbnail;
import com.eltator.library.video.bean.clip.Video;

import app.thumbnail.task.dispatch.BaseThumbnailTaskDispatcher;
import app.thumbnail.loader.ThumbnailTaskListener;

import java.util.List;
import java.util.Map;

public abstract class BasePreloadTaskDispatcher<TASK> extends BaseThumbnailTaskDispatcher<TASK> {

    /**
     * The constructor's map is cast in place, not copied, so changes the caller makes before the
     * first fetch are seen by the preload.
     */
    public final Map<Video, List<Long>> pendingThumbnails;

    public boolean preloaded;

    public BasePreloadTaskDispatcher(
        @NonNull Map<Video, ? extends List<Long>> thumbnails,
        @NonNull ThumbnailTaskListener<TASK> handlerThread
    ) {
        super(handlerThread);
        this.pendingThumbnails = (Map<Video, List<Long>>) thumbnails;
    }

    /**
     * External dispatch calls are ignored. Only fetchThumbnail reaches the base dispatch.
     */
    @Override
    public void dispatch(@NonNull Map<Video, ? extends List<Long>> thumbnails) {
        /*
          do nothing
        */
    }

    public Thumbnail fetchThumbnail(@NonNull Video item) {
        Thumbnail target = obtainThumbnail(pool, item);
        // the first call submits the thumbnails given at construction
        if (!preloaded) {
            preloaded = true;
            super.dispatch(pendingThumbnails);
        }
        return target;
    }
}
