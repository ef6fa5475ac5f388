/*
 * Reports a response with no body or an unsuccessful status to the listener as an error with the
 * fixed message No Resources.
 */
package app.media.library.video.io.download;

import java.io.IOException;

public final class NoResourcesRunnable implements Runnable {
    public final DownloadListener2 listener;

    public NoResourcesRunnable(DownloadListener2 listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        this.listener.onError("No Resources", new IOException("No Resources"));
    }
}
