package app.util.store;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The application's context and its shared threads: one handler on the main looper (also usable
 * as an executor) and the background pools. Every instance hands out the same handler and pools,
 * so each holder below reaches the same threads under the name its callers use.
 */
public class AppContext {

    /** Posts to the main looper; as an Executor it runs each task there. */
    public static final class MainThreadHandler extends Handler implements Executor {
        public MainThreadHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void execute(@NonNull Runnable command) {
            post(command);
        }
    }

    private static final MainThreadHandler MAIN = new MainThreadHandler();
    /** Disk, network and other short background work. */
    private static final ExecutorService POOL = Executors.newCachedThreadPool();
    /** Work that must run one task at a time, in order. */
    private static final ExecutorService SERIAL = Executors.newSingleThreadExecutor();

    /** The application context, null until the application exists. */
    public static Context appContext = currentApplication();
    public static Context sAppContext = appContext;

    public static final AppContext instance = new AppContext();
    public static final AppContext INSTANCE = instance;
    public static final AppContext executors = instance;

    public Context context = appContext;
    /** The app's identity (set by the app at start, e.g. a DefaultApps). */
    public Object apps;

    public final MainThreadHandler mainHandler = MAIN;
    public final MainThreadHandler handler = MAIN;
    public final MainThreadHandler mainThreadHandler = MAIN;
    public final MainThreadHandler mainThread = MAIN;
    public final Executor mainExecutor = MAIN;
    public final Executor ui = MAIN;
    public final MainThreadHandler mainHandlerProxy = MAIN;

    public final ExecutorService executor = POOL;
    public final ExecutorService ioExecutor = POOL;
    public final ExecutorService io = POOL;
    public final ExecutorService diskIO = POOL;
    public final ExecutorService diskExecutor = POOL;
    public final ExecutorService cachedPool = POOL;
    public final ExecutorService background = POOL;
    public final ExecutorService backgroundExecutor = POOL;
    public final ExecutorService workExecutor = POOL;
    public final ExecutorService uploadExecutor = POOL;
    public final ExecutorService sortExecutor = SERIAL;
    public final ExecutorService singleThreadExecutor = SERIAL;

    /** This same set of threads, for callers that reach it as a pool or as executors. */
    public final AppContext pool = this;

    public AppContext() {
    }

    /** Sets the application context that every helper hands out. */
    public static void init(@NonNull Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        appContext = app;
        sAppContext = app;
        instance.context = app;
    }

    /** The running application, or null before it exists (read once when this class loads). */
    static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }

    public static ExecutorService background() {
        return POOL;
    }

    public ExecutorService executor() {
        return POOL;
    }

    public static int dp2px(float dp) {
        return (int) (dp * sAppContext.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void showToast(Context context, CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /** The template draft could not be saved: tells the user (the listener itself is unused). */
    public static void showDraftSaveError(Object listener) {
        showToast(sAppContext, sAppContext.getString(com.eltator.vanilla.R.string.template_draft_save_error));
    }

    /** The same threads under the holder names of the main handler. */
    public static final class MainHandlerHolder extends AppContext {
        public static final MainHandlerHolder INSTANCE = new MainHandlerHolder();
        public static final AppContext instance = AppContext.instance;
        public static final AppContext executors = AppContext.instance;
        public static final AppContext mainAppHandler = AppContext.instance;
        public static final MainThreadHandler handler = MAIN;
        public static final MainThreadHandler mainHandlerProxy = MAIN;
        public static final ExecutorService singleThreadExecutor = SERIAL;

        public static ExecutorService background() {
            return POOL;
        }
    }

    public static final class Holder {
        public static final AppContext INSTANCE = AppContext.instance;
        public static final AppContext instance = AppContext.instance;
    }

    public static final class MainLooper {
        public static final MainThreadHandler handler = MAIN;
    }

    public static final class Companion {
        public static final MainThreadHandler mainHandler = MAIN;
    }
}
