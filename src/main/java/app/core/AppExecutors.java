/*
 * Gives other code one shared AppContext object under several static names, on this class and on
 * its nested holder classes. Every field points to AppContext.instance, and background() hands the
 * call on to AppContext.
 */
package app.core;

import java.util.concurrent.ExecutorService;

import app.util.store.AppContext;

/**
 * The app's shared threads (see {@link AppContext}) under the names that executor callers use.
 */
public final class AppExecutors {
    public static final AppContext INSTANCE = AppContext.instance;
    public static final AppContext instance = AppContext.instance;

    private AppExecutors() {
    }

    /**
     * Reads AppContext.instance on each call, while the static fields copy it once, when their
     * class is first initialized.
     */
    public static AppContext getInstance() {
        return AppContext.instance;
    }

    public static ExecutorService background() {
        return AppContext.background();
    }

    public static final class Holder {
        public static final AppContext INSTANCE = AppContext.instance;
        public static final AppContext instance = AppContext.instance;
    }

    public static final class HandlerScheduler {
        public static final AppContext mainThread = AppContext.instance;
    }

    public static final class Default {
        public static final AppContext executors = AppContext.instance;
    }

    public static final class Pool {
        public static final AppContext executors = AppContext.instance;
    }
}
