package app.util.store;

/**
 * The app's shared threads (see {@link AppContext}) under the names that task callers use.
 */
public final class TaskExecutors {
    private TaskExecutors() {
    }

    public static final class Holder {
        public static final AppContext INSTANCE = AppContext.instance;
        public static final AppContext instance = AppContext.instance;
        public static final AppContext executors = AppContext.instance;
    }

    public static final class Pool {
        public static final AppContext INSTANCE = AppContext.instance;
    }

    public static final class MainHandlerHolder {
        public static final AppContext instance = AppContext.instance;
    }
}
