/*
 * Supplies sync results for SyncResultSource by returning a new SyncCtResult on each getSyncResult
 * call.
 */
package app.provider;

import app.video.bridge.SyncResultSource;
import com.eltator.library.view.bean.BaseSyncCtResult;
import com.eltator.vanilla.activity.video.op.SyncCtResult;

public final class SyncResultProvider implements SyncResultSource {
    @Override
    public BaseSyncCtResult<?> getSyncResult() {
        return new SyncCtResult();
    }
}
