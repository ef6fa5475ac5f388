package com.eltator.vanilla;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltator.vanilla.activity.MainActivity;
import com.eltator.vanilla.activity.SplashActivity;
import com.eltator.vanilla.codec.CodecConfig;
import com.eltator.vanilla.server.Main;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import app.core.AppUtils;
import app.core.net.ServiceFactory;
import app.draft.DraftManager;
import app.file.external.ExternalFilesDirectory;
import app.file.external.FileLocker;
import app.info.AppInfo;
import app.main.PrivacyPopup;
import app.model.store.ModelManager;
import app.tordevia.AppInitializer;
import app.util.store.PreferenceStore;

/**
 * What the job tests share: the server stand-in (once per test JVM, on a free port, with the test-only
 * calls), the app pointed at it, and the user's way from the launcher to the home screen.
 */
public final class AppStart {
    private static Main server;
    private static Application application;
    /** Activities the helper started; they end with their test (ended()). */
    private static final List<ActivityController<?>> started = new ArrayList<>();
    private static final List<String> requests = new CopyOnWriteArrayList<>();

    private AppStart() {
    }

    /**
     * The server stand-in; this test's application reaches it through API_PATH / MKN_API_PATH / TRACK_PATH. Robolectric
     * keeps the app's statics from test to test, so the preference store, the consent flag and the
     * once-per-process start are set back to a fresh process of this test's application first.
     */
    public static synchronized Main server() {
        if (server == null) {
            try {
                Path state = Files.createTempDirectory("vanilla-server");
                server = Main.start(0, data(), state, true, new PrintStream(new ByteArrayOutputStream() {
                    @Override
                    public synchronized void flush() {
                        for (String line : toString().split("\n")) if (!line.isEmpty()) requests.add(line.trim());
                        reset();
                    }
                }, true));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        Application app = RuntimeEnvironment.getApplication();
        if (app != application) {
            application = app;
            ended();
            requests.clear();
            try {
                // A fresh process has a fresh default event bus: the earlier tests' screens stay subscribed
                // to the process-wide one, and the JVM (unlike ART) refuses to call their anonymous
                // subscriber classes.
                Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
                bus.setAccessible(true);
                bus.set(null, null);
                // EventBus calls subscriber methods through reflection, which the host JVM (unlike ART)
                // refuses for the app's anonymous subscriber class (DraftUseBus's): hand it those methods
                // made accessible.
                Class<?> subscriber = Class.forName("app.draft.use.events.DraftUseBus$1");
                List<org.greenrobot.eventbus.SubscriberMethod> methods = new java.util.ArrayList<>();
                for (java.lang.reflect.Method method : subscriber.getDeclaredMethods()) {
                    org.greenrobot.eventbus.Subscribe subscribe = method.getAnnotation(org.greenrobot.eventbus.Subscribe.class);
                    if (subscribe == null) continue;
                    method.setAccessible(true);
                    methods.add(new org.greenrobot.eventbus.SubscriberMethod(method, method.getParameterTypes()[0],
                            subscribe.threadMode(), subscribe.priority(), subscribe.sticky()));
                }
                Field cache = Class.forName("org.greenrobot.eventbus.SubscriberMethodFinder").getDeclaredField("METHOD_CACHE");
                cache.setAccessible(true);
                ((Map<Class<?>, List<org.greenrobot.eventbus.SubscriberMethod>>) cache.get(null)).put(subscriber, methods);
                // ButterKnife blocks clicks until a posted task runs again; an earlier test's looper ended
                // before it ran, which a fresh process would not carry over.
                Field clicks = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
                clicks.setAccessible(true);
                clicks.set(null, true);
                // A fresh process has no downloads' callbacks on their way to the screens: the downloader's station
                // hands on none while it still holds a batch that an earlier test left (a callback that threw, or a
                // batch whose message went with that test's looper).
                for (String queue : new String[] {"disposingList", "waitingQueue"}) {
                    Field batch = com.liulishuo.filedownloader.FileDownloadMessageStation.class.getDeclaredField(queue);
                    batch.setAccessible(true);
                    ((java.util.Collection<?>) batch.get(com.liulishuo.filedownloader.FileDownloadMessageStation.getImpl())).clear();
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            // Let the downloader bind again, not keep the earlier test's service.
            bindFileDownloader(app);
            if (com.liulishuo.filedownloader.FileDownloader.getImpl().isServiceConnected()) {
                com.liulishuo.filedownloader.FileDownloader.getImpl().unBindService();
            }
            // A fresh process has no model loaders, draft managers or database yet, and roots its file
            // locks in this application's files folder;
            // nor app-wide view models: the earlier test's policy result would ask a new home for its novice guide again.
            AppUtils.applicationStoreOwner.getViewModelStore().clear();
            ModelManager.ModelManagerHolder.instance.tasks.clear();
            com.eltator.vanilla.backup.VersaDatabase.instance = null;
            DraftManager.DraftManagerHolder.instance = null;
            DraftManager.DraftManagerHolder.ralmeVelInstance = null;
            try {
                ExternalFilesDirectory fresh = new ExternalFilesDirectory();
                for (Field field : FileLocker.class.getDeclaredFields()) {
                    if (java.lang.reflect.Modifier.isStatic(field.getModifiers())) continue;
                    field.setAccessible(true);
                    field.set(ExternalFilesDirectory.INSTANCE, field.get(fresh));
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            // A device's storage has room (Robolectric's reports none), which the downloader checks before a download of known size.
            org.robolectric.shadows.ShadowStatFs.registerStats("/", 1_000_000, 1_000_000, 1_000_000);
            // A home screen that ended mid-download leaves the ending marked as being prepared.
            download.EndingManager.isPreparing = false;
            PreferenceStore.preferences = null;
            PrivacyPopup.policyAccepted = false;
            // Nobody is signed in yet, and the device's codec sizes are read again once the policy is agreed.
            AppInfo.tempText = null;
            CodecConfig.getInstance().getVideoSizeList().clear();
            CodecConfig.getInstance().getVideoEncodeSizeList().clear();
            AppInitializer.initialized = false;
            String url = "http://127.0.0.1:" + server.port() + "/";
            PreferenceStore.getInstance(app).putString("API_PATH", url);
            PreferenceStore.getInstance(app).putString("MKN_API_PATH", url);
            PreferenceStore.getInstance(app).putString("TRACK_PATH", url + "track");
            ServiceFactory.init(app);
            try {
                // Interfaces created at the application's start still name the former address.
                Field services = ServiceFactory.Factory.class.getDeclaredField("services");
                services.setAccessible(true);
                ((Map<?, ?>) services.get(ServiceFactory.INSTANCE)).clear();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    /**
     * A device binds the file downloader's service (the library's manifest entry) for the app's downloads;
     * Robolectric binds none: hand it this application's service.
     */
    public static void bindFileDownloader(Application app) {
        Intent bind = new Intent(app, com.liulishuo.filedownloader.services.FileDownloadService.SeparateProcessService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(),
                Robolectric.buildService(com.liulishuo.filedownloader.services.FileDownloadService.SeparateProcessService.class, bind).create().get().onBind(bind));
        // The service's process and the app's are one JVM here, with one message flow of the library: the service
        // takes it as it starts, so give the app's side its gate back (its downloads report to the app's listeners).
        com.liulishuo.filedownloader.message.MessageSnapshotFlow.getImpl().setReceiver(new com.liulishuo.filedownloader.MessageSnapshotGate());
    }

    /**
     * Ends the activities this test started, as the end of its process would (TestVersaApplication calls
     * it after each test): their screens no longer take the next test's app-wide events.
     */
    public static void ended() {
        // Answers the test still waits for land while its screens are there to take them.
        long end = System.currentTimeMillis() + (started.isEmpty() ? 0 : 500);
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        for (ActivityController<?> controller : started) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException e) {
                // an activity already ended; what else ends it shows here
                e.printStackTrace();
            }
        }
        if (!started.isEmpty()) {
            // The editor saves its draft as it pauses, on each draft store's own thread: that save ends with its test.
            for (DraftManager drafts : new DraftManager[] {DraftManager.DraftManagerHolder.INSTANCE, DraftManager.DraftManagerHolder.instance}) {
                if (drafts == null) continue;
                java.util.concurrent.CountDownLatch saved = new java.util.concurrent.CountDownLatch(1);
                drafts.handler.post(saved::countDown);
                try {
                    saved.await(5, java.util.concurrent.TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        started.clear();
    }

    /** http://127.0.0.1:port/ of the server stand-in. */
    public static String url() {
        return "http://127.0.0.1:" + server().port() + "/";
    }

    /** The requests the server stand-in got in this test, "METHOD /path?query" each, oldest first. */
    public static List<String> requests() {
        return requests;
    }

    /** Waits (running the main looper) until some request's line contains the text; false as until gives up. */
    public static boolean requested(String text) {
        return until(() -> requests.stream().anyMatch(line -> line.contains(text)));
    }

    /**
     * Runs the main looper and lets background threads work until the condition holds: steps of 20 ms of the app's
     * (the main looper's) time, each followed by 20 ms of real time for the background threads. False once both 10 s
     * of the app's time and 10 s of wall clock have passed, so a slow or busy machine makes the wait longer, not shorter.
     */
    public static boolean until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        long appEnd = SystemClock.uptimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end && SystemClock.uptimeMillis() > appEnd) return false;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /**
     * A finger's press and release at the view's centre, sent into its window as a touch goes there, then the
     * 300 ms after. Fails where a user could not tap it: the view is not shown, has no width or height, shows
     * neither a word nor a picture (its own or a child's), has its centre outside the window or its scrolled
     * parents, or lies there under another view that takes the touch.
     */
    public static void tap(View view) {
        String name = name(view);
        if (!view.isShown()) throw new AssertionError(name + " is not shown");
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            throw new AssertionError(name + " is " + view.getWidth() + "x" + view.getHeight());
        }
        if (!showsWordOrPicture(view)) throw new AssertionError(name + " shows neither a word nor a picture");
        int[] at = new int[2];
        view.getLocationInWindow(at);
        int x = at[0] + view.getWidth() / 2;
        int y = at[1] + view.getHeight() / 2;
        view.getLocationOnScreen(at);
        android.util.DisplayMetrics screen = view.getResources().getDisplayMetrics();
        int screenX = at[0] + view.getWidth() / 2;
        int screenY = at[1] + view.getHeight() / 2;
        Rect visible = new Rect();
        if (!view.getGlobalVisibleRect(visible) || !visible.contains(x, y) || screenX < 0 || screenY < 0
                || screenX >= screen.widthPixels || screenY >= screen.heightPixels) {
            throw new AssertionError(name + "'s centre (" + screenX + ", " + screenY + ") is outside the window "
                    + screen.widthPixels + "x" + screen.heightPixels + " or its parents (visible " + visible + ")");
        }
        View root = view.getRootView();
        View taker = taker(root, x, y);
        if (taker == null || !(within(taker, view) || within(view, taker))) {
            throw new AssertionError(name + " lies under " + (taker == null ? "nothing that takes a touch" : name(taker)));
        }
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        root.dispatchTouchEvent(down);
        root.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** The view that a touch at (x, y), in the view's own frame, reaches first: topmost and deepest. */
    private static View taker(View view, float x, float y) {
        if (view.getVisibility() != View.VISIBLE || x < 0 || y < 0 || x >= view.getWidth() || y >= view.getHeight()) return null;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            List<View> children = new ArrayList<>();
            for (int i = 0; i < group.getChildCount(); i++) children.add(group.getChildAt(i));
            children.sort(java.util.Comparator.comparing(View::getZ));
            for (int i = children.size() - 1; i >= 0; i--) {
                View child = children.get(i);
                float[] point = {x + group.getScrollX() - child.getLeft(), y + group.getScrollY() - child.getTop()};
                if (!child.getMatrix().isIdentity()) {
                    android.graphics.Matrix inverse = new android.graphics.Matrix();
                    child.getMatrix().invert(inverse);
                    inverse.mapPoints(point);
                }
                View taker = taker(child, point[0], point[1]);
                if (taker != null) return taker;
            }
        }
        return takesTouch(view) ? view : null;
    }

    /** Clickable, scrollable, or with a touch listener or a touch handling of the app's own class. */
    private static boolean takesTouch(View view) {
        if (view.isClickable() || view.isLongClickable()) return true;
        if (view.canScrollVertically(1) || view.canScrollVertically(-1) || view.canScrollHorizontally(1) || view.canScrollHorizontally(-1)) return true;
        Object listeners = org.robolectric.util.ReflectionHelpers.getField(view, "mListenerInfo");
        if (listeners != null && org.robolectric.util.ReflectionHelpers.getField(listeners, "mOnTouchListener") != null) return true;
        return ownHandling(view, "onTouchEvent", MotionEvent.class);
    }

    /** Whether a class of the app's own (not Android's or a library's) in the view's line declares the method. */
    private static boolean ownHandling(View view, String method, Class<?> parameter) {
        for (Class<?> type = view.getClass(); !type.getName().matches("(android|androidx|com\\.google|com\\.facebook)\\..*"); type = type.getSuperclass()) {
            try {
                type.getDeclaredMethod(method, parameter);
                return true;
            } catch (NoSuchMethodException e) {
                // not this class's own
            }
        }
        return false;
    }

    private static boolean within(View view, View ancestor) {
        for (Object at = view; at instanceof View; at = ((View) at).getParent()) {
            if (at == ancestor) return true;
        }
        return false;
    }

    /** A word with room to show, or a picture (its picture or background), on the view or on a child that is shown with a size. */
    private static boolean showsWordOrPicture(View view) {
        if (!view.isShown() || view.getWidth() <= 0 || view.getHeight() <= 0 || view.getAlpha() == 0f) return false;
        if (view instanceof TextView && showsWord((TextView) view)) return true;
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) return true;
        // a view of the app's that draws its own picture
        if (ownHandling(view, "onDraw", android.graphics.Canvas.class)) return true;
        // a background that is a picture (with a size of its own), not a fill
        android.graphics.drawable.Drawable background = view.getBackground() == null ? null : view.getBackground().getCurrent();
        if (background != null && background.getIntrinsicWidth() > 0 && background.getIntrinsicHeight() > 0) return true;
        // a plain view whose fill is all it shows (a colour swatch)
        if (background != null && !(view instanceof TextView || view instanceof ImageView || view instanceof ViewGroup)
                && background.getOpacity() != android.graphics.PixelFormat.TRANSPARENT) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsWordOrPicture(((ViewGroup) view).getChildAt(i))) return true;
            }
        }
        return false;
    }

    /**
     * Text whose longest word (one character of Chinese), as its own paint measures it, fits its width, and whose
     * text size fits its height (the tests' legacy graphics give every line 35 px whatever the size).
     */
    private static boolean showsWord(TextView view) {
        CharSequence text = view.getText();
        if (text == null || text.toString().trim().isEmpty()) return false;
        float needed = 0;
        for (String word : text.toString().trim().split("\\s+")) {
            if (word.codePoints().anyMatch(c -> Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN)) {
                for (int i = 0; i < word.length(); i++) needed = Math.max(needed, view.getPaint().measureText(word, i, i + 1));
            } else {
                needed = Math.max(needed, view.getPaint().measureText(word));
            }
        }
        int width = view.getWidth() - view.getCompoundPaddingLeft() - view.getCompoundPaddingRight();
        int height = view.getHeight() - view.getCompoundPaddingTop() - view.getCompoundPaddingBottom();
        return width + 1 >= needed && height + 1 >= view.getTextSize();
    }

    private static String name(View view) {
        try {
            return view.getClass().getSimpleName() + (view.getId() == View.NO_ID ? "" : "#" + view.getResources().getResourceEntryName(view.getId()));
        } catch (android.content.res.Resources.NotFoundException e) {
            return view.getClass().getSimpleName() + "#" + view.getId();
        }
    }

    /**
     * The pager's slide to its page run until it rests, as the frames a device draws move it (Robolectric draws
     * none): false as until gives up.
     */
    public static boolean slid(androidx.viewpager.widget.ViewPager pages) {
        int[] last = {Integer.MIN_VALUE};
        return until(() -> {
            pages.computeScroll();
            boolean rests = pages.getScrollX() == last[0];
            last[0] = pages.getScrollX();
            return rests;
        });
    }

    /** The launcher's activity as the user opens it, on the first run of the app. */
    public static SplashActivity splash() {
        server();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SplashActivity.class);
        return start(SplashActivity.class, launch);
    }

    /**
     * The splash's video played as on a device, to the 43rd second where the app shows its start button: Robolectric
     * creates no surface for the video's TextureView, which the device's compositor would give it, nor reads the video
     * file, whose length (44 s) its media player is given.
     */
    public static void splashPlayed(SplashActivity splash) {
        String path = org.robolectric.util.ReflectionHelpers.getField(splash.mVideoView, "mPath");
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(path),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(44_000, 0));
        for (int i = 0; i < splash.mVideoView.getChildCount(); i++) {
            if (splash.mVideoView.getChildAt(i) instanceof android.view.TextureView) {
                android.view.TextureView video = (android.view.TextureView) splash.mVideoView.getChildAt(i);
                video.getSurfaceTextureListener().onSurfaceTextureAvailable(new android.graphics.SurfaceTexture(0),
                        video.getWidth(), video.getHeight());
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(43_500));
    }

    /**
     * Launcher -> splash -> start button -> the home screen, as a user arriving for the first time; with
     * agreePolicy the privacy consent is agreed there (its agree button), else it stays open.
     */
    public static MainActivity home(boolean agreePolicy) {
        SplashActivity splash = splash();
        splashPlayed(splash);
        tap(splash.mSplashStartBtn);
        MainActivity home = next(splash, MainActivity.class);
        consent(home);
        if (agreePolicy) {
            PrivacyPopup popup = home.mainController.privacyDisplayer;
            if (popup == null || popup.popupWindow == null) throw new AssertionError("the privacy consent did not show");
            tap(popup.mContetView.findViewById(R.id.btn_agree));
            until(() -> !PreferenceStore.getInstance(home).getBooleanWithDefault("POLICY_SHOW", true));
            // The agreed home asks for its market activities once more: let that answer land in this
            // test, not in the next test's looper.
            long end = System.currentTimeMillis() + 3000;
            while (requests.stream().filter(line -> line.contains("viewMarketActivity")).count() < 2
                    && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        return home;
    }

    /** The app opened again from the launcher (no longer the first run): splash -> the home screen. */
    public static MainActivity reopen() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SplashActivity.class);
        SplashActivity splash = start(SplashActivity.class, launch);
        MainActivity home = next(splash, MainActivity.class);
        consent(home);
        return home;
    }

    private static void consent(MainActivity home) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The home comes to its privacy consent by itself, once its entrance transition has ended and its drafts are in.
        until(() -> home.mainController.privacyDisplayer != null);
    }

    /** The activity that `from` started last, built from that intent and resumed. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) throw new AssertionError(from.getClass().getSimpleName() + " started nothing");
        if (intent.getComponent() == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError(from.getClass().getSimpleName() + " started " + intent + ", not " + type.getSimpleName());
        }
        T activity = start(type, intent);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The system's end of a screen that finished itself: paused, stopped, destroyed. */
    public static void end(Activity activity) {
        for (ActivityController<?> controller : started) {
            if (controller.get() == activity) {
                started.remove(controller);
                controller.pause().stop().destroy();
                return;
            }
        }
        throw new AssertionError(activity + " was not started here");
    }

    /** Back to this activity, as the user's backs (or an intent's FLAG_ACTIVITY_CLEAR_TOP) go: the ones started after it end. */
    public static void clearTop(Activity activity) {
        for (int i = started.size() - 1; i >= 0 && started.get(i).get() != activity; i--) {
            started.remove(i).pause().stop().destroy();
        }
    }

    /** The activity built from the intent and resumed, as the system starts it. */
    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        server();
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        started.add(controller);
        return controller.setup().get();
    }

    private static Path data() {
        for (Path dir = Paths.get("").toAbsolutePath(); dir != null; dir = dir.getParent()) {
            Path data = dir.resolve("stubs/server/data");
            if (Files.isDirectory(data)) return data;
        }
        throw new IllegalStateException("stubs/server/data not found above " + Paths.get("").toAbsolutePath());
    }
}
