package app.thread;

import app.util.store.AppContext;

/**
 * The app's main-thread handler and background executor under the name some callers use; the
 * threads themselves are AppContext's.
 */
public final class AppThreads {
    public static final AppContext instance = AppContext.instance;

    private AppThreads() {
    }
}
