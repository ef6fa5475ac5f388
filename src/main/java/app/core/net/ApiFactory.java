package app.core.net;

/**
 * The server interfaces of {@link ServiceFactory}, under the name some callers use.
 */
public final class ApiFactory {
    public static final ServiceFactory.Factory INSTANCE = ServiceFactory.INSTANCE;

    private ApiFactory() {
    }

    public static <T> T create(Class<T> service) {
        return ServiceFactory.INSTANCE.create(service);
    }

    public static <T> T getService(Class<T> service) {
        return ServiceFactory.INSTANCE.create(service);
    }
}
