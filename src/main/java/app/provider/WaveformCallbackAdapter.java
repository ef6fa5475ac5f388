/*
 * Receives waveform results from the SDK generator. On success the two sample arrays are handed to
 * a WaveCalculator on the shared background executor, so the SDK callback returns at once. On
 * failure nothing is done and the listener hears nothing.
 */
package app.provider;

import com.meicam.sdk.NvsWaveformDataGenerator;

import app.core.AppExecutors;
import app.video.bridge.EventBus;
import app.video.render.cache.WaveCache;
import app.video.render.cache.WaveCalculator;

import java.util.Objects;

public final class WaveformCallbackAdapter implements NvsWaveformDataGenerator.WaveformDataCallback {
    public final EventBus.Listener callback;

    @Override
    public void onWaveformDataGenerationFailed(long j, String str, long j2) {
    }

    public WaveformCallbackAdapter(EventBus.Listener listener) {
        this.callback = listener;
    }

    @Override
    public void onWaveformDataReady(long j, String str, long j2, long j3, float[] fArr, float[] fArr2) {
        // The listener given at construction must be a WaveCache.WaveCallback, or this cast throws
        // ClassCastException.
        WaveCache.WaveCallback waveCallback = (WaveCache.WaveCallback) this.callback;
        Objects.requireNonNull(waveCallback);
        AppExecutors.Holder.INSTANCE.background.execute(new WaveCalculator(waveCallback, fArr, fArr2));
    }
}
