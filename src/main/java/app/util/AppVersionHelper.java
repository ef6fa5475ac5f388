package app.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.Random;

import app.cache.lock.LockManager;
import app.cache.meta.MetaInfo;
import app.util.store.AppContext;
import com.bilibili.lib.blkv.internal.NativeBridge;
import com.bilibili.lib.blkv.internal.kv.ProtocolVersion;
import okio.Utf8;
import storage.blkv.ByteCursor;

/**
 * Small helpers about the app, its process and device, and the byte layout of the key-value
 * files (little-endian numbers, varint sizes, the file header).
 */
public class AppVersionHelper {

    /** Header tag at offset 0 of a key-value file. */
    public static final int MAGIC = 1112298320;

    /** The application context. */
    public static Context context = AppContext.appContext;

    /** Logs the errors of the app's startup helpers. */
    public static final ErrorLog logger = new ErrorLog();

    public static final class ErrorLog {
        public void error(Throwable e) {
            Log.e("Foundation", String.valueOf(e.getMessage()), e);
        }
    }

    protected AppVersionHelper() {
    }

    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    // ---- app and process ----

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** "versionName (versionCode)" of the app, for the start-up log. */
    @SuppressWarnings("deprecation")
    public static String versionInfo(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName + " (" + info.versionCode + ")";
        } catch (PackageManager.NameNotFoundException e) {
            return "unknown";
        }
    }

    /** The name of this process, or null when it cannot be found. */
    public static String processName(Context context) {
        if (Build.VERSION.SDK_INT >= 28) {
            return Application.getProcessName();
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    public static String getProcessName(Context context) {
        return processName(context);
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The full name of a class given relative to a package, e.g. ("a.b", "C") gives "a.b.C". */
    public static String buildClassName(String packageName, String className) {
        return packageName + "." + className;
    }

    public static String resolveClassName(String packageName, String className) {
        return buildClassName(packageName, className);
    }

    /** Writes the values into the named preferences at once. */
    public static void writePrefs(Context context, String prefName, Map<String, String> values) {
        SharedPreferences.Editor editor = context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.commit();
    }

    /** The text of the named file in the folder; "" when it cannot be read. */
    public static String readFile(String dir, String name) {
        try {
            return new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    /** Sends a statistics event through the web view's callback hook, keyed by its event id. */
    public static void trackEvent(Object callback, String eventId, Map<String, String> values) {
        app.track.impl.TrackerHub.INSTANCE.trackValues(eventId, values);
    }

    // ---- device ----

    /** The "Hardware" entry of /proc/cpuinfo (the chip), or "" when there is none. */
    public static String getCpuName() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("Hardware")) {
                    int colon = line.indexOf(':');
                    return colon >= 0 ? line.substring(colon + 1).trim() : "";
                }
            }
        } catch (IOException ignored) {
        }
        return "";
    }

    public static String getChipName() {
        return getCpuName();
    }

    public static String getHardwareName() {
        return getCpuName();
    }

    // ---- key-value file layout ----

    /** Bytes of the text in UTF-8. */
    public static int utf8Size(String text) {
        return (int) Utf8.size(text);
    }

    public static int encodedLength(String text) {
        return utf8Size(text);
    }

    /** The little-endian int at the index. */
    public static int getInt(byte[] array, int index) {
        return (array[index] & 0xff)
                | (array[index + 1] & 0xff) << 8
                | (array[index + 2] & 0xff) << 16
                | (array[index + 3] & 0xff) << 24;
    }

    /** The little-endian long at the index. */
    public static long getLong(byte[] array, int index) {
        return (getInt(array, index) & 0xffffffffL) | (long) getInt(array, index + 4) << 32;
    }

    /** Writes the size as a varint: seven bits a byte, low bits first, high bit set on all but the last. */
    public static void writeSize(ByteCursor cursor, int size) {
        int value = size;
        while ((value & ~0x7f) != 0) {
            cursor.putByte((byte) ((value & 0x7f) | 0x80));
            value >>>= 7;
        }
        cursor.putByte((byte) value);
    }

    /** Writes the key as its UTF-8 length (varint) followed by its bytes. */
    public static void writeKey(ByteCursor cursor, String key) {
        byte[] bytes = key.getBytes(StandardCharsets.UTF_8);
        writeSize(cursor, bytes.length);
        cursor.putBytes(bytes);
    }

    /**
     * The freshness to write next: one more than the last for a partial write, a new random value
     * (never the last) for a whole-file write, so a reader can tell that the file changed.
     */
    public static long nextFreshness(long freshness, boolean wholeFile) {
        if (!wholeFile) {
            return freshness + 1;
        }
        long next;
        do {
            next = new Random().nextLong();
        } while (next == freshness);
        return next;
    }

    /** The header of a key-value file, or null when it has no valid header. */
    public static MetaInfo readMeta(ByteCursor buffer) {
        if (buffer.getCapacity() < 24 || buffer.getInt(0) != MAGIC) {
            return null;
        }
        int ver = buffer.getInt(4);
        for (ProtocolVersion protocol : ProtocolVersion.values()) {
            if (protocol.getVer() == ver) {
                return new MetaInfo(protocol, buffer.getLongAt(8), buffer.getInt(16), buffer.getInt(20));
            }
        }
        return null;
    }

    /** Ends a lock session: releases its locks. */
    public static void endSession(LockManager.LockSession session) {
        try {
            session.close();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Unmaps native memory mapped for a key-value file. */
    public static void munmap(long address, long size) {
        NativeBridge.munmap(address, size);
    }
}
