/*
 * Runs recognition one task at a time on the main thread. onTaskReady either merges a new task
 * into a queued task for the same path and timestamp, or parks it in the single currentTask slot.
 * When nothing is running, startNext moves that slot into the queue and submits it to
 * FeatureRecognizer. RecoListener callbacks later clear running through ResetTaskRunnable and
 * remove the task from the queue through notifyFinished or RecoFinishRunnable.
 */
package recognize.queue;

import androidx.annotation.MainThread;

import app.model.pool.SegmentSession;
import app.reco.attach.AttachCacheManager;
import recognize.model.recognizer.FeatureRecognizer;
import recognize.model.recognizer.RecognizerFileManager;

import java.util.ArrayList;
import java.util.Objects;

public final class TaskManager implements TaskCallback {

    public final FeatureRecognizer featureRecognizer;
    public final ArrayList<RecognizerTask> queue;
    public RecognizerTask currentTask;
    /**
     * Set from submission until the model's onPrepare callback; while set, startNext returns
     * without doing anything.
     */
    public boolean running;

    public TaskManager(FeatureRecognizer featureRecognizer, RecognizerFileManager recognizerFileManager) {
        this.featureRecognizer = featureRecognizer;
        this.queue = new ArrayList<>();
    }

    @Override
    @MainThread
    public void onTaskReady(RecognizerTask task) {
        // currentTask stays set when an earlier call found the recognizer running, so a second
        // task arriving then throws instead of overwriting it.
        if (currentTask != null) {
            throw new RuntimeException("Hum TaskManager Full!!");
        }
        // a queued task for the same frame absorbs the new task's labels and attachments
        for (RecognizerTask queuedTask : queue) {
            if (Objects.equals(queuedTask.path, task.path) && queuedTask.timestamp == task.timestamp) {
                queuedTask.labels.addAll(task.labels);
                queuedTask.attachments.addAll(task.attachments);
                // The new task is dropped once its listener gets onStart; only the queued task,
                // now holding the merged labels and attachments, goes on.
                task.listener.onStart();
                startNext();
                return;
            }
        }
        currentTask = task;
        startNext();
    }

    @MainThread
    public final void startNext()
    {
        RecognizerTask task;
        if (running) {
            return;
        }
        task = currentTask;
        if (task == null) {
            return;
        }
        currentTask = null;
        // The task stays queued until notifyFinished or RecoFinishRunnable removes it;
        // onTaskReady's duplicate check scans these tasks.
        queue.add(task);
        running = true;
        featureRecognizer.submitFrame(task, new RecoListener(this, task));
        return;
    }

    public static final void notifyFinished(TaskManager manager, SegmentSession recoInfo) {
        // Removal goes by equals. onError receives the task's labels and the session's error,
        // which is a CancellationException when RecoFinishRunnable routes here.
        manager.queue.remove(recoInfo.config);
        RecognizerTask task = recoInfo.config;
        Exception exception = recoInfo.error;
        task.listener.onError(task.labels, exception);
        AttachCacheManager.INSTANCE.removeAttaches(recoInfo.config.attachments);
    }
}
