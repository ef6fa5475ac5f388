/*
 * Reports a cancelled task by sending "cancel task" to the callback's onError; a null callback
 * makes run throw before anything is sent.
 */
package app.ralmevel;

import kotlin.jvm.internal.Intrinsics;

public final class CancelTaskRunnable implements Runnable {
    public final RalmeVelSubtitleCallback callback;

    public CancelTaskRunnable(RalmeVelSubtitleCallback audioUploadCallback) {
        this.callback = audioUploadCallback;
    }

    @Override
    public final void run() {
        Intrinsics.checkNotNull(this.callback);
        this.callback.onError("cancel task");
    }
}
