/*
 * Hands out one Wave per audio file path. The first request creates it empty and registers a
 * WaveCallback for that path on the event bus. Later requests return the same object, which
 * WaveCalculator and WaveUpdater fill and redraw through the callback.
 */
package app.video.render.cache;

import android.view.View;

import app.video.bridge.EventBus;

import com.eltator.library.video.bean.Wave;
import com.eltator.library.video.bean.clip.Audio;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class WaveCache {
    public View view;
    public Map<String, Wave> waves = new HashMap<>();

    public Wave getWave(Audio audio) {
        String path = audio.getAttachItem().getPath();
        Wave wave = waves.get(path);
        if (wave == null) {
            // 每个音频路径只注册一次波形加载
            waves.put(path, wave = new Wave());
            Object instance = EventBus.Holder.INSTANCE.proxy.value;
            ((EventBus) instance).register(path, new WaveCallback(view, wave));
        }

        return wave;
    }

    public static class WaveCallback implements EventBus.Listener {
        /**
         * Held weakly so that a pending callback does not keep the view alive.
         */
        public WeakReference<View> viewRef;
        public Wave wave;

        public WaveCallback(View view, Wave wave) {
            viewRef = new WeakReference<>(view);
            this.wave = wave;
        }
    }
}
