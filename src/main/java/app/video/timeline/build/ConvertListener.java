/*
 * Receives conversion events; ConvertCallback calls onProgress, onSuccess and onFailure, choosing
 * between the last two by error code.
 */
package app.video.timeline.build;

public interface ConvertListener {
    void onStart(long taskId);

    void onFailure(long taskId, String inputPath, String outputPath, int errorCode);

    void onProgress(long taskId, float progress);

    void onSuccess(long taskId, String inputPath, String outputPath, int errorCode);
}
