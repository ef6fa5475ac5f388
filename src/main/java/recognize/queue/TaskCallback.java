/*
 * Hands a prepared RecognizerTask to its consumer, here TaskManager.
 */
package recognize.queue;

public interface TaskCallback {
    void onTaskReady(RecognizerTask recognizerTask);
}
