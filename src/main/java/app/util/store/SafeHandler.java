/*
 * Runs messages on the wrapped handler's looper and passes each to that handler's handleMessage,
 * discarding any Exception it throws so the looper keeps running.
 */
package app.util.store;

import android.os.Handler;
import android.os.Message;

import kotlin.jvm.internal.Intrinsics;

public final class SafeHandler extends Handler {
    public final Handler originHandler;

    public SafeHandler(Handler  cMax) {
        // The looper is fetched before the null check, so a null handler fails here with a
        // NullPointerException.
        super(cMax.getLooper());
        Intrinsics.checkNotNullParameter( cMax, "handler");
        this.originHandler = cMax;
    }

    @Override
    public void handleMessage( Message message) {
        Intrinsics.checkNotNullParameter( message, "msg");
        try {
            originHandler.handleMessage(message);
        } catch (Exception ignore) {

        }
    }
}
