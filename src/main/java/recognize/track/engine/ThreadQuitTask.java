/*
 * Runs on the tracker thread to shut it down: it drops everything still queued on the handler,
 * stops the looper, releases the loaded model and cancels the release timer.
 */
package recognize.track.engine;

import android.os.Handler;

import app.track.collect.CollectorRegistry;

import kotlin.jvm.internal.Intrinsics;

import recognize.model.ReleaseTimer;

public final class ThreadQuitTask implements Runnable {
    public final TrackerThread thread;

    public ThreadQuitTask(TrackerThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        TrackerThread trackerThread = this.thread;
        Intrinsics.checkNotNullParameter(trackerThread, "this$0");
        Handler handler = trackerThread.handler;
        if (handler == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mHandler");
            handler = null;
        }

        // Clearing the queue first keeps work still posted to this handler from running after the
        // model is freed.
        handler.removeCallbacksAndMessages(null);
        trackerThread.getLooper().quit();
        trackerThread.releaseModel();
        ReleaseTimer timer = trackerThread.timer;
        if (timer == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mTimer");
            timer = null;
        }

        // Cancelling the timer stops a later automatic release from firing for a model that is
        // already freed.
        timer.cancel();
        CollectorRegistry registry = CollectorRegistry.instance;
        Intrinsics.checkNotNullParameter(trackerThread.defaultName, "name");
    }
}
