/*
 * Shared Runnable that, when a host is registered, logs the job start and turns on refreshing in
 * the host's owning RenderPresenter.
 */
package app.reco.attach;

import app.log.AppLog;
import app.render.drawing.RenderPresenter;

public final class StartCacheTask implements Runnable {
    public static final StartCacheTask INSTANCE = new StartCacheTask();

    @Override
    public final void run() {
        AttachCacheManager.CacheHost host = AttachCacheManager.instance;
        if (host == null) return;
        RenderPresenter.RenderCacheCallback callback = (RenderPresenter.RenderCacheCallback) host;

        AppLog.d("RenderModule", "onJobStartOnce");

        RenderPresenter owner = callback.owner;
        // refreshEnabled(true) is called only while the presenter is not already rendering.
        if (!owner.isRendering) {
            owner.refreshEnabled(true);
        }
    }
}
