/*
 * Carries one progress value from a worker thread to the main thread, where it is handed to every
 * callback of the attachment.
 */
package recognize.model.request;

import java.util.Iterator;

/**
 * 进度监听
 */
public final class ProgressNotifier implements Runnable {
    public final RequestManager manager;
    public final RequestAttachment att;
    public final float progress;

    public ProgressNotifier(RequestManager requestManager, RequestAttachment requestAttachment, float progress) {
        this.manager = requestManager;
        this.att = requestAttachment;
        this.progress = progress;
    }

    @Override
    public final void run() {
        RequestManager requestManager = this.manager;
        RequestAttachment attachment = this.att;
        // The manager may be destroyed between posting and running; in that case the progress is
        // dropped silently.
        if (!requestManager.destroyed) {
            Iterator iterator = attachment.callbacks.iterator();
            while (iterator.hasNext()) {
                ((RequestCallback) iterator.next()).onProgress(attachment.request, progress);
            }
        }
    }
}
