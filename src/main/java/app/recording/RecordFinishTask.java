/*
 * Main-thread task posted after the WAV is written: if a listener is set, it saves the layer's
 * current clip using the session path, then adds that clip to the layer's list of takes.
 */
package app.recording;

public final class RecordFinishTask implements Runnable {
    public final AudioRecorder.RecordingWorker writer;

    @Override // java.lang.Runnable
    public final void run() {
        AudioRecorder.RecordingWorker writer = this.writer;
        if (writer.recorder.listener != null) {
            RecordSession session = (RecordSession) writer.recorder.listener;
            VoiceRecordLayer layer = session.layer;
            RecordingFinisher.saveRecording(layer.mInstruction, layer.currentClip, session.path);
            // The audios list is what onConfirm and onCancel later apply or delete as a whole.
            layer.audios.add(layer.currentClip);
        }
    }

    public RecordFinishTask(AudioRecorder.RecordingWorker recordingWorker) {
        this.writer = recordingWorker;
    }
}
