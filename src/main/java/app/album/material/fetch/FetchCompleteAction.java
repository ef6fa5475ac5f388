/*
 * Completion callback for a material fetch that only logs "onComplete"; it keeps no state, so one
 * shared instance serves every subscription.
 */
package app.album.material.fetch;

import app.log.DebugLog;

public final class FetchCompleteAction implements io.reactivex.functions.Action {
    public static final FetchCompleteAction instance = new FetchCompleteAction();

    @Override
    public final void run() {
        DebugLog.log("onComplete");
    }
}
