/*
 * Callback pairing a voice-record layer with the output path that the finish task reads.
 */
package app.recording;

public class RecordSession implements AudioRecorder.Callback {
    public final VoiceRecordLayer layer;
    public final String path;

    public RecordSession(VoiceRecordLayer layer2, String str) {
        this.layer = layer2;
        this.path = str;
    }
}
