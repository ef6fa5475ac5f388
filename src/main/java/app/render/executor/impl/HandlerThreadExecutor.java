/*
 * Runs jobs one at a time on a single background HandlerThread that owns an EGL context. The first
 * execute starts the thread, whose onLooperPrepared creates the EGL core and makes a 1080×1080
 * offscreen surface current before any posted job runs. getLooper blocks until that looper exists.
 * release queues an EglReleaseTask behind the pending jobs, so the context is torn down after
 * them.
 */
package app.render.executor.impl;

import android.os.Handler;
import android.os.HandlerThread;

import app.video.util.VideoUtils;
import app.egl.IEglCore;
import app.render.executor.ManagedExecutor;

import kotlin.jvm.internal.Intrinsics;

/**
 * 使用[HandlerThread]去执行Job
 */
public final class HandlerThreadExecutor extends HandlerThread implements ManagedExecutor {
    public Object mSurface;
    public Handler handler;
    public IEglCore eglCore;

    public HandlerThreadExecutor() {
        super("AHandlerThreadExecutor");
    }

    @Override
    public void execute(Runnable runnable) {
        Intrinsics.checkNotNullParameter(runnable, "runnable");
        if (handler == null) {
            start();
            handler = new Handler(getLooper());//构建在了子线程中
        }
        Handler currentHandler = handler;
        if (currentHandler != null) {
            currentHandler.post(runnable);
        }
    }

    /**
     * Called on this thread after start(), before the looper starts looping;
     * sets up the EGL context with an offscreen surface.
     */
    @Override
    public void onLooperPrepared() {
        super.onLooperPrepared();
        eglCore = VideoUtils.createEglCore(null, 1);
        eglCore.makeCurrent(mSurface = eglCore.createOffscreenSurface(1080, 1080));
    }

    @Override
    public void release() {
        // If release is the first call, execute starts the thread and builds the EGL context only
        // for this task to release it.
        execute(new EglReleaseTask(this));
    }
}
