/*
 * Shared Runnable that AttachCacheManager.removeAttach posts once the attachment map is empty.
 */
package app.reco.attach;

import app.render.drawing.RenderPresenter;

public final class DetachCacheTask implements Runnable {

    public static final DetachCacheTask INSTANCE = new DetachCacheTask();

    @Override
    public final void run() {
        AttachCacheManager.CacheHost host = AttachCacheManager.instance;
        // Skipped while no host is set; the host must be a RenderCacheCallback.
        if (host != null) ((RenderPresenter.RenderCacheCallback) host).onAllDetached();
    }
}
