/*
 * Removes one feature/category from a recognized map, and also removes its stored data when a
 * Lookup entry is supplied. The on-disk part uses the entry's own feature and name. It drops the
 * name from the file's category set and deletes the category folder under a write lock. For
 * features other than the origin, it also clears the name's imprecise keys in memory and in the
 * folder's "IMPRECISE" file. The in-memory removal from the map uses the task's featureEnum and
 * category, and the task returns true once it has run.
 */
package app.recognize.mask.store;

import com.eltator.library.recognize.bean.file.MaskFileInfo;
import com.eltator.library.recognize.bean.map.feature.FeatureEnum;
import com.eltator.library.recognize.recognize.file.map.RecognizerImpreciseManager;
import com.eltator.library.recognize.recognize.file.map.RemoveImpreciseCategoryKeysAction;

import app.file.external.ExternalFilesDirectory;
import app.file.external.FileLocker;
import recognize.mask.map.RecognizedMap;
import app.recognize.save.FeatureSaveInfoPair;
import app.recognize.save.SavePaths;
import app.recognize.save.spi.SaveBackend.Lookup;

import kotlin.jvm.functions.Function0;

import java.io.File;
import java.util.Map;
import java.util.TreeSet;

/**
 * 删除分类任务
 */
public final class RemoveCategoryTask implements Function0 {
    public final RecognizerSaveBackend manager;
    public final RecognizedMap cache;
    public final FeatureEnum featureEnum;
    public final String category;
    public final String maskId;
    public final Lookup entry;

    public RemoveCategoryTask(RecognizerSaveBackend manager,
                              RecognizedMap cache,
                              FeatureEnum featureEnum,
                              String category,
                              String maskId,
                              Lookup entry) {
        this.manager = manager;
        this.cache = cache;
        this.featureEnum = featureEnum;
        this.category = category;
        this.maskId = maskId;
        this.entry = entry;
    }

    @Override
    public final Object invoke() {

        // Nothing is changed in memory or on disk if the map has no such category; false tells the
        // caller so.
        if (this.cache.getEntry(this.featureEnum, this.category) == null) {
            return false;
        }

        // The file record is looked up by maskId, not by the map's path.
        MaskFileInfo info = ((MaskGlobalStore)this.manager.infoStore).findGlobal(this.maskId);

        // Without a Lookup entry, only the in-memory category below is removed and disk data is
        // left alone.
        if (entry != null) {
            // The entry must be a FeatureSaveInfoPair; its feature and name, not the task's
            // fields, select what is removed on disk.
            FeatureSaveInfoPair pair = (FeatureSaveInfoPair) entry;
            FeatureEnum entryFeature = pair.feature;
            String entryCategory = pair.name;
            RecognizerFileManager fileManager = (RecognizerFileManager) this.manager.categoryStore;
            String path = info.getPath();
            fileManager.findCategories(info, entryFeature).remove(entryCategory);
            File categoryFolder = SavePaths.featureFile(path, entryFeature, entryCategory);
            FileLocker locker = ExternalFilesDirectory.INSTANCE;
            // The category folder is deleted under the shared external-files write lock.
            locker.writeLockedFile(categoryFolder, new DeleteDirectoryTask(categoryFolder));
            RecognizerImpreciseManager impreciseManager = (RecognizerImpreciseManager) fileManager.impreciseManager;
            // 原图不记录非精确分类
            if (entryFeature != FeatureEnum.ORIGIN) {
                Map<String, TreeSet<Integer>> impreciseKeys = impreciseManager.getImpreciseMap(info, entryFeature);
                // A feature with no imprecise map has nothing to clear.
                if (impreciseKeys != null) {
                    impreciseKeys.remove(entryCategory);
                    // This is the same category folder path computed above, so the IMPRECISE file
                    // lies inside the folder just deleted.
                    File folder = SavePaths.featureFile(info.getPath(), entryFeature, entryCategory);
                    File impreciseFile = new File(folder, "IMPRECISE");
                    locker.writeLockedFile(impreciseFile, new RemoveImpreciseCategoryKeysAction(impreciseFile));
                }
            }
        }

        // Reached whenever the entry check passed, with or without a Lookup entry.
        this.cache.removeCategory(this.featureEnum, this.category);
        return true;
    }

}
