package app.core.common.util.thread;

import app.util.store.AppContext;

/**
 * The handler on the main looper (see {@link AppContext}) under the names that its callers use.
 */
public final class MainThread {
    private MainThread() {
    }

    /** The shared context; its handler is the main looper's (AdjustLayer posts through it). */
    public static final AppContext instance = AppContext.instance;

    public static final class MainHandlerHolder {
        public static final AppContext INSTANCE = AppContext.instance;
    }

    public static final class Holder {
        public static final AppContext instance = AppContext.instance;
        public static final AppContext.MainThreadHandler handler = AppContext.instance.mainHandler;
    }

    public static final class Accessor {
        public static final AppContext instance = AppContext.instance;
    }
}
