package app.thumbnail.loader;

import app.thumbnail.task.ThumbnailFrameListener;

import java.util.List;

@i.c_2
public interface ThumbnailTaskListener<TASK> {
    /**
     * Always 0.
     */
    int INITIAL_VALUE = initialValue();

    static int initialValue() {
        return 0;
    }

    void submitTasks(List<? extends TASK> tasks);

    void onTaskResult(ThumbnailFrameListener listener);

    void release();
}
