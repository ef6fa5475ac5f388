package app.ralmevel;

import kotlin.jvm.internal.Intrinsics;

/**
 * Forwards a fixed message to the callback as an error when run.
 */
public final class ShowMessageRunnable implements Runnable {
    public final AudioUploadCallback callback;
    public final String message;

    public ShowMessageRunnable(AudioUploadCallback audioUploadCallback, String str) {
        this.callback = audioUploadCallback;
        this.message = str;
    }

    @Override
    public final void run() {
        AudioUploadCallback audioUploadCallback = this.callback;
        String str = this.message;
        Intrinsics.e(str, "$msg");
        // Unlike the progress runnables, a null callback is not skipped here.
        Intrinsics.checkNotNull(audioUploadCallback);
        audioUploadCallback.onError(str);
    }
}
