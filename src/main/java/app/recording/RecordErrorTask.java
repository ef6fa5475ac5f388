/*
 * Runs on the executor after a capture failure and prints the failure's stack trace, but only
 * while the recorder still has a listener attached.
 */
package app.recording;

public final class RecordErrorTask implements Runnable {
    public final Exception error;
    public final AudioRecorder.RecordingWorker writer;

    @Override // java.lang.Runnable
    public final void run() {
        Exception error = this.error;
        if (this.writer.recorder.listener != null) {
            error.printStackTrace();
        }
    }

    public RecordErrorTask(AudioRecorder.RecordingWorker recordingWorker, Exception exc) {
        this.writer = recordingWorker;
        this.error = exc;
    }
}
