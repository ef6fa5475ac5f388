/*
 * Defers a TaskRunner.runTask call. The owner, request list, start position and callback are
 * captured at construction, and run() passes them on unchanged, so the call can be handed to any
 * Runnable-based executor.
 */
package app.videocheck;

import java.util.List;

public final class CompressCallbackRunner implements Runnable {
    public final TaskRunner owner;
    public final List requests;
    /**
     * Passed as runTask's index argument.
     */
    public final int position;
    public final TaskRunner.TaskCallback listener;

    public CompressCallbackRunner(TaskRunner owner, List requests, int position, TaskRunner.TaskCallback listener) {
        this.owner = owner;
        this.requests = requests;
        this.position = position;
        this.listener = listener;
    }

    @Override
    public final void run() {
        TaskRunner owner = this.owner;
        List requests = this.requests;
        int position = this.position;
        TaskRunner.TaskCallback listener = this.listener;

        owner.runTask(requests, position, listener);
    }
}
