/*
 * Shared Runnable that AttachCacheManager.removeAttaches posts once the map is empty; it calls
 * onAllDetached on the host.
 */
package app.reco.attach;

import app.render.drawing.RenderPresenter;

public final class ReleaseCacheTask implements Runnable {
    public static final ReleaseCacheTask INSTANCE = new ReleaseCacheTask();

    @Override
    public final void run() {
        AttachCacheManager.CacheHost host = AttachCacheManager.instance;
        // Does nothing while no host is registered.
        if (host != null) ((RenderPresenter.RenderCacheCallback) host).onAllDetached();
    }
}
