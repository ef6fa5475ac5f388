/*
 * Delivers the captured message to the callback's onError. The message must be non-null, and a
 * null callback makes run throw before delivery.
 */
package app.ralmevel;

import kotlin.jvm.internal.Intrinsics;

public final class ShowMessageRunnable implements Runnable {
    public final RalmeVelSubtitleCallback callback;
    public final String message;

    public ShowMessageRunnable(RalmeVelSubtitleCallback audioUploadCallback, String str) {
        this.callback = audioUploadCallback;
        this.message = str;
    }

    @Override
    public final void run() {
        RalmeVelSubtitleCallback audioUploadCallback = this.callback;
        String str = this.message;
        Intrinsics.checkNotNullParameter(str, "$msg");
        Intrinsics.checkNotNull(audioUploadCallback);
        audioUploadCallback.onError(str);
    }
}
