/*
 * Completion callback that only logs "onComplete"; it holds no state, so its single shared
 * instance can be reused by any subscription.
 */
package app.album.material.fetch;

import app.log.DebugLog;

public final class SubscribeCompleteAction implements io.reactivex.functions.Action {
    public static final SubscribeCompleteAction instance = new SubscribeCompleteAction();

    @Override
    public final void run() {
        DebugLog.log("onComplete");
    }
}
