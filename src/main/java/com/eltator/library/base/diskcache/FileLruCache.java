/*
 * Keeps an in-memory list of records that pair a source path with a cached file path and a
 * last-used time, so a cached copy of a source can be looked up. Lookups and touches stamp the
 * time, then pass a snapshot of the list to CacheSaveTask on a single-thread executor. startLoad
 * hands the cache to CacheTrimTask on the app-wide executor, and removeStale drops records whose
 * files are gone. Subclasses choose cache file names through buildFileName.
 */
package com.eltator.library.base.diskcache;

import android.text.TextUtils;

import com.eltator.library.base.utils.file.FileUtils;

import app.cache.lru.CacheSaveTask;
import app.cache.lru.CacheTrimTask;
import app.cache.lru.LeastRecentlyUsedComparator;
import app.util.store.AppContext;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class FileLruCache {

    public File cacheDir;
    /**
     * All records; several can share one path, each with a different compress value.
     */
    public List<Info> infos = new Vector<>();
    /**
     * One thread, so queued save tasks run one at a time in submission order.
     */
    public ExecutorService executor = Executors.newSingleThreadExecutor();

    public abstract String buildFileName(String compress, boolean repeat);

    public FileLruCache(FileUtils.FILE fileFile) {
        this.cacheDir = FileUtils.getFilesDir(fileFile);
    }

    public void startLoad() {
        AppContext.Holder.INSTANCE.executor.execute(new CacheTrimTask(this));
    }

    /**
     * Removes a record when its path file is missing, deleting its compress file too if present,
     * or when the path file exists but the compress file does not; only records with both files
     * present stay. The i-- after a removal stops the next record, which shifts into slot i, from
     * being skipped: with record 0 stale, record 1 moves to 0 and i goes to -1, then back to 0.
     */
    public final void removeStale() {
        for (int i = 0; i < infos.size(); i++) {
            Info cacheInfo = infos.get(i);

            File compress = new File(cacheInfo.path);
            File res = new File(cacheInfo.compress);

            if (!compress.exists()) {
                // 原文件删除，对应的cache文件也删除
                if (res.exists()) {
                    res.delete();
                }
            } else {
                // cache文件删除，而对应的原文件在的情况
                if (res.exists()) {
                    continue;
                }
            }
            infos.remove(i);
            i--;
        }
    }

    /**
     * True only when one record matches both values; TextUtils.equals treats two nulls as equal.
     */
    public boolean contains(String compress, String res) {
        for (Info cacheInfo : infos) {
            if (TextUtils.equals(cacheInfo.path, compress) && TextUtils.equals(cacheInfo.compress,
                    res)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only builds the path inside cacheDir from the subclass name; no record is added.
     */
    public String getCachePath(String res, boolean hasWatermark) {
        return new File(cacheDir, buildFileName(res, hasWatermark)).getPath();
    }

    /**
     * width and height stay 0 when the three-argument constructor is used.
     */
    public static class Info implements Serializable {
        private String path;
        public String compress;
        public long used;
        public int width;
        public int height;

        public Info(String path, String compress, long used) {
            this.path = path;
            this.compress = compress;
            this.used = used;
        }

        public Info(String path, String compress, long used, int width, int height) {
            this.path = path;
            this.compress = compress;
            this.used = used;
            this.width = width;
            this.height = height;
        }
    }

    /**
     * Copies the records whose path equals the argument exactly into a new list ordered by
     * LeastRecentlyUsedComparator; the list is empty when none match.
     */
    public List<Info> findInfos(String path) {
        ArrayList<Info> results = new ArrayList<>();
        for (Info cacheInfo : infos) {
            if (cacheInfo.path.equals(path)) {
                results.add(cacheInfo);
            }
        }
        Collections.sort(results, LeastRecentlyUsedComparator.INSTANCE);
        return results;
    }

    /**
     * Takes the first record of the sorted list for this path, stamps its used time and schedules
     * a save; returns null and saves nothing when there is no record.
     */
    public String getCompressPath(String compress) {
        List<Info> findInfos = findInfos(compress);
        String res = null;
        if (findInfos.size() > 0) {
            Info info = findInfos.get(0);
            info.used = System.currentTimeMillis();
            saveAsync();
            res = info.compress;
        }
        return res;
    }

    /**
     * Since findInfos already filters by path, only the compress comparison can reject a
     * candidate; with no match a new record is appended, and a save is scheduled either way.
     */
    public void touch(String path, String compress) {
        Info found = null;
        List<Info> findInfos = findInfos(path);
        for (Info info : findInfos) {
            if (TextUtils.equals(info.path, path) && TextUtils.equals(info.compress, compress)) {
                found = info;
                break;
            }
        }
        if (found != null) {
            found.used = System.currentTimeMillis();
        } else {
            infos.add(new Info(path, compress, System.currentTimeMillis()));
        }
        saveAsync();
    }

    /**
     * Like touch, but also stores size[0] as width and size[1] as height; size needs at least two
     * elements, or an ArrayIndexOutOfBoundsException is thrown.
     */
    public void touchWithSize(String path, String compress, int[] size) {
        Info found = null;
        List<Info> findInfos = findInfos(path);
        for (Info info : findInfos) {
            if (TextUtils.equals(info.path, path) && TextUtils.equals(info.compress, compress)) {
                found = info;
                break;
            }
        }
        if (found != null) {
            found.used = System.currentTimeMillis();
            found.width = size[0];
            found.height = size[1];
        } else {
            infos.add(new Info(path, compress, System.currentTimeMillis(), size[0], size[1]));
        }
        saveAsync();
    }

    /**
     * The queued task gets a copy of the list, so later additions do not reach it, but the copy is
     * shallow and the Info objects stay shared.
     */
    public final void saveAsync() {
        ArrayList<Info> save = new ArrayList<>();
        save.addAll(infos);
        executor.execute(new CacheSaveTask(this, save));
    }

}
