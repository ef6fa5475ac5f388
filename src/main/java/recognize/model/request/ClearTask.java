/*
 * Runs on the request executor after destroy. It tells every cancel listener, then posts
 * ReleaseTask to the main thread for the final cleanup.
 */
package recognize.model.request;

import java.util.Iterator;

/**
 * 取消任务
 */
public final class ClearTask implements Runnable {
    public final RequestManager manager;

    public ClearTask(RequestManager requestManager) {
        this.manager = requestManager;
    }

    @Override
    public final void run() {
        RequestManager requestManager = this.manager;
        Iterator iterator = requestManager.cancelListeners.iterator();
        while (iterator.hasNext()) {
            ((CancelListener) iterator.next()).onCancel();
        }
        requestManager.mainHandler.post(new ReleaseTask(requestManager));
    }
}
