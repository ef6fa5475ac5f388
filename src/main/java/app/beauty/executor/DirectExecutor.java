/*
 * Runs each submitted task at once on the calling thread, and release has nothing to free.
 */
package app.beauty.executor;

import app.render.executor.ManagedExecutor;

public final class DirectExecutor implements ManagedExecutor {
    @Override
    public void execute(Runnable runnable) {
        runnable.run();
    }

    @Override
    public void release() {
    }
}
