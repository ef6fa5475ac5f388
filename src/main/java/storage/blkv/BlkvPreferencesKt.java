/*
 * Builds and caches stores backed by blkv files. toKvs keeps one KVs per File, and
 * getBlkvPreferences keeps one BatchedSpImpl per package name and absolute path. Both caches are
 * static maps of weak references, so repeated calls share an instance while it stays reachable and
 * build a new one once it has been collected. The name-based overload turns a bare name into a
 * file under the app's "blkv" directory. The overloads that take a mask and marker fill in
 * defaulted arguments before delegating.
 */
package storage.blkv;

import android.content.Context;

import com.bilibili.lib.blkv.internal.kv.KVs;
import com.bilibili.lib.blkv.internal.sp.BLPrefManager;
import com.bilibili.lib.blkv.internal.sp.BLSharedPrefsFactory;
import com.bilibili.lib.blkv.internal.sp.BatchedSpImpl;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import kotlin.text.StringsKt;


public final class BlkvPreferencesKt {
  private static Function1<? super String, Unit> nameProvider = null;

  public static final KeyValueStore toKvs(File file, boolean readOnly, final int pageSize) {
    KVs kvs;
    // Lookup and insert happen under one lock on KVs.Companion, so two threads asking for the same
    // File cannot both create a KVs. A cached instance is returned as is, so the readOnly and
    // pageSize of later calls are not applied to it.
    synchronized (KVs.Companion) {
      HashMap cache = KVs.instances;
      WeakReference ref = (WeakReference) cache.get(file);
      if (ref == null || (kvs = (KVs) ref.get()) == null) {
        kvs = new KVs(file, readOnly, pageSize);
        cache.put(file, new WeakReference<>(kvs));
      }
    }

    return kvs;
  }

/**
 *
 * @param context the context, replaced by its application context if there is one
 * @param file the target to save blkv file
 * @param readOnly whether the blkv file is readOnly
 * @return a [BlkvPreferences]
 */
  public static final BlkvPreferences getBlkvPreferences(
      Context context, final File file, boolean readOnly, final int pageSize) {
    BLPrefManager manager = BLPrefManager.INSTANCE;
    // The absolute path is the cache key, so a relative File and its absolute form share one
    // entry.
    final String name = file.getAbsolutePath();
    Context appContext = context.getApplicationContext();
    if (appContext != null) {
      context = appContext;
    }

    // Created up front, but only invoked on a cache miss below.
    Function0<BatchedSpImpl> factory = new BLSharedPrefsFactory(manager, readOnly, context, name, file);
    Map caches = BLPrefManager.caches;
    Map packageCache;
    // This lock only guards finding or creating the per-package map. It is released before the
    // inner lock is taken, so the two are never held together.
    synchronized (caches) {
      String packageName = context.getPackageName();
      Object existing = caches.get(packageName);
      if (existing == null) {
        existing = new HashMap<>();
        caches.put(packageName, existing);
      }

      packageCache = (Map) existing;
    }

    BatchedSpImpl prefs;
    synchronized (packageCache) {
      WeakReference ref = (WeakReference) packageCache.get(name);
      // A missing entry and one whose referent was collected both lead to a new instance being
      // built and cached.
      if (ref == null || (prefs = (BatchedSpImpl) ref.get()) == null) {
        prefs = factory.invoke();
        packageCache.put(name, new WeakReference<>(prefs));
      }
    }

    return prefs;
  }

  /**
   * @param context the context
   * @param name file name, without extension, inside the app's "blkv" directory
   * @param readOnly whether the blkv file is readOnly
   * @return BlkvPreferences
   */
  public static final BlkvPreferences getBlkvPreferences(
      Context context, String name, boolean readOnly, final int pageSize) {
    // For name "user" the file is user.blkv in the app's blkv directory. Names with a path
    // separator are rejected first.
    File file = new File(context.getDir("blkv", 0),
        validateFileName(name) + ".blkv"
    );

    // Mask 4 makes the mask overload replace the page size with 0.
    return getBlkvPreferences(
        context,
        file,
        readOnly,
        0,
        4,
        null
    );
  }

  private static String validateFileName(final String fileName) {
    // Only File.separatorChar is checked: "a/b" throws IllegalArgumentException where the
    // separator is '/'. Other names pass through unchanged.
    if (StringsKt.indexOf(fileName, File.separatorChar, 0, false) >= 0) {
      String message = "File " + fileName + " contains a path separator";
      throw new IllegalArgumentException(message.toString());
    }
    return fileName;
  }

  public static BlkvPreferences getBlkvPreferences(
      Context context,
      File file,
      boolean readOnly,
      int pageSize,
      int mask,
      Object marker) {
    // Mask bit 2 resets readOnly to false and bit 4 resets pageSize to 0; marker is not read.
    if ((mask & 2) != 0) {
      readOnly = false;
    }

    if ((mask & 4) != 0) {
      pageSize = 0;
    }

    return getBlkvPreferences(context, file, readOnly, pageSize);
  }

  public static BlkvPreferences getBlkvPreferences(
      Context context,
      String name,
      boolean readOnly,
      int pageSize,
      int mask,
      Object marker) {
    if ((mask & 2) != 0) {
      readOnly = false;
    }

    if ((mask & 4) != 0) {
      pageSize = 0;
    }

    return getBlkvPreferences(context, name, readOnly, pageSize);
  }

  /**
   * Here bit 1 resets readOnly to false and bit 2 sets pageSize to the system page size from
   * MappedBuffer.
   */
  public static KeyValueStore toKvs(File file, boolean readOnly, int pageSize, int mask, Object marker) {
    if ((mask & 1) != 0) {
      readOnly = false;
    }

    if ((mask & 2) != 0) {
      pageSize = MappedBuffer.companion.getPageSize();
    }

    return toKvs(file, readOnly, pageSize);
  }

  public static final Function1<String, Unit> getNameProvider() {
    return (Function1<String, Unit>) nameProvider;
  }
}
