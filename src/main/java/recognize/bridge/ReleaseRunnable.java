/*
 * Wraps a Task as a Runnable so it can be posted to a handler; run calls the task's execute.
 */
package recognize.bridge;

import app.recognize.callback.Task;

public final class ReleaseRunnable implements Runnable
{
    public final Task recognizer;

    public ReleaseRunnable(Task recognizer) {
        this.recognizer = recognizer;
    }

    @Override
    public final void run() {
        recognizer.execute();
    }
}
