/*
 * Serves video frames by path and time through per-path offscreen timelines built on a shared
 * streaming context. getFrame blocks its caller while a GrabTask runs on the main thread, and the
 * frame comes back through an AtomicReference and a latch that the grab callback releases. The
 * entries map is shared by the main-thread grab and release tasks. destroy posts a ReleaseAllTask,
 * and the constructor takes the shared context on the main thread, waiting for it when it is built
 * on another thread.
 */
package app.beauty.timeline;

import android.graphics.Bitmap;
import android.os.Looper;
import android.util.Size;

import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;

import app.util.store.AppContext;
import recognize.grab.FrameCache;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

public class TimelineFrameGrabber implements FrameCache {

    public NvsStreamingContext streamingContext;
    /**
     * Maps each video path to its cached context, timeline, output size and release task.
     */
    public ConcurrentHashMap<String, TimelineEntry> entries = new ConcurrentHashMap<>();

    /**
     * This posts work to the main handler and then waits for it, so calling it on the main thread
     * would block forever.
     */
    @Override
    public Bitmap getFrame(String args, long time) {
        CountDownLatch latch = new CountDownLatch(1);
        AtomicReference result = new AtomicReference();
        AppContext.MainHandlerHolder.INSTANCE.mainHandler.post(
                new GrabTask(this, args, result, latch, time));

        try {
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
        }

        // The result is null when the video size could not be read.
        return (Bitmap) result.get();
    }

    @Override
    public void destroy() {
        AppContext.MainHandlerHolder.INSTANCE.mainHandler.post(
                new ReleaseAllTask(this));
    }

    public TimelineFrameGrabber() {
        // On the main thread the context is taken directly, because posting to the main thread and
        // waiting there would never finish.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            streamingContext = NvsStreamingContext.getInstance();
        } else {
            CountDownLatch latch = new CountDownLatch(1);
            AppContext.MainHandlerHolder.INSTANCE.mainHandler.post(
                    new ContextInitTask(this, latch));
            boolean interrupted = false;
            // Waiting is retried until the latch opens, and any interrupt is remembered and
            // restored afterwards, so the constructor never returns before the context is set.
            while (true) {
                try {
                    latch.await();
                    break;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    interrupted = true;
                }
            }
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Holds one path's auxiliary context and timeline, the output size before alignment, and the
     * task that releases them.
     */
    public class TimelineEntry {

        public NvsStreamingContext context;
        public NvsTimeline timeline;
        public Size size;
        public Runnable releaseTask;

        public TimelineEntry(NvsStreamingContext context, NvsTimeline timeline, Size size, Runnable task) {
            this.context = context;
            this.timeline = timeline;
            this.size = size;
            this.releaseTask = task;
        }
    }
}
