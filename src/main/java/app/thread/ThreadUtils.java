/*
 * Exposes the main-thread handler from AppContext through one shared instance.
 */
package app.thread;

import android.os.Handler;

import app.util.store.AppContext;

/**
 * Gives the main thread's handler as {@code ThreadUtils.instance.mainThread.handler}.
 */
public final class ThreadUtils {
    public static final ThreadUtils instance = new ThreadUtils();

    public final MainThread mainThread = new MainThread();

    public static final class MainThread {
        /**
         * Read once, when instance is built at class load, so a later change to AppContext's
         * mainHandler is not seen here.
         */
        public final Handler handler = AppContext.instance.mainHandler;
    }
}
