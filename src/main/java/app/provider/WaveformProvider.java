/*
 * Starts waveform generation for an audio path and routes the result to the listener through a
 * WaveformCallbackAdapter. Each register call creates a new generator, and no reference to it is
 * kept here.
 */
package app.provider;

import com.meicam.sdk.NvsWaveformDataGenerator;

import app.video.bridge.EventBus;

import kotlin.jvm.internal.Intrinsics;

public final class WaveformProvider implements EventBus {
    @Override
    public void register(String str, EventBus.Listener listener) {
        Intrinsics.checkNotNullParameter(str, "path");
        Intrinsics.checkNotNullParameter(listener, "callback");
        NvsWaveformDataGenerator nvsWaveformDataGenerator = new NvsWaveformDataGenerator();
        NvsWaveformDataGenerator.WaveformDataCallback waveformCallbackAdapter = new WaveformCallbackAdapter(listener);
        nvsWaveformDataGenerator.setWaveformDataCallback(waveformCallbackAdapter);
        // The request spans the whole file, from 0 to the duration the generator reports for the
        // path, with 500 as the second argument.
        nvsWaveformDataGenerator.generateWaveformData(str, 500L, 0L, nvsWaveformDataGenerator.getAudioFileDuration(str), 0);
    }
}
