/*
 * Shared stateless Action, reached through INSTANCE, whose only effect on completion is a debug
 * log line.
 */
package app.album.material.fetch;

import app.log.DebugLog;

import io.reactivex.functions.Action;

public final class FavorCompleteAction implements Action {

    public static final FavorCompleteAction INSTANCE =
        new FavorCompleteAction();

    @Override
    public final void run() {
        DebugLog.log("onComplete");
    }
}
