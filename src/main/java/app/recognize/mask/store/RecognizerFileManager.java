/*
 * Tracks, per feature type, folder and category, which frame indices have been recognized, keeping
 * a CategoryData in memory and as a MANA JSON file inside each category's feature directory.
 * updateCategory loads MANA, drops recorded indices when the recognizer version changes or when
 * they no longer match files on disk and the origin set, builds a page set or page cache into the
 * RecognizedMap, and caches a copy in categoryCache. markRecognized only records an index after
 * updateCategory has cached that folder, feature and category. Otherwise its MANA write is
 * skipped, although the imprecise manager is still told about the frame.
 */
package app.recognize.mask.store;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.eltator.library.recognize.bean.file.CategoryData;
import com.eltator.library.recognize.bean.file.MaskFileInfo;
import com.eltator.library.recognize.bean.file.RecognizerItemInfo;
import com.eltator.library.recognize.bean.map.feature.FeatureEnum;
import com.eltator.library.recognize.recognize.file.ReadIFramesResultAction;
import com.eltator.library.recognize.recognize.file.map.RecognizerImpreciseManager;
import com.eltator.library.recognize.recognize.file.map.ReadImpreciseKeysResultAction;
import com.eltator.library.recognize.recognize.file.save.RecognizerSaveException;

import app.file.external.ExternalFilesDirectory;
import recognize.mask.map.RecognizedMap;
import app.cache.pages.LockedPageCache;
import app.cache.pages.PageCache;
import app.cache.pages.PageSet;
import app.model.pool.DeviceEngineSelector;
import app.recognize.save.SavePaths;
import app.recognize.save.spi.SaveCallback;
import app.recognize.save.spi.SaveCallbacks;
import app.track.impl.TrackerHub;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

public class RecognizerFileManager implements SaveCallbacks {

    /**
     * Recognizer entries keyed by path. findRecognizer reads them.
     */
    public final ConcurrentHashMap<String, RecognizerItemInfo> recognizerItems = new ConcurrentHashMap<>();

    /**
     * Serializes the cached CategoryData into MANA JSON in markRecognized.
     */
    public final Gson gson = new Gson();

    /**
     * Feature type to folder path to category key to cached CategoryData. updateCategory fills it
     * and findCategories reads it. All three levels are plain HashMaps without synchronization.
     */
    public final Map<FeatureEnum, Map<String, Map<String, CategoryData>>> categoryCache = new HashMap<>();

    /**
     * Declared as a SaveCallback but cast to RecognizerImpreciseManager wherever it is used, so it
     * must stay an instance of that class.
     */
    public final SaveCallback impreciseManager = new RecognizerImpreciseManager();

    @Override
    public void updateCategory(@NonNull RecognizedMap recognizedMap, @NonNull MaskFileInfo folder
            , @NonNull FeatureEnum featureEnum, @Nullable String category, long version) {

        // Both updateCategory and markRecognized normalize the category first, so MANA paths and
        // cache keys agree for non-custom features.
        category = categoryKey(featureEnum, category);
        String basePath = SavePaths.recoDir;
        File categoryFile = SavePaths.featureFile(folder.getPath(), featureEnum, category);
        File categoryDataFile = new File(categoryFile, "MANA");
        CategoryData categoryData = null;
        // A missing or unparsable MANA falls back to a fresh CategoryData.
        if (categoryDataFile.exists())
            categoryData = ExternalFilesDirectory.INSTANCE.readLockedFile(categoryDataFile, CategoryData.class, new ReadCategoryDataTask(categoryDataFile));
        if (categoryData == null)
            categoryData = new CategoryData();

        // 版本如果变化清理旧数据
        if (version != categoryData.getRecoVersion()) {
            // On a version change, all recorded indices are forgotten and the category directory
            // goes to DeleteFileTask under the write lock. The new version is then adopted, so the
            // next MANA write carries it.
            categoryData.getSet().clear();
            ExternalFilesDirectory.INSTANCE.writeLockedFile(categoryFile, new DeleteFileTask(categoryFile));
            categoryData.setRecoVersion(version);
        } else if (FeatureEnum.ORIGIN != featureEnum) {  // 原图之外的检查
            Set<Integer> cachSet = categoryData.getSet();
            if (null != cachSet) {
                boolean remove = true;
                List<Integer> needRemove = new ArrayList<>();
                // Files are listed under the map's own path, whereas MANA was read under the
                // folder's path. An index survives only if an entry named by its decimal value
                // exists: index 12, for example, needs an entry named "12".
                File paletteFiles = SavePaths.featureFile(recognizedMap.getPath(), featureEnum, category);
                String[] paletteFileNames = paletteFiles.exists() ? paletteFiles.list() : null;
                if (paletteFileNames != null) {
                    List<String> paletteFileNameList = Arrays.asList(paletteFileNames);
                    for (Integer imageIndex : cachSet) {
                        if (!paletteFileNameList.contains(String.valueOf(imageIndex))) {
                            needRemove.add(imageIndex);
                        }
                    }
                } else {
                    // If the directory is missing or cannot be listed, every recorded index is
                    // dropped.
                    needRemove.addAll(cachSet);
                }

                // Removals are collected during the scan and applied afterwards, so the set is not
                // modified while it is being iterated.
                for (Integer remIndex : needRemove) {
                    cachSet.remove(remIndex);
                }

                try {
                    // The flag stays true only if every surviving index is also in the cached
                    // ORIGIN set for this map's path. A missing origin entry makes one of the
                    // chained gets throw, which clears the flag. ORIGIN must therefore be updated
                    // for this path first, or the set is emptied. An empty surviving set keeps the
                    // flag true.
                    Set<Integer> originCategoryData = categoryCache.get(FeatureEnum.ORIGIN).get(recognizedMap.getPath()).get(FeatureEnum.ORIGIN.name()).getSet();
                    for (Integer integer : cachSet) {
                        if (!originCategoryData.contains(integer)) {
                            remove = false;
                            break;
                        }
                    }
                } catch (Exception e) {
                    remove = false;
                    e.printStackTrace();
                }

                if (!remove) {
                    // A false flag discards all recorded indices and hands the category directory
                    // to DeleteTempFileTask under the write lock.
                    cachSet.clear();
                    ExternalFilesDirectory.INSTANCE.writeLockedFile(categoryFile, new DeleteTempFileTask(categoryFile));
                }
            }
        }

        Set<Integer> data = categoryData.getSet();
        // ORIGIN gets a plain PageSet built from the recorded indices. Every other feature gets a
        // LockedPageCache that also holds the imprecise frame keys.
        if (FeatureEnum.ORIGIN == featureEnum) {
            PageSet dataSet = new PageSet(recognizedMap.getPath(), data, featureEnum, category, recognizedMap.isVideo(), recognizedMap.getMaxDuration());
            recognizedMap.putEntry(featureEnum, category, dataSet);
        } else {
            RecognizerImpreciseManager manager = (RecognizerImpreciseManager) impreciseManager;
            TreeSet<Integer> features;
            if (featureEnum == FeatureEnum.ORIGIN) {
                features = null;
            } else {
                // IMPRECISE, under the folder's feature directory, holds the frame keys marked
                // imprecise. A missing or unreadable file yields an empty set.
                File impreciseFile = new File(SavePaths.featureFile(folder.getPath(), featureEnum, category), "IMPRECISE");
                features = ExternalFilesDirectory.INSTANCE.readLockedFile(impreciseFile, TreeSet.class, new ReadImpreciseKeysResultAction(impreciseFile));
                if (features == null)
                    features = new TreeSet<>();
                // 按目录、类型、类别缓存不精确的帧
                HashMap featureKeys = manager.getImpreciseMaps().get(folder.getPath());
                // The folder and feature levels of the manager's imprecise map are created on
                // demand. This category then gets its own TreeSet copy of the keys, separate from
                // the set passed to the page cache.
                if (featureKeys == null) {
                    featureKeys = new HashMap<>();
                    Map impreciseKeys = manager.getImpreciseMaps();
                    impreciseKeys.put(folder.getPath(), featureKeys);
                }
                Map categoryKeys = (HashMap) featureKeys.get(featureEnum);
                if (categoryKeys == null) {
                    categoryKeys = new HashMap<>();
                    featureKeys.put(featureEnum, categoryKeys);
                }
                categoryKeys.put(category, new TreeSet<>(features));
            }
            LockedPageCache indexFrame = new LockedPageCache();
            // The cache is built from both the imprecise keys and the recognized indices, then
            // stored in the map under this feature and category.
            indexFrame.cache = new PageCache(recognizedMap.getPath(), features, data, featureEnum, category, recognizedMap.isVideo(), recognizedMap.getMaxDuration());
            recognizedMap.putEntry(featureEnum, category, indexFrame);

            // 如果不是标准的类型.
            if (FeatureEnum.CUSTOM == featureEnum) {
                // The entry is read back from the map after putEntry, and the IFRAMES loop below
                // works on that entry.
                LockedPageCache indexFrameCache = recognizedMap.getEntry(featureEnum, category);
                File iFrameFile = new File(SavePaths.featureFile(recognizedMap.getPath(), featureEnum, category), "IFRAMES");
                // IFRAMES maps a frame index to a mask file name inside the custom category
                // directory. A missing file gives an empty map, so nothing is copied.
                TreeMap<Integer, String> mapIFrames = ExternalFilesDirectory.INSTANCE.readLockedFile(iFrameFile, TreeMap.class, new ReadIFramesResultAction(iFrameFile));
                if (mapIFrames == null)
                    mapIFrames = new TreeMap<>();

                for (Map.Entry<Integer, String> entry : mapIFrames.entrySet()) {
                    // Frames for which containsPage(key, false) is already true are skipped.
                    if (indexFrameCache.containsPage(entry.getKey(), false)) {
                        continue;
                    }
                    String maskFilePath = SavePaths.featureFile(recognizedMap.getPath(), FeatureEnum.CUSTOM, category).getPath() + File.separator + entry.getValue();
                    File maskFile = new File(maskFilePath);
                    // A listed mask that is absent or is a directory aborts the whole update with
                    // FileNotFoundException, thrown unchecked through sneakyThrow. Frames copied
                    // before that point stay copied, and categoryCache is not updated.
                    if (!maskFile.exists() || maskFile.isDirectory()) {
                        throw sneakyThrow(new FileNotFoundException("in the " + category + " not found " + entry.getValue()));
                    }
                    File indexedFile = SavePaths.indexedFile(recognizedMap.getPath(), entry.getKey(), recognizedMap.isVideo(), featureEnum, category);
                    // The mask is copied under lock to the frame's indexed file. Only a successful
                    // copy removes the page, keyed by the frame index times 33333: frame 3, for
                    // example, gives 99999.
                    boolean writeIndex = ExternalFilesDirectory.INSTANCE.copyFileLocked(maskFile, indexedFile, new CopyFileTask(indexedFile, maskFile));
                    // 写入成功则进行松开.
                    if (writeIndex) {
                        // frame index scaled to a time value
                        indexFrameCache.removePageAt(entry.getKey() * 33333L, false);
                    }
                }
            }
        }

        // markRecognized later mutates and serializes this cached copy, not the object loaded from
        // MANA.
        CategoryData copy = categoryData.copy();
        // Missing levels of categoryCache are created on demand, and put replaces any earlier
        // entry for the same category.
        Map<String, Map<String, CategoryData>> dataMap = categoryCache.get(featureEnum);
        if (dataMap == null) {
            dataMap = new HashMap<>();
            categoryCache.put(featureEnum, dataMap);
        }

        Map<String, CategoryData> categoryDataMap = dataMap.get(folder.getPath());
        if (categoryDataMap == null) {
            categoryDataMap = new HashMap<>();
            dataMap.put(folder.getPath(), categoryDataMap);
        }
        categoryDataMap.put(category, copy);
    }

    public final void writeManaFile(@NonNull MaskFileInfo folder
            , @NonNull FeatureEnum featureEnum, @NonNull String category, @Nullable String json) throws RecognizerSaveException {
        // Null JSON means markRecognized found no cached data, so the method returns without
        // writing and without an error.
        if (null == json)
            return;
        String basePath = SavePaths.recoDir;
        File folderFile = SavePaths.featureFile(folder.getPath(), featureEnum, category);
        // The whole feature directory chain is created before MANA is written into it.
        if (!folderFile.exists())
            folderFile.mkdirs();

        File categoryDataFile = new File(folderFile, "MANA");
        // MANA is overwritten with the full JSON through StringFileWriter under the external-files
        // lock. A false return from writeLockedFile becomes a RecognizerSaveException.
        boolean writeMana = ExternalFilesDirectory.INSTANCE.writeLockedFile(categoryDataFile, new StringFileWriter(categoryDataFile, json));
        if (!writeMana)
            throw new RecognizerSaveException("refresh MANAGER FILE");
    }

    @Override
    public void markRecognized(@NonNull MaskFileInfo folder, int index, @NonNull FeatureEnum featureEnum
            , @NonNull String category, boolean precise, @NonNull SaveTask saveTask) throws Exception {
        category = categoryKey(featureEnum, category);
        // The save task runs before any bookkeeping, so an exception from it leaves MANA and the
        // imprecise record untouched.
        saveTask.run();
        CategoryData data = null;
        String json = null;
        // findCategories returns null until updateCategory has run for this folder and feature.
        // The category lookup can also miss, and in either case json stays null.
        Map<String, CategoryData> categoryDataMap = findCategories(folder, featureEnum);
        if (null != categoryDataMap)
            data = categoryDataMap.get(category);
        if (data != null) {
            // Locking the cached CategoryData makes adding the index and taking the JSON snapshot
            // one step for threads that lock the same object.
            synchronized (data) {
                data.getSet().add(index);
                String recoModel = "unknown";
                // The engine route name is stored as recoModel. Any failure while resolving it is
                // sent to TrackerHub, and "unknown" is stored instead.
                try {
                    recoModel = DeviceEngineSelector.toRouteEnum(DeviceEngineSelector.selectEngineConfig()).name();
                } catch (Exception e) {
                    TrackerHub.trackError(e);
                }
                data.setRecoModel(recoModel);
                json = gson.toJson(data);
            }
        }
        // MANA is written outside the lock, using the snapshot taken inside it.
        writeManaFile(folder, featureEnum, category, json);
        ((RecognizerImpreciseManager) impreciseManager).markImprecise(index, folder, featureEnum, category, precise);
    }

    @CheckResult
    public String categoryKey(@NonNull FeatureEnum featureEnum, @Nullable String category) {
        // Every feature except CUSTOM collapses to one category named after the enum: ORIGIN with
        // category "x", for example, becomes "ORIGIN". CUSTOM keeps the caller's name, which may
        // be null.
        return featureEnum != FeatureEnum.CUSTOM ? featureEnum.name() : category;
    }

    @CheckResult
    @Nullable
    public final Map<String, CategoryData> findCategories(@NonNull MaskFileInfo folder, @NonNull FeatureEnum featureEnum) {
        // Returns the category-to-data map for this folder and feature, or null when
        // updateCategory never cached one.
        Map<String, CategoryData> categoryDataMap = null;
        Map<String, Map<String, CategoryData>> dataMap = categoryCache.get(featureEnum);
        if (null != dataMap) {
            categoryDataMap = dataMap.get(folder.getPath());
        }
        return categoryDataMap;
    }

    @Nullable
    @CheckResult
    public RecognizedMap findRecognizer(@NonNull String path) {
        // Null when no item is registered under this path.
        RecognizerItemInfo info = recognizerItems.get(path);
        if (null != info) {
            return info.getRecognizerMap();
        }
        return null;
    }

    // throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as an unchecked type at the call site, so the erased cast lets the
        // original checked exception propagate unchanged. The declared RuntimeException return
        // value is never produced, and it only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
