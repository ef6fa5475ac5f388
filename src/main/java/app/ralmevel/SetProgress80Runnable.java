/*
 * Reports a fixed progress of 80 to the callback, the top of the band used by
 * ProgressUpdateRunnable, skipping the call when the callback is null.
 */
package app.ralmevel;

public final class SetProgress80Runnable implements Runnable {
    public final RalmeVelSubtitleCallback callback;

    public SetProgress80Runnable(RalmeVelSubtitleCallback audioUploadCallback) {
        this.callback = audioUploadCallback;
    }

    @Override
    public final void run() {
        RalmeVelSubtitleCallback audioUploadCallback = this.callback;
        if (audioUploadCallback != null) {
            audioUploadCallback.onProgress(80.0f);
        }
    }
}
