package app.core.net;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.info.AppInfo;
import app.net.signing.AppSignInterceptor;
import app.net.signing.TimeoutInterceptor;
import app.network.service.LoginRequiredInterceptor;
import app.template.api.ApiServiceFactory;
import app.util.store.AppContext;
import app.util.store.PreferenceStore;
import app.video.util.VideoUtilsKt;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the server interfaces. The app server's address is the "API_PATH" preference and the
 * template (mkn) server's is "MKN_API_PATH" (both written by the debug screen); without them the
 * production addresses are used. Requests are signed and their login state checked by the app's
 * interceptors.
 */
public final class ServiceFactory {

    /** Creates and caches one proxy per interface. */
    public static final class Factory {
        private final Map<Class<?>, Object> services = new ConcurrentHashMap<>();

        @SuppressWarnings("unchecked")
        public <T> T create(Class<T> service) {
            Object cached = services.get(service);
            if (cached == null) {
                cached = retrofit().create(service);
                services.put(service, cached);
            }
            return (T) cached;
        }

        public <T> T getService(Class<T> service) {
            return create(service);
        }
    }

    public static final Factory INSTANCE = new Factory();
    public static final Factory instance = INSTANCE;
    public static final Factory apiFactory = INSTANCE;
    public static final Factory ApiFactory = INSTANCE;

    private static Retrofit retrofit;

    private ServiceFactory() {
    }

    public static <T> T create(Class<T> service) {
        return INSTANCE.create(service);
    }

    public static <T> T getApi(Class<T> service) {
        return INSTANCE.create(service);
    }

    public static <T> T find(Class<T> service) {
        return INSTANCE.create(service);
    }

    /** The app server's base URL: the API_PATH preference, else the production address. */
    public static String apiBaseUrl(Context context) {
        return PreferenceStore.getInstance(context).getStringWithDefault("API_PATH", VideoUtilsKt.getVmkBaseUrl(false));
    }

    /** The template server's base URL: the MKN_API_PATH preference, else the production address. */
    public static String mknBaseUrl(Context context) {
        return PreferenceStore.getInstance(context).getStringWithDefault("MKN_API_PATH", VideoUtilsKt.getMknosBaseUrl(false));
    }

    /** Reads both addresses and prepares the two Retrofit instances (the template one too). */
    public static synchronized void init(Context context) {
        retrofit = build(apiBaseUrl(context));
        INSTANCE.services.clear();
        ApiServiceFactory.retrofit = build(mknBaseUrl(context));
        ApiServiceFactory.serviceCache.clear();
        ApiServiceFactory.initialized = true;
    }

    static synchronized Retrofit retrofit() {
        if (retrofit == null) {
            init(AppContext.sAppContext);
        }
        return retrofit;
    }

    static Retrofit build(String baseUrl) {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new TimeoutInterceptor())
                // The signed-in user's token (AppInfo.tempText, set at sign-in) goes with every request.
                .addInterceptor(chain -> chain.proceed(TextUtils.isEmpty(AppInfo.tempText) ? chain.request()
                        : chain.request().newBuilder().header("token", AppInfo.tempText).build()))
                .addInterceptor(new AppSignInterceptor())
                .addInterceptor(new LoginRequiredInterceptor())
                .build();
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }
}
