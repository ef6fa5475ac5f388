/*
 * Splits raw wave samples into two lists and posts them, together with their peak magnitude,
 * through the app handler as a WaveUpdater.
 */
package app.video.render.cache;

import app.util.store.AppContext;

import java.util.ArrayList;
import java.util.List;

public final class WaveCalculator implements Runnable {
    public final WaveCache.WaveCallback callback;
    public final float[] samples, offsets;

    public WaveCalculator(WaveCache.WaveCallback callback, float[] samples, float[] offsets) {
        this.callback = callback;
        this.samples = samples;
        this.offsets = offsets;

    }

    @Override
    public final void run() {
        // Runs only when samples are present and offsets are either absent or at least as long as
        // samples. Otherwise nothing is posted and the Wave stays unchanged.
        if (samples != null && (offsets == null || offsets.length >= samples.length)) {
            final int count = samples.length;
            final List<Float> first = new ArrayList<>(count);
            final List<Float> second = new ArrayList<>(count);
            float maxWaveToShow = 0;
            // 偶数下标放入第一条波形，奇数下标放入第二条波形
            for (int index = 0; index < samples.length; index += 1) {
                // Each value is halved, after its offset is added when offsets exist. For example,
                // samples [0.4, -0.6, 0.2] with no offsets give first [0.2, 0.1], second [-0.3]
                // and a peak of 0.3.
                final float value = (offsets != null ? samples[index] + offsets[index] : samples[index]) / 2.0f;
                if (index % 2 == 0) first.add(value);
                else second.add(value);

                maxWaveToShow = Math.max(maxWaveToShow, Math.abs(value));
            }
            AppContext.instance.handler.post(new WaveUpdater(callback, first, second, maxWaveToShow));
        }
    }


}
