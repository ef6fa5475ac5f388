/*
 * Runs on the executor's own thread and releases the offscreen surface before the EGL core. It
 * then posts a QuitThreadTask through the global handler, so the thread is quit from there.
 */
package app.render.executor.impl;

import app.util.store.AppContext;

import kotlin.jvm.internal.Intrinsics;

/**
 * Job扔到线程中, release EGL, 并且退出Looper
 */
public final class EglReleaseTask implements Runnable {
    public final HandlerThreadExecutor executor;

    public EglReleaseTask(HandlerThreadExecutor thread) {
        executor = thread;
    }

    @Override
    public final void run() {
    	HandlerThreadExecutor executor = this.executor;
        Intrinsics.checkNotNullParameter(executor, "this$0");
        executor.eglCore.releaseSurface(executor.mSurface);
        executor.eglCore.release();
        // 通过全局Handler去退出线程
        AppContext.Holder.INSTANCE.handler.post(new QuitThreadTask(executor));
    }
}
