/*
 * Posted to the main handler when a call fails, it passes the IOException's message, which may be
 * null, and the exception itself to onError.
 */
package app.media.library.video.io.download;

import java.io.IOException;

public final class ErrorRunnable implements Runnable {
    public final DownloadListener2 listener;
    public final IOException error;

    public ErrorRunnable(DownloadListener2 listener, IOException error) {
        this.listener = listener;
        this.error = error;
    }

    @Override
    public final void run() {
        this.listener.onError(this.error.getMessage(), this.error);
    }
}
