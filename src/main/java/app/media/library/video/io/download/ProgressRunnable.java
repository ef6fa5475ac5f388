/*
 * Delivers one progress update on the main thread, reporting the source's running total and the
 * body's content length, and stops tracking once the stream ends.
 */
package app.media.library.video.io.download;

public final class ProgressRunnable implements Runnable {
    public final ProgressSource source;
    public final long bytesRead;

    public ProgressRunnable(ProgressSource source, long bytesRead) {
        this.source = source;
        this.bytesRead = bytesRead;
    }

    @Override
    public final void run() {
        ProgressSource progressSource = this.source;
        long read = this.bytesRead;
        Downloader.ProgressResponseBody progressResponseBody = progressSource.responseBody;
        DownloadListener2 downloadListener2 = progressResponseBody.downloader.listeners.get(progressResponseBody.url);
        if (downloadListener2 != null && !progressSource.finished) {
            // -1 marks the end of the stream: stop tracking this download
            if (read == -1) {
                progressSource.finished = true;
                Downloader.ProgressResponseBody progressResponseBody2 = progressSource.responseBody;
                progressResponseBody2.downloader.listeners.remove(progressResponseBody2.url);
            }
            // The report uses totalRead as it is when this runs, not the size of this read, so
            // runs queued behind a fast reader can all show the final total; content length is -1
            // when unknown.
            downloadListener2.onProgress(progressSource.totalRead, progressSource.responseBody.body.contentLength());
        }
    }
}
