/*
 * Forwards upload progress to the callback scaled into the 40 to 80 band, skipping the call when
 * the callback is null.
 */
package app.ralmevel;

public final class ProgressUpdateRunnable implements Runnable {
    public final RalmeVelSubtitleCallback callback;
    public final long current;
    public final long total;

    public ProgressUpdateRunnable(RalmeVelSubtitleCallback audioUploadCallback, long j2, long j3) {
        this.callback = audioUploadCallback;
        this.current = j2;
        this.total = j3;
    }

    @Override
    public final void run() {
        RalmeVelSubtitleCallback audioUploadCallback = this.callback;
        long j2 = this.current;
        long j3 = this.total;
        // For example, current 30 of total 120 gives 40 + 30*40/120 = 50; a total of 0 makes the
        // float division yield infinity or NaN instead of throwing.
        if (audioUploadCallback != null) {
            // maps current/total onto the 40..80 progress range
            audioUploadCallback.onProgress(40.0f + ((((float) j2) * 40.0f) / ((float) j3)));
        }
    }
}
