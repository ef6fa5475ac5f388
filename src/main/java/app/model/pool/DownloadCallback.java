/*
 * Progress, completion and failure notifications for a model download.
 */
package app.model.pool;

public interface DownloadCallback {

     void onProgress(int current, int total);

     void onComplete();

     void onError(Throwable throwable);
}
