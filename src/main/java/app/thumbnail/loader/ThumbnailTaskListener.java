/*
 * Contract for thumbnail loaders: callers submit a batch of tasks, register a frame listener for
 * results, and release the loader when done.
 */
package app.thumbnail.loader;

import app.media.library.video.engine.util.ThumbSize;
import app.thumbnail.task.ThumbnailFrameListener;

import java.util.List;

public interface ThumbnailTaskListener<TASK> {
    /**
     * Fixed at 0 by initialValue().
     */
    int INITIAL_VALUE = initialValue();

    static int initialValue() {
        return 0;
    }

    /**
     * The thumbnail side that the loaders render, a multiple of 16.
     */
    static int getAlignedThumbSize() {
        return ThumbSize.getAlignedThumbSize();
    }

    /**
     * Each call supplies a new task batch; the loaders shown replace their queue rather than
     * append.
     */
    void submitTasks(List<? extends TASK> tasks);

    void onTaskResult(ThumbnailFrameListener listener);

    void release();
}
