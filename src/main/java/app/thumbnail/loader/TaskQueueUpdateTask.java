/*
 * Replaces the thumbnail loader's pending work with a new task list and requeues one decode
 * message per task in the queue's iteration order.
 */
package app.thumbnail.loader;

import app.thumbnail.task.model.ThumbnailTask;

import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;
import java.util.List;

public final class TaskQueueUpdateTask implements Runnable {
    public final List tasks;
    public final ThumbnailLoader thread;

    public TaskQueueUpdateTask(ThumbnailLoader thread, List tasks) {
        this.thread = thread;
        this.tasks = tasks;
    }

    @Override
    public final void run() {
        ThumbnailLoader handlerThread = this.thread;
        List tasks = this.tasks;
        Intrinsics.checkNotNullParameter(handlerThread, "this$0");
        Intrinsics.checkNotNullParameter(tasks, "$tasks");
        // Clearing then adding makes the new list replace, not extend, the queue; an empty list
        // leaves nothing to decode.
        handlerThread.taskQueue.clear();
        handlerThread.taskQueue.addAll(tasks);
        // Old what=1 messages are removed first so only tasks from this list are sent; duplicates
        // in the list each get their own message.
        handlerThread.handler.removeMessages(1);
        Iterator<ThumbnailTask> iterator = handlerThread.taskQueue.iterator();
        while (iterator.hasNext()) {
            ThumbnailTask task = iterator.next();
            handlerThread.handler.obtainMessage(1, task).sendToTarget();
        }
    }
}
