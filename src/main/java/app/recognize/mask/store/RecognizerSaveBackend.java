/*
 * Implements SaveBackend by checking preconditions on the calling thread and then handing each
 * request to the FrameRecognizeCache dispatcher as a task object. The task runs under a key built
 * from the id and, for per-category work, the feature and category. Results come back as the
 * dispatcher's return value or through AtomicReference holders that the task fills. The category
 * store is cast to RecognizerFileManager to find each id's RecognizedMap. saveWith keeps its copy
 * logic inline instead of in a task class. Millisecond times become frame indexes by integer
 * division by 33333.
 */
package app.recognize.mask.store;

import android.util.Pair;

import androidx.annotation.Nullable;

import app.file.external.ExternalFilesDirectory;
import app.file.external.FileLocker;
import app.log.AppLog;
import recognize.mask.map.RecognizedMap;
import app.cache.pages.LockedPageCache;
import app.recognize.save.MaskInfoResult;
import app.recognize.save.PathSaveInfo;
import app.recognize.save.SavePaths;
import app.recognize.frame.FrameRecognizeCache;
import app.recognize.save.spi.ResultListener;
import app.recognize.save.spi.SaveBackend;
import app.recognize.save.spi.SaveCallbacks;
import app.recognize.save.spi.SaveListener;
import app.memory.monitor.ActivityRefTracker;

import com.eltator.library.base.utils.file.FileUtils;
import com.eltator.library.recognize.bean.file.CategoryData;
import com.eltator.library.recognize.bean.file.MaskFileInfo;
import com.eltator.library.recognize.bean.map.feature.FeatureEnum;
import com.eltator.library.recognize.recognize.file.map.RecognizerImpreciseManager;
import com.eltator.library.recognize.recognize.file.map.CopyImpreciseCategoryKeysAction;
import com.eltator.library.recognize.recognize.file.save.RecognizerSaveException;

import kotlin.jvm.functions.Function0;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.text.StringsKt;

/**
 * Storage backend for recognition results. Every public call except getRecord throws unless
 * initialized is true. Calls that need a category map also throw until prepareMap has made one for
 * the id. Work runs under dispatcher locks whose keys start with "RECO_FRAME/" and the id passed
 * with each "/" made "-".
 */
public class RecognizerSaveBackend implements SaveBackend {

    /**
     * Volatile, so a value set on one thread is seen by the guarded calls made on other threads.
     */
    public volatile boolean initialized = false;

    /**
     * Runs each task object under the lock for its key, then returns the task's outcome or reports
     * it through the method used.
     */
    public final FrameRecognizeCache dispatcher = new FrameRecognizeCache();
    /**
     * Declared by its interface but cast to MaskGlobalStore in saveWith, so another implementation
     * here would make that cast throw.
     */
    public final SaveListener infoStore = new MaskGlobalStore();
    /**
     * Cast to RecognizerFileManager in every call that looks up a RecognizedMap, so it must stay
     * that concrete type.
     */
    public final SaveCallbacks categoryStore = new RecognizerFileManager();
    public final ResultListener globalStore = new MaskFileResetter();

    @Override
    public RecognizedMap queryRecord(
            String maskId,
            long timeMS,
            int width,
            int height,
            boolean isFaceReco,
            long lastModify,
            boolean isExternal,
            List<Pair<FeatureEnum, String>> allow
    ) {
        if (!initialized) {
            throw new RuntimeException("RecognizerFileManager must init first");
        }

        // The task stores its result here, and the holder is read once writeLocked returns. If the
        // task set nothing by then, queryRecord returns null.
        AtomicReference<RecognizedMap> temp = new AtomicReference<>();

        // This call does not require prepareMap. It locks on the whole id; for example, id "a/b"
        // gives the key "RECO_FRAME/a-b".
        dispatcher.writeLocked(
                "RECO_FRAME/" + StringsKt.replace(maskId, "/", "-", false),
                new MaskRecognizeTask(
                        this,
                        maskId,
                        width,
                        height,
                        lastModify,
                        isFaceReco,
                        isExternal,
                        allow,
                        timeMS,
                        temp
                )
        );

        return temp.get();
    }

    @Override
    public void markSaved(String pkg, FeatureEnum feature, String cate, long val) {
        // The map is looked up before any lock is taken, so an unprepared id throws on the
        // caller's thread and never reaches the dispatcher.
        if (!initialized) {
            throw new RuntimeException("RecognizerFileManager must init first");
        }

        RecognizedMap map = ((RecognizerFileManager) categoryStore).findRecognizer(pkg);
        if (map == null) {
            throw new RuntimeException("must run prepareMap First");
        }

        // Per-category key: id "a/b" with category "c" gives "RECO_FRAME/a-b/", then the feature,
        // then "/c".
        dispatcher.writeLocked(
                "RECO_FRAME/" + StringsKt.replace(pkg, "/", "-", false) + "/" + feature + "/" + cate,
                new RecordResultTask(
                        this,
                        pkg,
                        map,
                        feature,
                        cate,
                        val
                )
        );
    }

    @Override
    public boolean saveWith(String pkg, FeatureEnum feature, String from, String to, Filter filter) {
        if (!initialized) {
            throw new RuntimeException("RecognizerFileManager must init first");
        }

        // ORIGIN is refused before the map lookup, so it throws even for an id that prepareMap has
        // not handled.
        if (feature == FeatureEnum.ORIGIN) {
            throw new UnsupportedOperationException("copy must not ORIGIN");
        }

        final RecognizedMap sourceFilter = ((RecognizerFileManager) categoryStore).findRecognizer(pkg);
        if (sourceFilter == null) {
            throw new RuntimeException("must run prepareMap First");
        }

        // Passes the source and the destination category keys to copyLocked, which runs the task
        // under them. The task returns false only when the destination already exists; in every
        // other case it returns true.
        return dispatcher.copyLocked(
                "RECO_FRAME/" + StringsKt.replace(pkg, "/", "-", false) + "/" + feature + "/" + from,
                "RECO_FRAME/" + StringsKt.replace(pkg, "/", "-", false) + "/" + feature + "/" + to,
                new Function0() {
                    @Override
                    public Object invoke() {
                        // With no source entry there is nothing to copy, and the task skips
                        // straight to returning true.
                        LockedPageCache cache = sourceFilter.getEntry(feature, from);

                        if (cache != null) {
                            // An existing destination category is never overwritten. The task logs
                            // and returns false before any file or map is touched.
                            if (sourceFilter.getEntry(feature, to) != null) {
                                AppLog.error(getClass().getSimpleName(), "copy same Category");
                                return false;
                            }

                            // maskFile is used only inside the filter branch below.
                            MaskFileInfo maskFile = ((MaskGlobalStore) infoStore).findGlobal(pkg);
                            // Files on disk are copied only when a filter is given. Without one,
                            // only the in-memory cache entry is duplicated further down.
                            if (filter != null) {

                                SaveCallbacks callbacks = categoryStore;
                                Filter saver = filter;

                                // The filter must be a PathSaveInfo and the category store a
                                // RecognizerFileManager, or these casts throw.
                                RecognizerFileManager store = (RecognizerFileManager) callbacks;

                                PathSaveInfo pathSaveInfo = (PathSaveInfo) saver;

                                // These shadow the outer feature, from and to. The disk copy,
                                // category data and imprecise keys all use the names carried by
                                // the PathSaveInfo, while the cache copy at the end uses the
                                // method's own arguments.
                                FeatureEnum feature = pathSaveInfo.feature;
                                String from = pathSaveInfo.dir;
                                String to = pathSaveInfo.name;

                                String folderPath = maskFile.getPath();
                                File srcPath = SavePaths.featureFile(folderPath, feature, from);
                                File destPath = SavePaths.featureFile(folderPath, feature, to);

                                FileLocker external = ExternalFilesDirectory.INSTANCE;

                                // The category data and imprecise-key steps run only if the locked
                                // copy succeeds. The cache entry is copied afterwards whether or
                                // not it did.
                                if (external.copyFileLocked(srcPath, destPath, () -> FileUtils.copyFile(srcPath, destPath))) {
                                    Map<String, CategoryData> categoryData = store.findCategories(maskFile, feature);

                                    String content = null;
                                    CategoryData fromCat;
                                    // When the source category has data, a copy is registered
                                    // under the new name and serialized. Otherwise content stays
                                    // null, and writeManaFile receives null.
                                    if (categoryData != null
                                            && (fromCat = categoryData.get(from)) != null
                                    ) {
                                        CategoryData toCat = fromCat.copy();
                                        categoryData.put(to, toCat);
                                        content = store.gson.toJson(toCat);
                                    }
                                    boolean saved = true;
                                    try {
                                        // A RecognizerSaveException here is printed and sets saved
                                        // to false instead of ending the task. The cache entry is
                                        // still copied below.
                                        store.writeManaFile(maskFile, feature, to, content);
                                    } catch (RecognizerSaveException ex) {
                                        ex.printStackTrace();
                                        saved = false;
                                    }
                                    // The imprecise keys are only copied once the category data was saved
                                    if (saved) {
                                        RecognizerImpreciseManager imp = (RecognizerImpreciseManager) store.impreciseManager;
                                        // This feature comes from the PathSaveInfo and is not
                                        // covered by the earlier ORIGIN check, so it is tested
                                        // again here.
                                        if (feature != FeatureEnum.ORIGIN) {

                                            Map<String, TreeSet<Integer>> map = imp.getImpreciseMap(maskFile, feature);
                                            if (map != null) {

                                                TreeSet<Integer> keys;
                                                Map<String, TreeSet<Integer>> map2 = imp.getImpreciseMap(maskFile, feature);
                                                if (map2 != null) {
                                                    keys = map2.get(from);
                                                } else {
                                                    keys = null;
                                                }

                                                // The new category gets its own TreeSet built from
                                                // the source keys, so later changes to one
                                                // category's set leave the other's unchanged.
                                                if (keys != null) {
                                                    TreeSet<Integer> set = new TreeSet<>(keys);
                                                    map.put(to, set);

                                                    String dir = SavePaths.recoDir;
                                                    File f = SavePaths.featureFile(maskFile.getPath(), feature, to);
                                                    // The keys are persisted to a file named IMPRECISE
                                                    // inside the destination feature path, under the
                                                    // external-files write lock.
                                                    File impFile = new File(f, "IMPRECISE");
                                                    external
                                                            .writeLockedFile(impFile, new CopyImpreciseCategoryKeysAction(f, impFile, set));
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            // The copy is built under the source's read lock, so the cache and the
                            // excluded set are read in one consistent state. withDirectory(to)
                            // points the copied cache at the destination category.
                            final LockedPageCache copyCache;
                            try {
                                cache.readLock.lock();
                                copyCache = new LockedPageCache();
                                copyCache.cache = cache.cache.withDirectory(to);
                                copyCache.excluded.addAll(cache.excluded);
                            } finally {
                                cache.readLock.unlock();
                            }

                            // The copy is published only after the read lock is released, so the
                            // source entry is never held while the map changes.
                            sourceFilter.putEntry(feature, to, copyCache);
                        }
                        return true;
                    }
                }
        );
    }

    @Override
    @Nullable
    public MaskInfoResult findEntry(String maskId, long timeMs, FeatureEnum feature, String category) {
        if (!initialized) {
            throw new RuntimeException("RecognizerFileManager must init first");
        }

        RecognizedMap map = ((RecognizerFileManager) categoryStore).findRecognizer(maskId);
        if (map == null) {
            throw new RuntimeException("must run prepareMap First");
        }

        // Integer division truncates. For example, 100000 ms gives frame 3, and any time below
        // 33333 gives frame 0.
        int frameIndex = (int) (timeMs / 33333L);

        // Only a read lock is taken, so lookups on the same category can proceed together. The
        // result may be null.
        return dispatcher.readLocked(
                "RECO_FRAME/" + StringsKt.replace(maskId, "/", "-", false) + "/" + feature + "/" + category,
                MaskInfoResult.class,
                new MaskLookupTask(
                        map,
                        feature,
                        category,
                        frameIndex,
                        maskId
                )
        );
    }

    @Override
    public void renameFile(String oldId, String newId, long frameTime, FileHandler frameHandler) {
        if (!initialized) {
            throw new RuntimeException("RecognizerFileManager must init first");
        }

        // Runs MaskSyncTask for both ids under their whole-id keys. Unlike most calls here, it
        // needs no prepareMap, and the result of copyLocked is discarded.
        dispatcher.copyLocked(
                "RECO_FRAME/" + StringsKt.replace(oldId, "/", "-", false),
                "RECO_FRAME/" + StringsKt.replace(newId, "/", "-", false),
                new MaskSyncTask(
                        this,
                        oldId,
                        newId,
                        frameTime,
                        frameHandler
                )
        );
    }

    public RecognizerSaveBackend() {
        // Each new instance registers itself with ActivityRefTracker as it is built.
        ActivityRefTracker.INSTANCE.track(this);
    }

    @Override
    public RecognizedMap getRecord(String pkg) {
        // Has no initialized check, so it works before init. It is the same lookup the other calls
        // use to detect a missing prepareMap, and it yields null for such an id.
        return ((RecognizerFileManager) categoryStore).findRecognizer(pkg);
    }

    @Override
    @Nullable
    public String findSavedPath(String pkg, long timeMs) {
        if (!initialized) {
            throw new RuntimeException("RecognizerFileManager must init first");
        }

        RecognizedMap map = ((RecognizerFileManager) categoryStore).findRecognizer(pkg);
        if (map == null) {
            throw new RuntimeException("must run prepareMap First");
        }
        // Keyed by ORIGIN with "ORIGIN" as the category, which is the same slot saveBitmap fills
        // for that frame index.
        return dispatcher.getOrRecognize(
                pkg,
                FeatureEnum.ORIGIN,
                FeatureEnum.ORIGIN.name(),
                (int) (timeMs / 33333L),
                String.class,
                new FrameAtTimeTask(map, timeMs)
        );
    }

    @Override
    public String saveFeatureFile(
            String pkg, long timeMs,
            FeatureEnum feature, String cate,
            boolean isExternal, Saver saver
    ) throws RecognizerSaveException {
        if (!initialized) {
            throw new RuntimeException("RecognizerFileManager must init first");
        }

        RecognizedMap map = ((RecognizerFileManager) categoryStore).findRecognizer(pkg);
        if (map == null) {
            throw new RuntimeException("must run prepareMap First");
        }
        int frameIndex = (int) (timeMs / 33333L);
        // Out-parameters that MaskApplyTask fills: the path of the saved file, and the exception
        // that made the save fail.
        AtomicReference<String> path = new AtomicReference<>();
        AtomicReference<Exception> catching = new AtomicReference<>();
        if (!dispatcher.checkFrame(
                pkg,
                feature,
                cate,
                frameIndex,
                new MaskApplyTask(
                        this,
                        map,
                        feature,
                        cate,
                        catching,
                        timeMs,
                        isExternal,
                        pkg,
                        saver,
                        frameIndex,
                        path
                )
        )) {
            // A false result from checkFrame throws and wraps whatever exception the task stored,
            // which may be null. Otherwise the stored path is returned, and it is null if the task
            // set none.
            throw new RecognizerSaveException("SaveMask Error", catching.get());
        }

        return path.get();
    }

    @Override
    @Nullable
    public String findPath(String pkg, long timeMs, FeatureEnum feature, String cate) {
        if (!initialized) {
            throw new RuntimeException("RecognizerFileManager must init first");
        }

        RecognizedMap map = ((RecognizerFileManager) categoryStore).findRecognizer(pkg);
        if (map == null) {
            throw new RuntimeException("must run prepareMap First");
        }
        // Works like findSavedPath, but for any feature and category; QueryCacheItemTask answers
        // it. The frame index is derived as in findEntry.
        return dispatcher.getOrRecognize(
                pkg,
                feature,
                cate,
                (int) (timeMs / 33333L),
                String.class,
                new QueryCacheItemTask(map, feature, cate, timeMs)
        );
    }

    @Override
    public String saveBitmap(String pkg, long timeMs, Saver saver) throws RecognizerSaveException {
        if (!initialized) {
            throw new RuntimeException("RecognizerFileManager must init first");
        }

        RecognizedMap map = ((RecognizerFileManager) categoryStore).findRecognizer(pkg);
        if (map == null) {
            throw new RuntimeException("must run prepareMap First");
        }
        int frameIndex = (int) (timeMs / 33333L);
        AtomicReference<String> ref = new AtomicReference<>();
        // Stores the original frame under ORIGIN through ExtractFrameTask. No exception holder is
        // passed, so a failure throws without a cause, unlike saveFeatureFile.
        if (!dispatcher.checkFrame(
                pkg,
                FeatureEnum.ORIGIN,
                FeatureEnum.ORIGIN.name(),
                frameIndex,
                new ExtractFrameTask(
                        this,
                        map,
                        timeMs,
                        pkg,
                        saver,
                        frameIndex,
                        ref
                )
        )) {
            throw new RecognizerSaveException("saveOrigin Error");
        }
        return ref.get();
    }

    @Override
    public boolean containsFeature(String pkg, FeatureEnum srcFeature, String cate, Lookup outFrom) {
        if (!initialized) {
            throw new RuntimeException("RecognizerFileManager must init first");
        }

        // ORIGIN is rejected before the prepareMap check, as in saveWith.
        if (srcFeature == FeatureEnum.ORIGIN) {
            throw new UnsupportedOperationException("copy must not ORIGIN");
        }

        RecognizedMap map = ((RecognizerFileManager) categoryStore).findRecognizer(pkg);
        if (map == null) {
            throw new RuntimeException("must run prepareMap First");
        }

        // Runs RemoveCategoryTask on the category under checkCategory and returns the result of
        // checkCategory. outFrom is handed to the task.
        return dispatcher.checkCategory(
                pkg,
                srcFeature,
                cate,
                new RemoveCategoryTask(
                        this,
                        map,
                        srcFeature,
                        cate,
                        pkg,
                        outFrom
                )
        );
    }

    @Override
    public void saveSize(String pkg, Pair<Integer, Integer> video, FeatureEnum feature, String cate, Notifier notifier) {
        if (!initialized) {
            throw new RuntimeException("RecognizerFileManager must init first");
        }

        RecognizedMap map = ((RecognizerFileManager) categoryStore).findRecognizer(pkg);
        if (map == null) {
            throw new RuntimeException("must run prepareMap First");
        }

        // Runs MaskPruneTask with the size pair and the notifier for one category. The boolean
        // returned by checkCategory is dropped, so the caller learns the outcome only through the
        // notifier, if the task uses it.
        dispatcher.checkCategory(
                pkg,
                feature,
                cate,
                new MaskPruneTask(
                        this,
                        map,
                        feature,
                        cate,
                        video,
                        pkg,
                        notifier
                )
        );
    }
}
