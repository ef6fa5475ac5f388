/*
 * Runs on the main thread when the model starts preparing a task. It clears the manager's running
 * flag, signals onStart to the task's listener, then lets startNext submit any parked task.
 */
package recognize.queue;

public final class ResetTaskRunnable implements Runnable
{
    public final TaskManager manager;

    public final RecognizerTask task;

    public ResetTaskRunnable(TaskManager manager, RecognizerTask task) {
        this.manager = manager;
        this.task = task;
    }

    @Override
    public final void run()
    {
        TaskManager manager = this.manager;
        RecognizerTask task = this.task;
        manager.running = false;
        task.listener.onStart();
        manager.startNext();
    }
}
