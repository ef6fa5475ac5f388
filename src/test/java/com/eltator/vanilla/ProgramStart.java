/*
 * Starts the app under Robolectric the way a user's first launch would, and records each screen it
 * reaches. It resolves the manifest's launcher activity and fails with a list of any classes that
 * can't be loaded. It can repoint the stored server addresses from a system property, then builds
 * the launcher and, if that is the splash, taps through to the home screen and its privacy
 * consent. Between steps, settle lets main-thread work and background threads progress, and show
 * prints each screen's visible view tree through print and idName and writes a PNG of it.
 */
package com.eltator.vanilla;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import app.core.net.ServiceFactory;
import app.util.store.PreferenceStore;
import app.main.PrivacyPopup;
import com.eltator.vanilla.activity.MainActivity;
import com.eltator.vanilla.activity.SplashActivity;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start (README: tools/start.sh), not a test of the suite: the application and the
 * manifest's launcher activity under Robolectric. It prints what each screen of the first run shows
 * (the launcher, the privacy consent, the home screen once it is agreed) and saves a PNG of each to -Dstart.out. -Dserver.url points the app's API_PATH / MKN_API_PATH / TRACK_PATH settings at the server
 * stand-in. Until the launcher is in the build it names what keeps it out and fails.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProgramStart {

    @Test
    public void start() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // The launcher is found by resolving MAIN/LAUNCHER inside this package only; the first
        // match in the package manager's answer is the one started, and any further launcher
        // entries are ignored.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(main, 0);
        // With no match there is nothing to start, and found.get(0) below would throw.
        if (found.isEmpty()) fail("the manifest names no launcher activity");
        String launcher = found.get(0).activityInfo.name;
        StringBuilder missing = new StringBuilder();
        // Both the application class and the launcher are checked before failing, so one run
        // reports every class that can't be loaded, each with the source path its dotted name maps
        // to, e.g. a.b.C gives src/main/java/a/b/C.
        for (String name : new String[] {"com.eltator.vanilla.VersaApplication", launcher}) {
            try {
                Class.forName(name);
            } catch (ClassNotFoundException e) {
                missing.append("\n  ").append(name).append(" (src/main/java/").append(name.replace('.', '/'))
                        .append(".java or .kt): not in the build yet (include-list.txt; tools/report.py tells why)");
            }
        }
        if (missing.length() > 0) fail("the program can't start yet:" + missing);
        // Without -Dserver.url the stored addresses are left as the app set them.
        String server = System.getProperty("server.url");
        if (server != null) {
            PreferenceStore.getInstance(context).putString("API_PATH", server);
            PreferenceStore.getInstance(context).putString("MKN_API_PATH", server);
            // The tracking address is the server address with "track" appended directly, so a
            // value ending in a slash gives .../track.
            PreferenceStore.getInstance(context).putString("TRACK_PATH", server + "track");
            // ServiceFactory.init runs after all three writes, so whatever it reads from the store
            // sees the new addresses.
            ServiceFactory.init(context);
        }
        AppStart.bindFileDownloader(RuntimeEnvironment.getApplication());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(launcher);
        // setup() takes the activity through create, start and resume, so its views are attached
        // and laid out before the first screenshot.
        Activity activity = Robolectric.buildActivity(type, new Intent(context, type)).setup().get();
        settle(1000);
        // The output folder defaults to target/start, relative to the working directory; mkdirs
        // does nothing when it already exists.
        File out = new File(System.getProperty("start.out", "target/start"));
        out.mkdirs();
        show(activity.getWindow().getDecorView(), activity.getClass().getName(), new File(out, "launcher.png"));
        // Only the splash has a known way forward, so any other launcher ends the run after its
        // one screenshot.
        if (!(activity instanceof SplashActivity)) return;
        // The first run as a user goes on: the splash's start button, then the home screen.
        AppStart.splashPlayed((SplashActivity) activity);
        AppStart.tap(((SplashActivity) activity).mSplashStartBtn);
        // Robolectric records the intent the start button fires instead of launching it, so the
        // home screen is built from that intent by hand.
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next == null) fail("the splash started nothing");
        MainActivity home = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        settle(2000);
        PrivacyPopup consent = home.mainController.privacyDisplayer;
        if (consent == null || consent.popupWindow == null) fail("the home screen showed no privacy consent");
        show(consent.mContetView, "the privacy consent", new File(out, "consent.png"));
        // Agree is found by id inside the popup's own content view, and the longest settle follows
        // so the home screen can load before the last screenshot.
        AppStart.tap(consent.mContetView.findViewById(R.id.btn_agree));
        settle(3000);
        show(home.getWindow().getDecorView(), MainActivity.class.getName(), new File(out, "screen.png"));
    }

    /** Runs the main looper for the time given, letting the app's background threads answer. */
    private static void settle(long millis) throws InterruptedException {
        // Works in 20 ms steps, each advancing the main looper's clock by 20 ms and then sleeping
        // 20 ms of real time, so 1000 gives 50 steps; a value not divisible by 20 rounds up, e.g.
        // 1010 gives 51 steps.
        for (long waited = 0; waited < millis; waited += 20) {
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    /**
     * Prints the tree, then draws the root into a bitmap of its current size and writes it as PNG;
     * a view with width or height 0 still yields a 1x1 image, because createBitmap rejects zero
     * sizes.
     */
    private static void show(View root, String what, File png) throws Exception {
        System.out.println("Screen of " + what + ":");
        print(root, "  ");
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream stream = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Saved " + png.getAbsolutePath());
    }

    /**
     * Depth-first walk: each visible view prints its class, "#" plus its id name when it has an
     * id, and quoted text for a TextView, with children indented two more spaces; an invisible or
     * gone view is skipped with all its children.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        String id = view.getId() == View.NO_ID ? "" : " #" + idName(view);
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent + "  ");
        }
    }

    /**
     * Ids without a resource entry, such as ones generated at runtime, make getResourceEntryName
     * throw Resources.NotFoundException, a RuntimeException, so the raw number is printed instead.
     */
    private static String idName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return Integer.toString(view.getId());
        }
    }
}
