/*
 * Callbacks for a download's start, byte progress, completed path and failure.
 */
package app.media.library.video.io.download;

public interface DownloadListener2 {

    void onStart();

    void onProgress(long current, long total);

    void onComplete(String path);

    void onError(String message, Exception e);
}
