/*
 * Records microphone audio on a worker thread into a temporary cache file, then turns it into a
 * WAV file at outputPath. RecordingWorker.run loops while the volatile recording flag stays true,
 * reading 16-bit samples from audioRecord and writing them as little-endian bytes. For each read
 * it also posts one peak value per 2000-sample block to the listener's wave. When the flag clears,
 * it converts the file, deletes the temporary file and posts RecordFinishTask. On an exception it
 * deletes the temporary file and runs RecordErrorTask instead. The listener is cast to
 * RecordSession, so any Callback assigned here must be one.
 */
package app.recording;

import android.media.AudioRecord;

import app.media.timing.WavWriter;
import app.util.store.AppContext;

import com.eltator.library.base.utils.file.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.UUID;

public class AudioRecorder {
    /**
     * Minimum buffer size reported for the constructor's format; it is passed to AudioRecord and
     * also used as the worker's sample count per read.
     */
    public int bufferSize;
    public AudioRecord audioRecord;
    /**
     * Volatile because the worker thread reads it on every loop pass while another thread may set
     * it.
     */
    public volatile Callback listener;
    public String outputPath;
    /**
     * Loop condition of the worker; clearing it (done by VoiceRecordLayer) ends capture and
     * triggers conversion.
     */
    public volatile boolean recording = false;

    /**
     * Capture loop for one take; the temporary file, the conversion and the result notification
     * all happen inside run().
     */
    public class RecordingWorker implements Runnable {
        // outer recorder, read by the tasks posted from run()
        public final AudioRecorder recorder = AudioRecorder.this;

        public RecordingWorker() {
        }

        @Override
        public void run() {
            // A random UUID name keeps each take's raw file distinct inside the shared recording
            // cache directory.
            File file = new File(FileUtils.getCacheDir(FileUtils.CACHE.RECORDING), UUID.randomUUID().toString());
            int i = AudioRecorder.this.bufferSize;
            short[] sArr = new short[i];
            // Twice the sample count because each 16-bit sample becomes two bytes on disk.
            byte[] b = new byte[(i * 2)];
            try (FileOutputStream fos = new FileOutputStream(file)) {
                while (AudioRecorder.this.recording) {
                    // read may return fewer than i samples, or a negative error code; only a
                    // positive count is written.
                    int n = AudioRecorder.this.audioRecord.read(sArr, 0, i);
                    if (n > 0) {
                        // Little-endian byte order matches PCM sample layout in WAV data; only the
                        // first n samples are copied.
                        ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(sArr, 0, n);
                        fos.write(b, 0, n * 2);
                        if (AudioRecorder.this.listener != null) {
                            RecordSession recordingSession = (RecordSession) AudioRecorder.this.listener;
                            // one peak value per 2000 samples for the wave view
                            for (int i2 = 0; i2 < n; i2 += 2000) {
                                // Example: n = 4500 gives blocks starting at 0, 2000 and 4000 with
                                // 2000, 2000 and 500 samples, so three peaks are posted; s starts
                                // at 0, so a block of only negative samples yields 0.
                                int i3 = 0;
                                short s = 0;
                                while (i3 < 2000 && i2 + i3 < n) {
                                    try {
                                        s = (short) Math.max((int) s, (int) sArr[i2 + i3]);
                                        i3++;
                                        continue;
                                    } catch (Exception e) {
                                        // past the end of the buffer
                                    }
                                    break;
                                }
                                // Posted to the main handler because the wave belongs to the clip
                                // that UI-side tasks also touch.
                                AppContext.MainHandlerHolder.instance.mainHandler.post(new WaveSampleTask(recordingSession, s));
                            }
                        }
                    }
                }
                // Uses the same 8000 Hz, channel and encoding values the constructor gave
                // AudioRecord, so the WAV header matches the raw data.
                new WavWriter(8000, 12, 2).convertToWav(file.getPath(), AudioRecorder.this.outputPath);
                FileUtils.deleteRecursively(file);
                AppContext.MainHandlerHolder.instance.mainHandler.post(new RecordFinishTask(this));
            } catch (Exception e2) {
                e2.printStackTrace();
                FileUtils.deleteRecursively(file);
                // The error task goes to the executor, not the main handler, unlike the finish
                // task.
                AppContext.MainHandlerHolder.instance.executor.execute(new RecordErrorTask(this, e2));
            }
        }
    }

    /**
     * Marker type with no methods; the worker only ever uses it by casting to RecordSession.
     */
    public interface Callback {
    }

    public AudioRecorder() {
        // 8 kHz, stereo input (12), 16-bit PCM (2)
        int sampleRate = 8000;
        int channel = 12;
        this.bufferSize = AudioRecord.getMinBufferSize(sampleRate, channel, 2);
        // The buffer passed here is the minimum size, and the worker reads bufferSize samples per
        // call.
        this.audioRecord = new AudioRecord(1, sampleRate, channel, 2, this.bufferSize);
    }
}
