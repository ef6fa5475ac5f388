/*
 * A HandlerThread named WorkerThread, creatable only from this package because the final class has
 * a protected constructor.
 */
package app.thread;

import android.os.HandlerThread;

public final class WorkerThread extends HandlerThread {
    protected WorkerThread() {
        super("WorkerThread");
    }
}
