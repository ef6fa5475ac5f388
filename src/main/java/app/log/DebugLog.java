package app.log;

import android.os.Looper;
import android.util.Log;

import app.util.store.Flags;

/**
 * The app's debug log, under the tag "Vanilla". It writes only while {@link #enabled}, which is
 * on in the development setting (Flags.ENABLED off) and can be switched at run time.
 */
public final class DebugLog {
    public static final String TAG = "Vanilla";

    public static boolean enabled = !Flags.ENABLED;

    private DebugLog() {
    }

    public static void log(String msg) {
        if (enabled) {
            Log.d(TAG, caller() + ": " + msg);
        }
    }

    public static void d(String msg) {
        log(msg);
    }

    public static void debug(String msg) {
        log(msg);
    }

    public static void print(String msg) {
        log(msg);
    }

    public static void info(String msg) {
        if (enabled) {
            Log.i(TAG, caller() + ": " + msg);
        }
    }

    public static void error(String msg) {
        if (enabled) {
            Log.e(TAG, caller() + ": " + msg);
        }
    }

    /** Logs the calling method. */
    public static void trace() {
        if (enabled) {
            Log.d(TAG, caller());
        }
    }

    /** Logs the calling method with a note. */
    public static void trace(String msg) {
        log(msg);
    }

    /** Logs an error with the stack when called off the main thread. */
    public static void checkThread() {
        if (enabled && Looper.myLooper() != Looper.getMainLooper()) {
            Log.e(TAG, caller() + ": not on the main thread", new IllegalStateException(Thread.currentThread().getName()));
        }
    }

    /** Nothing is held back: every line is written when it is logged. */
    public static void flush() {
    }

    /** "className.method: message", then the extras that are not null, e.g. "A.run: failed [3]". */
    public static String buildMessage(String className, String method, String message, Object extra1, Object extra2) {
        return format(className + "." + method, message, extra1, extra2, null);
    }

    /** "tag: message", then the extras that are not null in brackets. */
    public static String format(String tag, String message, Object extra1, Object extra2, Object extra3) {
        StringBuilder sb = new StringBuilder(tag).append(": ").append(message);
        for (Object extra : new Object[]{extra1, extra2, extra3}) {
            if (extra != null) {
                sb.append(" [").append(extra).append(']');
            }
        }
        return sb.toString();
    }

    /** "SimpleClass.method" of the code that called into this log. */
    private static String caller() {
        for (StackTraceElement e : new Throwable().getStackTrace()) {
            if (!e.getClassName().equals(DebugLog.class.getName())) {
                String cls = e.getClassName();
                return cls.substring(cls.lastIndexOf('.') + 1) + "." + e.getMethodName();
            }
        }
        return TAG;
    }
}
