/*
 * Drops a range of pages from one feature/category page cache, then mirrors the removal into the
 * on-disk records of the source file. The cache is edited under its write lock, which is released
 * before any file work. The file side runs only when a notifier is given. It goes through
 * RecognizerFileManager, which rewrites the category's MANA data and removes the matching
 * imprecise entries. Returns FALSE when the entry is missing or the save throws
 * RecognizerSaveException, TRUE otherwise.
 */
package app.recognize.mask.store;

import android.util.Pair;

import com.eltator.library.recognize.bean.file.CategoryData;
import com.eltator.library.recognize.bean.file.MaskFileInfo;
import com.eltator.library.recognize.bean.map.feature.FeatureEnum;
import com.eltator.library.recognize.recognize.file.save.RecognizerSaveException;

import kotlin.jvm.functions.Function0;

import app.cache.pages.LockedPageCache;
import recognize.mask.map.RecognizedMap;
import app.recognize.save.FeatureSaveInfo;
import app.recognize.save.spi.SaveBackend;
import app.recognize.save.spi.SaveCallbacks;

import java.util.Map;
import java.util.Objects;
import java.util.Set;

public final class MaskPruneTask implements Function0 {
    public final RecognizerSaveBackend context;
    public final RecognizedMap maskCache;
    public final FeatureEnum feature;
    public final String categoryKey;
    /**
     * Expected to hold two Integers, the start and end passed to removePagesInRange; other types
     * fail the casts in invoke with ClassCastException.
     */
    public final Pair pointRange;
    public final String path;
    public final SaveBackend.Notifier featureKey;

    public MaskPruneTask(final RecognizerSaveBackend context, final RecognizedMap maskCache,
                         final FeatureEnum feature, final String categoryKey,
                         final Pair pointRange, final String path,
                         final SaveBackend.Notifier featureKey) {
        this.context = context;
        this.maskCache = maskCache;
        this.feature = feature;
        this.categoryKey = categoryKey;
        this.pointRange = pointRange;
        this.path = path;
        this.featureKey = featureKey;
    }

    @Override
    public Object invoke() {
        final RecognizerSaveBackend context = this.context;
        final RecognizedMap maskMap = this.maskCache;
        final FeatureEnum feature = this.feature;
        final String category = this.categoryKey;
        final Pair range = this.pointRange;
        final String path = this.path;
        final SaveBackend.Notifier cache = this.featureKey;
        Objects.requireNonNull(context);
        LockedPageCache maskCache = maskMap.getEntry(feature, category);
        // No entry means nothing to prune, and nothing is written to disk.
        if (maskCache == null) {
            return Boolean.FALSE;
        }
        final int startIndex = (Integer) range.first;
        final int endIndex = (Integer) range.second;
        Pair<Set<Integer>, Set<Integer>> indexes;
        final MaskFileInfo file;
        try {
            // Only the in-memory removal is guarded; the lock is released before findGlobal and
            // the file writes.
            maskCache.writeLock.lock();
            // The returned pair holds two id sets: first the ids to strip from the category data,
            // second the ids handed to removeImprecise.
            indexes = maskCache.cache.removePagesInRange(startIndex, endIndex);
        } finally {
            maskCache.writeLock.unlock();
        }
        file = ((MaskGlobalStore) context.infoStore).findGlobal(path);
        // Without a notifier the pages are still removed from the cache, but no file is touched
        // and the task reports TRUE.
        if (cache != null) {
            final SaveCallbacks callbacks = context.categoryStore;
            // The notifier must be a FeatureSaveInfo and the callbacks a RecognizerFileManager, or the
            // casts throw. The feature and key written come from the notifier, not from this
            // task's fields.
            final FeatureSaveInfo featureInfo = (FeatureSaveInfo) cache;
            final FeatureEnum feature2 = featureInfo.feature;
            final String category2 = featureInfo.name;
            // A FALSE from the catch below does not restore the pages already removed from the
            // cache above.
            try {
                //将删除信息写入文件MANA
                Set<Integer> removeIds = indexes.first;
                Set<Integer> imIds = indexes.second;
                RecognizerFileManager featureStore = (RecognizerFileManager) callbacks;
                String categoryKey = featureStore.categoryKey(feature2, category2);
                Map<String, CategoryData> dataList = featureStore.findCategories(file, feature2);
                CategoryData data = dataList == null ? null : dataList.get(categoryKey);
                String content = null;
                // When the file has no data for this category, content stays null and
                // writeManaFile is called with null.
                if (data != null) {
                    // For example, stored ids {1, 2, 5} with removed ids {2, 5} leave {1}, which
                    // is then serialized with the manager's Gson.
                    data.getSet().removeAll(removeIds);
                    content = featureStore.gson.toJson(data);
                }
                featureStore.writeManaFile(file, feature2, categoryKey, content);
                // Runs after the MANA write, so an exception from writeManaFile skips the
                // imprecise cleanup.
                featureStore.impreciseManager.removeImprecise(imIds, file, feature2, categoryKey);
            } catch (RecognizerSaveException e) {
                // Save failures are printed, and the task returns FALSE.
                e.printStackTrace();
                return Boolean.FALSE;
            }
        }
        return Boolean.TRUE;
    }
}
