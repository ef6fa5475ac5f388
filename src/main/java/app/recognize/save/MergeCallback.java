/*
 * Merges one feature's stored mask data from one file location into another and returns the
 * resulting id sets. It copies the feature directory under a file lock while a scan task collects
 * integer ids from startIndex on. Next it writes those ids into the target's category metadata
 * file and transfers imprecise marks for both HUMAN and HEAD. Finally it updates the manager's
 * in-memory category cache for the target path, but only where an entry for that feature and path
 * already exists.
 */
package app.recognize.save;

import com.eltator.library.recognize.bean.file.CategoryData;
import com.eltator.library.recognize.bean.file.MaskFileInfo;
import com.eltator.library.recognize.bean.map.feature.FeatureEnum;
import com.eltator.library.recognize.recognize.file.map.RecognizerImpreciseManager;

import app.file.external.ExternalFilesDirectory;
import app.file.external.FileLocker;
import app.recognize.mask.store.ReadCategoryDataTask;
import app.recognize.mask.store.RecognizerFileManager;
import app.recognize.mask.store.ScanIntegerDirsTask;
import app.recognize.mask.store.WriteCategoryDataTask;
import app.recognize.save.spi.SaveBackend;
import app.recognize.save.spi.SaveCallbacks;

import java.io.File;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class MergeCallback implements SaveBackend.FileHandler {
    public static final MergeCallback INSTANCE = new MergeCallback();

    @Override
    public final SaveCallbacks.IdSets merge(SaveCallbacks callbacks, MaskFileInfo from, MaskFileInfo to, int startIndex, FeatureEnum feature) {
        // The callbacks object must be a RecognizerFileManager, otherwise the cast throws
        // ClassCastException.
        RecognizerFileManager manager = (RecognizerFileManager) callbacks;
        String categoryKey = manager.categoryKey(feature, null);
        SaveCallbacks.IdSets idSets = new SaveCallbacks.IdSets();
        File fromFile = SavePaths.featureFile(from.getPath(), feature, categoryKey);
        File toFile = SavePaths.featureFile(to.getPath(), feature, categoryKey);
        HashSet<Integer> ids = new HashSet<>();
        FileLocker locker = ExternalFilesDirectory.INSTANCE;
        // The scan task fills ids during the locked copy, so the set is only complete after this
        // call returns.
        locker.copyFileLocked(fromFile, toFile, new ScanIntegerDirsTask(fromFile, toFile, startIndex, ids));
        Class<CategoryData> categoryClass = CategoryData.class;
        File categoryFile = new File(toFile, "MANA");
        CategoryData categoryData = locker.readLockedFile(categoryFile, categoryClass, new ReadCategoryDataTask(categoryFile));
        // When the locked read yields no data, a fresh CategoryData is used so the ids can still
        // be written.
        if (categoryData == null) {
            categoryData = new CategoryData();
        }

        // The scanned ids are set on the category data before it is written back under the lock.
        categoryData.setSet(ids);
        idSets.firstIds = categoryData.getSet();
        locker.writeLockedFile(categoryFile, new WriteCategoryDataTask(categoryFile, categoryData));
        RecognizerImpreciseManager humanManager = (RecognizerImpreciseManager) manager.impreciseManager;
        FeatureEnum human = FeatureEnum.HUMAN;
        String humanName = human.name();
        // Imprecise marks for HUMAN and HEAD are both transferred whatever feature is being
        // merged; only the choice of secondIds depends on it.
        Set<Integer> humanIds = humanManager.transferImprecise(from, to, startIndex, human, humanName);
        RecognizerImpreciseManager headManager = (RecognizerImpreciseManager) manager.impreciseManager;
        FeatureEnum head = FeatureEnum.HEAD;
        String headName = head.name();
        Set<Integer> headIds = headManager.transferImprecise(from, to, startIndex, head, headName);
        // The imprecise ids of the merged feature itself: MaskSyncTask applies HUMAN's set to the
        // human cache and HEAD's to the head cache.
        idSets.secondIds = feature == head ? headIds : humanIds;

        Map<String, Map<String, CategoryData>> pathCache = manager.categoryCache.get(feature);
        // The cache is only updated, never created: a missing feature or path entry leaves it
        // untouched.
        if (pathCache != null) {
            Map<String, CategoryData> categories = pathCache.get(to.getPath());
            if (categories != null) {
                categories.put(categoryKey, categoryData);
            }
        }

        return idSets;
    }
}
