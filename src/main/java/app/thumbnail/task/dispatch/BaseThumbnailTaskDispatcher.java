/*
 * Turns a map from each video to its requested positions into thumbnail tasks and submits them to
 * the listener in one batch. Subclasses pick the pool thumbnail a video uses and how a task is
 * built. Either may return null to skip a video or a position. The constructor takes a reference
 * to the shared ThumbnailPool. release() releases the listener, sends it a null result and then
 * calls the pool's release.
 */
package app.thumbnail.task.dispatch;

import androidx.annotation.NonNull;

import com.eltator.library.video.bean.Thumbnail;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.library.video.bean.thumbnail.ThumbnailPool;

import app.thumbnail.loader.ThumbnailTaskListener;

import java.util.List;
import java.util.Map;

import kotlin.Pair;

public abstract class BaseThumbnailTaskDispatcher<TASK> {

    public final ThumbnailPool pool;

    public final ThumbnailTaskListener<TASK> handler;

    public BaseThumbnailTaskDispatcher(
        @NonNull ThumbnailTaskListener<TASK> handlerThread
    ) {
        pool = ThumbnailPool.Companion.ref();
        handler = handlerThread;
    }

    public void release() {
        handler.release();
        handler.onTaskResult(null);
        ThumbnailPool.Companion.release();
    }

    /**
     * Each position list must be non-empty, because its first and last entries, not its smallest
     * and largest, become the thumbnail edges. An empty list throws IndexOutOfBoundsException.
     */
    public void dispatch(@NonNull Map<Video, ? extends List<Long>> thumbnails) {
        List<Pair<Video, Thumbnail>> resetTasks = new java.util.ArrayList<>();
        for (Map.Entry<Video, ? extends List<Long>> entry : thumbnails.entrySet()) {
            Video item = entry.getKey();
            List<Long> positions = entry.getValue();
            Thumbnail thumbnail = obtainThumbnail(pool, item);
            if (null == thumbnail) continue;
            thumbnail.resetLinkedClip();
            thumbnail.setLeftEdgeAndRightEdge(positions.get(0), positions.get(positions.size() - 1));
            resetTasks.add(new Pair<>(item, thumbnail));
        }
        // Links are added only after every reset has run. If the pool returns the same thumbnail
        // for two videos, it keeps both links instead of losing the first to the second reset.
        for (Pair<Video, Thumbnail> pair : resetTasks) {
            Video item = pair.component1();
            Thumbnail thumbnail = pair.component2();
            thumbnail.addLinkedClip(item);
        }
        List<TASK> tasks = new java.util.ArrayList<>();
        for (Map.Entry<Video, ? extends List<Long>> entry : thumbnails.entrySet()) {
            Video item = entry.getKey();
            Thumbnail thumbnail = obtainThumbnail(pool, item);
            if (null == thumbnail) continue;

            List<Long> positions = entry.getValue();
            for (Number number : positions) {
                long time = number.longValue();
                // snap the timestamp down to a multiple of 33333
                long targetTimestamp = (time / 33333L * 33333L);
                // For example, 70000 becomes 66666, since 70000 / 33333 = 2. A timestamp whose
                // thumbnail already exists gets no task.
                if (!thumbnail.hasThumbnail(targetTimestamp)) {
                    TASK thumbnailTask = createTask(item, thumbnail, targetTimestamp);
                    // contains() uses the task's equals. Two positions in the same 33333 step for
                    // one thumbnail therefore yield a single task.
                    if (null == thumbnailTask || tasks.contains(thumbnailTask)) continue;
                    tasks.add(thumbnailTask);
                }
            }
        }
        handler.submitTasks(tasks);
    }

    public abstract Thumbnail obtainThumbnail(@NonNull ThumbnailPool pool, @NonNull Video item);

    public abstract TASK createTask(@NonNull Video item, @NonNull Thumbnail thumbnail, long timestamp);
}
