/*
 * Hands out Retrofit service proxies, building each one from the shared static Retrofit on first
 * request and caching it by interface class so later requests reuse the cached proxy.
 */
package app.template.api;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.UninitializedPropertyAccessException;

import retrofit2.Retrofit;

public final class ApiServiceFactory {
    public static final ApiServiceFactory INSTANCE = new ApiServiceFactory();

    public static final Map<Class<?>, Object> serviceCache = new ConcurrentHashMap<>();

    public static Retrofit retrofit;
    public static boolean initialized;

    /**
     * Throws UninitializedPropertyAccessException while retrofit is still null, so retrofit must
     * be assigned before any service is requested.
     */
    public final <T> T getService(Class<T> clazz) {
        T service;
        if (retrofit != null) {
            if ((service = (T) serviceCache.get(clazz)) == null) {
                Retrofit currentRetrofit = retrofit;

                service = currentRetrofit.create(clazz);
                serviceCache.put(clazz, service);
            }

            return service;
        } else {
            throw new UninitializedPropertyAccessException();
        }
    }
}
