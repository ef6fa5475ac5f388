/*
 * Gives static access to AppContext's shared instance, its main-looper handler and its
 * single-thread executor, so callers reach the same threads through this holder. background()
 * hands out AppContext's cached pool.
 */
package app.util.store;

import java.util.concurrent.ExecutorService;

/**
 * The main-looper handler and background pools (see {@link AppContext}) under the names that
 * holder callers use.
 */
public final class MainHandlerHolder {
    public static final AppContext INSTANCE = AppContext.instance;
    public static final AppContext instance = AppContext.instance;
    public static final AppContext threads = AppContext.instance;
    public static final AppContext holder = AppContext.instance;
    public static final AppContext mainAppHandler = AppContext.instance;
    /**
     * Reading these fields through AppContext.instance loads AppContext first; both handler fields
     * then hold its one main-looper handler.
     */
    public static final AppContext.MainThreadHandler handler = AppContext.instance.mainHandler;
    public static final AppContext.MainThreadHandler mainHandlerProxy = AppContext.instance.mainHandlerProxy;
    /**
     * Tasks given to this executor run one at a time in the order they were submitted, unlike
     * those given to background().
     */
    public static final ExecutorService singleThreadExecutor = AppContext.instance.singleThreadExecutor;

    private MainHandlerHolder() {
    }

    public static ExecutorService background() {
        return AppContext.background();
    }

    public static final class Holder {
        public static final AppContext INSTANCE = AppContext.instance;
    }
}
