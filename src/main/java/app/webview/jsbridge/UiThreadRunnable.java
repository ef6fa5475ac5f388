/*
 * Wraps a task so the host bridge's destroyed state is checked when the task runs, not when it is
 * created; a task queued before destruction is then skipped with an info log.
 */
package app.webview.jsbridge;

import app.logging.LogFacade;

/**
 * Runs the task unless the host bridge has been destroyed.
 */
public final class UiThreadRunnable implements Runnable {
    public final Runnable task;
    public final Logger host;

    public UiThreadRunnable(Logger jsBridge, Runnable runnable) {
        this.host = jsBridge;
        this.task = runnable;
    }

    @Override
    public final void run() {
        Logger jsBridge = this.host;
        Runnable runnable = this.task;
        if (!jsBridge.isDestroyed()) {
            runnable.run();
        } else {
            LogFacade.info(jsBridge.getName(), "the host is destroyed before runOnUiThread");
        }
    }
}
