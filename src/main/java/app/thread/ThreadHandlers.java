package app.thread;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.HashMap;
import java.util.Map;

import app.util.store.AppContext;

/**
 * Handlers by thread number: 0 is the main (UI) thread, any other number a background thread of
 * its own, started on first use.
 */
public final class ThreadHandlers {
    public static final int THREAD_UI = 0;

    private static final Map<Integer, Handler> handlers = new HashMap<>();

    private ThreadHandlers() {
    }

    public static synchronized Handler getHandler(int thread) {
        if (thread == THREAD_UI) {
            return AppContext.instance.mainHandler;
        }
        Handler handler = handlers.get(thread);
        if (handler == null) {
            HandlerThread handlerThread = new HandlerThread("ThreadHandlers-" + thread);
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
            handlers.put(thread, handler);
        }
        return handler;
    }
}
