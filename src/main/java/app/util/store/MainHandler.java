package app.util.store;

/**
 * The handler on the main looper (see {@link AppContext}) under the names that its callers use.
 */
public final class MainHandler {
    private MainHandler() {
    }

    public static final class Holder {
        public static final AppContext INSTANCE = AppContext.instance;
        public static final AppContext instance = AppContext.instance;
    }

    public static final class MainHandlerHolder {
        public static final AppContext INSTANCE = AppContext.instance;
        public static final AppContext instance = AppContext.instance;
    }
}
