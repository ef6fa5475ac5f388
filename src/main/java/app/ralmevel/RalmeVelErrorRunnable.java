/*
 * A Runnable that, when run, gives the stored exception's message to the subtitle callback, using
 * "" for a null message; a null callback makes checkNotNull throw.
 */
package app.ralmevel;

import kotlin.jvm.internal.Intrinsics;

public final class RalmeVelErrorRunnable implements Runnable {
    public final RalmeVelSubtitleCallback callback;
    public final Exception error;

    public RalmeVelErrorRunnable(RalmeVelSubtitleCallback callback, Exception error) {
        this.callback = callback;
        this.error = error;
    }

    @Override
    public final void run() {
        RalmeVelSubtitleCallback callback = this.callback;
        Exception error = this.error;
        Intrinsics.checkNotNullParameter(error, "$e");
        Intrinsics.checkNotNull(callback);
        String message = error.getMessage();
        if (null == message) {
            message = "";
        }

        callback.onError(message);
    }
}
