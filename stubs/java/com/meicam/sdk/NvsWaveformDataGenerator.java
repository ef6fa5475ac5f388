// Stand-in for the proprietary video SDK (com.meicam.sdk), an engine and renderer that no
// registry serves: a plain stand-in that lets the app's code run (no decoding or drawing).
package com.meicam.sdk;

import android.os.Handler;
import android.os.Looper;

/**
 * Waveforms of audio files: per channel, the low and high of each group of samplesPerGroup samples
 * (at 44.1 kHz), interleaved. The stand-in decodes no audio, so the waveform it reports is flat.
 */
public class NvsWaveformDataGenerator {
    private static final int SAMPLE_RATE = 44100;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private WaveformDataCallback callback;
    private long nextTaskId = 1;

    public void setWaveformDataCallback(WaveformDataCallback callback) {
        this.callback = callback;
    }

    public long getAudioFileDuration(String audioFilePath) {
        NvsAVFileInfo info = NvsAVFileInfo.probe(audioFilePath, null);
        return info == null ? 0 : info.getAudioStreamDuration(0);
    }

    public long generateWaveformData(String audioFilePath, long samplesPerGroup, long startTime, long endTime, int flags) {
        long taskId = nextTaskId++;
        handler.post(() -> {
            if (callback == null) {
                return;
            }
            if (samplesPerGroup <= 0 || endTime <= startTime || NvsAVFileInfo.probe(audioFilePath, null) == null) {
                callback.onWaveformDataGenerationFailed(taskId, audioFilePath, samplesPerGroup);
                return;
            }
            int groups = (int) Math.max(1, (endTime - startTime) * SAMPLE_RATE / 1000_000 / samplesPerGroup);
            callback.onWaveformDataReady(taskId, audioFilePath, samplesPerGroup, groups, new float[groups * 2], new float[groups * 2]);
        });
        return taskId;
    }

    public interface WaveformDataCallback {
        void onWaveformDataReady(long taskId, String audioFilePath, long samplesPerGroup, long sampleCount,
                                 float[] leftWaveformData, float[] rightWaveformData);

        void onWaveformDataGenerationFailed(long taskId, String audioFilePath, long samplesPerGroup);
    }
}
