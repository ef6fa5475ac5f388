/*
 * Reports a download that wrote no bytes to the listener's onError with the message Write Error.
 */
package app.media.library.video.io.download;

import java.io.IOException;

public final class WriteErrorRunnable implements Runnable {

    public final DownloadListener2 listener;

    public WriteErrorRunnable(DownloadListener2 listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        this.listener.onError("Write Error", new IOException("No Resources"));
    }
}
