/*
 * Quits the executor's handler thread with quitSafely, so messages already due are handled first
 * and later delayed ones are dropped.
 */
package app.render.executor.impl;

import android.os.HandlerThread;

import kotlin.jvm.internal.Intrinsics;

/**
 * 退出线程的job
 */
public final class QuitThreadTask implements Runnable {
    public final HandlerThreadExecutor thread;

    public QuitThreadTask(HandlerThreadExecutor thread) {
        this.thread = thread;
    }

    @Override
    public final void run() {
    	HandlerThread hThread = this.thread;
        Intrinsics.checkNotNullParameter(hThread, "this$0");
        hThread.quitSafely();
    }
}
