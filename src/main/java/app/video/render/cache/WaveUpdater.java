/*
 * Applies computed wave data to the Wave held by a WaveCallback. It sets both sample lists and the
 * peak value, then invalidates the view if it still exists so the waveform is redrawn.
 */
package app.video.render.cache;

import android.view.View;

import java.util.List;

public final class WaveUpdater implements Runnable {
    public final WaveCache.WaveCallback callback;
    public final float maxValue;
    public final List waves, secondWaves;

    public WaveUpdater(WaveCache.WaveCallback callback, List waves, List secondWaves, float maxValue) {
        this.callback = callback;
        this.waves = waves;
        this.secondWaves = secondWaves;
        this.maxValue = maxValue;
    }

    @Override
    public final void run() {
        final WaveCache.WaveCallback callback = this.callback;
        callback.wave.setWaves(this.waves);
        callback.wave.setWaves_2(this.secondWaves);
        callback.wave.setMaxWave(this.maxValue);

        final View view = callback.viewRef.get();
        if (view != null) view.invalidate();
    }
}
