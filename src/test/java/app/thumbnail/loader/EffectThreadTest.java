package app.thumbnail.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.eltator.library.video.bean.Chroma;
import com.eltator.vanilla.providers.VideoSeekThumbnailRecorderFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import app.thumbnail.task.model.ThumbnailTask;
import app.video.bridge.FrameExtractor;
import app.video.bridge.PlayerProvider;
import app.video.bridge.RecorderFactory;
import com.eltator.library.video.bean.Thumbnail;
import java.util.Collections;
import editor.timeline.clip.layout.TimelineDimens;

/**
 * Chroma-keyed timeline thumbnails: the effect thread sets up its GL context and the app's
 * recorder, then keys each thumbnail on its own thread while the caller waits.
 */
@RunWith(RobolectricTestRunner.class)
public class EffectThreadTest {

    private EffectThread thread;

    @After
    public void tearDown() {
        if (thread != null) {
            thread.quitSafely();
        }
        RecorderFactory.instance.proxy.value = null;
        PlayerProvider.instance.proxy.value = null;
    }

    @Test
    public void keysAThumbnailOnTheEffectThreadOnceItsLooperIsReady() throws Exception {
        RecorderFactory.instance.proxy.value = new VideoSeekThumbnailRecorderFactory();
        thread = new EffectThread();
        int size = TimelineDimens.alignedThumbSize();
        Bitmap thumbnail = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        thumbnail.eraseColor(Color.GREEN);
        Chroma chroma = new Chroma(Color.GREEN, 0.5f, 0f, 0f);

        // Not started yet: no handler, so the call returns at once instead of waiting.
        thread.applyEffect(thumbnail, chroma);

        thread.start();
        // The recorder builds its effect on the main thread while the effect thread waits.
        long deadline = System.currentTimeMillis() + 5000;
        while (thread.handler == null && System.currentTimeMillis() < deadline) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertNotNull(thread.handler);

        // The caller is released only when the recorder has keyed the thumbnail.
        Thread caller = new Thread(() -> thread.applyEffect(thumbnail, chroma));
        caller.start();
        caller.join(5000);
        assertFalse(caller.isAlive());
        assertEquals(Color.GREEN, thumbnail.getPixel(size / 2, size / 2));
    }

    @Test
    public void anIdleLoaderQuitsWhenItsOnlyFrameCannotBeRead() throws Exception {
        RecorderFactory.instance.proxy.value = new VideoSeekThumbnailRecorderFactory();
        // A source the extractors read no frame from.
        FrameExtractor noFrame = new FrameExtractor() {
            @Override
            public Bitmap extractFrame(String path, long timeMs) {
                return null;
            }

            @Override
            public void close() {
            }
        };
        PlayerProvider.instance.proxy.value = new PlayerProvider() {
            @Override
            public FrameExtractor getPrimary() {
                return noFrame;
            }

            @Override
            public FrameExtractor getSecondary() {
                return noFrame;
            }
        };
        ThumbnailLoader loader = new ThumbnailLoader(true);
        thread = loader.effectThread;

        loader.submitTasks(Collections.singletonList(new ThumbnailTask(new Thumbnail("/missing.mp4", 1_000_000L, true), 0L, null)));

        // Its queue empties, so it releases itself and its looper ends.
        long deadline = System.currentTimeMillis() + 5000;
        while (loader.isAlive() && System.currentTimeMillis() < deadline) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertFalse(loader.isAlive());
    }
}
