/*
 * Callback telling whether an upload is currently in progress.
 */
package template.export;

public interface UploadStateListener {
    void onStateChanged(boolean isUploading);
}
