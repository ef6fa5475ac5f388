/*
 * Shuts down a thumbnail loader: it empties its task queue, closes both extractors, stops its
 * looper, and hands EGL teardown to the effect thread before stopping that thread too.
 */
package app.thumbnail.loader;

import android.os.Handler;

import kotlin.jvm.internal.Intrinsics;

public final class QueueReleaseTask implements Runnable {
    public final ThumbnailLoader thread;

    public QueueReleaseTask(ThumbnailLoader thread) {
        this.thread = thread;
    }

    @Override
    public final void run() {
        ThumbnailLoader handlerThread = this.thread;
        Intrinsics.checkNotNullParameter(handlerThread, "this$0");
        handlerThread.taskQueue.clear();
        handlerThread.videoExtractor.close();
        handlerThread.imageExtractor.close();
        // A null token removes every pending callback and message, so no queued decode runs after
        // the extractors are closed.
        handlerThread.handler.removeCallbacksAndMessages(null);
        handlerThread.handler.getLooper().quitSafely();
        EffectThread chromaThread = handlerThread.effectThread;
        Handler handler = chromaThread.handler;
        // With no effect handler, the EGL teardown is skipped.
        if (handler != null) {
            handler.post(new EglReleaseTask(chromaThread));
        }
        // quitSafely still lets messages already queued run, so the EGL release posted just above
        // runs before the effect thread's looper stops.
        chromaThread.quitSafely();
        chromaThread.handler = null;
    }
}
