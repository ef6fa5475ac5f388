/*
 * Upload callbacks; onProgress takes progress before max, unlike ProgressListener.
 */
package app.oss;

public interface UploadListener {
    void onStart();

    void onProgress(long progress, long max);

    void onSuccess(String urlPrefix);

    void onFailure(String urlPrefix, Exception exception, Exception exception2);
}
