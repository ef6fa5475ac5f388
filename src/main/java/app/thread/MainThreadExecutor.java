package app.thread;

import app.util.store.AppContext;

/**
 * The app's main-thread handler under the name some callers use; it is AppContext's.
 */
public final class MainThreadExecutor {
    public static final AppContext instance = AppContext.instance;

    private MainThreadExecutor() {
    }

    public static final class Holder {
        public static final AppContext instance = AppContext.instance;
    }
}
