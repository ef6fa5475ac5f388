package app.ralmevel;

/**
 * Sets progress to 80, the top of the 40..80 range used by ProgressUpdateRunnable. Captions
 * arriving later raise it to 100.
 */
public final class SetProgress80Runnable implements Runnable {
    public final AudioUploadCallback callback;

    public SetProgress80Runnable(AudioUploadCallback audioUploadCallback) {
        this.callback = audioUploadCallback;
    }

    @Override
    public final void run() {
        AudioUploadCallback audioUploadCallback = this.callback;
        // A null callback is skipped without error.
        if (audioUploadCallback != null) {
            audioUploadCallback.onProgress(80.0f);
        }
    }
}
