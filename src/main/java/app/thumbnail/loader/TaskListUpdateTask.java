/*
 * Replaces the mask thread's pending work with a new task list and requeues one decode message per
 * task, in list order.
 */
package app.thumbnail.loader;

import app.thumbnail.task.model.ThumbnailMaskTask;
import com.eltator.library.video.widget.seek.module.thumbnail.thumbnail.thread.MaskThumbnailHandlerThread;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class TaskListUpdateTask implements Runnable {
    public final List tasks;
    public final MaskThumbnailHandlerThread thread;

    public TaskListUpdateTask(MaskThumbnailHandlerThread thread, List tasks) {
        this.thread = thread;
        this.tasks = tasks;
    }

    @Override
    public final void run() {
        MaskThumbnailHandlerThread thread = this.thread;
        List tasks = this.tasks;
        Intrinsics.checkNotNullParameter(thread, "this$0");
        Intrinsics.checkNotNullParameter(tasks, "$tasks");
        // The queue is cleared before the add, so the new list fully replaces the old tasks; an
        // empty list leaves the queue empty.
        thread.getTaskQueue().clear();
        thread.getTaskQueue().addAll(tasks);
        // Pending what=1 messages are dropped before resending, so stale tasks are not decoded; a
        // task listed twice gets two messages.
        thread.getMHandler().removeMessages(1);
        for (ThumbnailMaskTask task : thread.getTaskQueue()) {
            thread.getMHandler().obtainMessage(1, task).sendToTarget();
        }
    }
}
