/*
 * Runnable posted by ReleaseTimer that, when it fires, calls the owner's listener and then logs
 * the feature name, on the Handler's thread.
 */
package recognize.model;

import app.log.AppLog;

public final class ReleaseTimerTask implements Runnable {
    public final ReleaseTimer owner;

    public ReleaseTimerTask(ReleaseTimer releaseTimer) {
        this.owner = releaseTimer;
    }

    @Override
    public final void run() {
        ReleaseTimer releaseTimer = this.owner;
        releaseTimer.listener.onRelease();
        AppLog.debug("ModelReleaseTimer", releaseTimer.feature.name() + ":释放模型");
    }
}
