/*
 * Last step of RequestManager.destroy, run on the main thread: it empties the cancel listeners and
 * releases the executor.
 */
package recognize.model.request;

/**
 * 释放任务
 */
public final class ReleaseTask implements Runnable {
    public final RequestManager manager;

    public ReleaseTask(RequestManager requestManager) {
        this.manager = requestManager;
    }

    @Override
    public final void run() {
        RequestManager requestManager = this.manager;
        requestManager.cancelListeners.clear();
        requestManager.executor.release();
    }
}
