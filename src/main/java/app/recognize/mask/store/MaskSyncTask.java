/*
 * Carries the recognition state of one source file over to a target file for a given frame time.
 * It looks up the source info, obtains the target info, and copies the source's ORIGIN MANA record
 * to the target with the target's path, modification time and size. It then has the FileHandler
 * merge ORIGIN, HUMAN and HEAD data at the frame index. The id sets each merge returns are applied
 * to the page caches of the target's recognized map, if one exists. Returns FALSE only when the
 * source has no info.
 */
package app.recognize.mask.store;

import com.eltator.library.recognize.bean.RecognizerInfo;
import com.eltator.library.recognize.bean.file.MaskFileInfo;
import com.eltator.library.recognize.bean.map.feature.FeatureEnum;

import kotlin.jvm.functions.Function0;

import app.file.external.FileLocker;
import app.file.external.ExternalFilesDirectory;
import app.cache.pages.LockedPageCache;
import app.cache.pages.PageSet;
import recognize.mask.map.RecognizedMap;
import app.recognize.save.SavePaths;
import app.recognize.save.spi.SaveBackend;
import app.recognize.save.spi.SaveCallbacks;

import java.io.File;
import java.util.HashMap;
import java.util.Objects;
import java.util.Set;

public final class MaskSyncTask implements Function0 {
    public final RecognizerSaveBackend context;
    public final String sourcePath;
    public final String targetPath;
    public final long frameTime;
    /**
     * Performs each per-feature merge and returns the id sets that drive the cache updates in
     * invoke.
     */
    public final SaveBackend.FileHandler featureBuilder;

    public MaskSyncTask(final RecognizerSaveBackend context, final String sourcePath,
                        final String targetPath, final long frameTime, final SaveBackend.FileHandler featureBuilder) {
        this.context = context;
        this.sourcePath = sourcePath;
        this.targetPath = targetPath;
        this.frameTime = frameTime;
        this.featureBuilder = featureBuilder;
    }

    @Override
    public Object invoke() {
        final RecognizerSaveBackend context = this.context;
        final String path = this.sourcePath;
        final String newPath = this.targetPath;
        final long timeMs = this.frameTime;
        final SaveBackend.FileHandler imageFile = this.featureBuilder;
        final MaskFileInfo imageInfo = ((MaskGlobalStore) context.infoStore).findGlobal(path);
        if (imageInfo == null) {
            // No info for the source means nothing is copied or merged.
            return Boolean.FALSE;
        }
        final MaskFileInfo newImageInfo = ((MaskGlobalStore) context.infoStore).obtainGlobal(newPath);
        Objects.requireNonNull(context.globalStore);
        final FeatureEnum origin = FeatureEnum.ORIGIN;
        // Copy the MANA record of the source file over to the target file
        final File originDir = SavePaths.featureDir(imageInfo.getPath(), origin);
        final File manaFile = new File(originDir, "MANA");
        final FileLocker locker = ExternalFilesDirectory.INSTANCE;
        // The read goes through the shared file locker, with a fallback task built on the same
        // MANA file.
        final RecognizerInfo recognizerInfo = locker.readLockedFile(manaFile, RecognizerInfo.class, new ReadRecognizerInfoFallbackTask(manaFile));
        final String newFilePath = newImageInfo.getPath();
        final File newFile = new File(newFilePath);
        // The record read must be non-null here. Its path, modification time and size are replaced
        // with the target file's; File.lastModified and File.length give 0 when the target does
        // not exist.
        recognizerInfo.setPath(newFile.getPath());
        recognizerInfo.setLastModifier(newFile.lastModified());
        recognizerInfo.setFileSize(newFile.length());
        final File newOriginDir = SavePaths.featureDir(newImageInfo.getPath(), origin);
        final File newManaFile = new File(newOriginDir, "MANA");
        // The target MANA is written before any merge, so it stays in place even if a merge later
        // throws.
        locker.writeLockedFile(newManaFile, new WriteRecognizerInfoTask(newManaFile, recognizerInfo));
        // Integer division truncates: a frameTime of 100000 gives index 3, and any value below
        // 33333 gives 0.
        final int indexAtMs = (int) (timeMs / 33333L);
        final HashMap<FeatureEnum, SaveCallbacks.IdSets> newIds = new HashMap<>();
        // The three merges run in the order ORIGIN, HUMAN, HEAD, each with the same source, target
        // and index.
        newIds.put(origin, imageFile.merge(context.categoryStore, imageInfo, newImageInfo, indexAtMs, origin));
        newIds.put(FeatureEnum.HUMAN, imageFile.merge(context.categoryStore, imageInfo, newImageInfo, indexAtMs, FeatureEnum.HUMAN));
        newIds.put(FeatureEnum.HEAD, imageFile.merge(context.categoryStore, imageInfo, newImageInfo, indexAtMs, FeatureEnum.HEAD));
        // Only a recognized map already registered for the target path is updated; without one,
        // the files are merged but no cache changes.
        final RecognizedMap imageMap = context.categoryStore.findRecognizer(newPath);
        if (imageMap != null) {
            final PageSet originCache = imageMap.getOriginEntry();
            if (originCache != null) {
                // The merge result is dereferenced without a null check, so merge must return an
                // IdSets whenever this entry exists. For origin, firstIds are added as pages, not
                // removed.
                final Set<Integer> indexRemove = newIds.get(origin).firstIds;
                if (indexRemove != null) {
                    for (Integer i : indexRemove) {
                        originCache.addPage(i);
                    }
                }
            }
            final LockedPageCache humanCache = imageMap.getHumanEntry();
            if (humanCache != null) {
                SaveCallbacks.IdSets idMapping = newIds.get(FeatureEnum.HUMAN);
                final Set<Integer> indexRemove = idMapping.firstIds;
                if (indexRemove != null) {
                    for (Integer i : indexRemove) {
                        // For human and head, each firstIds page is removed with the flag false,
                        // and secondIds then go to setPages.
                        humanCache.removePageAt(i, false);
                    }
                }
                final Set<Integer> indexAdd = idMapping.secondIds;
                if (indexAdd != null) {
                    humanCache.setPages(indexAdd);
                }
            }
            final LockedPageCache headCache = imageMap.getHeadEntry();
            if (headCache != null) {
                // Same steps as for the human cache, using the HEAD merge result.
                SaveCallbacks.IdSets idMapping = newIds.get(FeatureEnum.HEAD);
                final Set<Integer> indexRemove = idMapping.firstIds;
                if (indexRemove != null) {
                    for (Integer i : indexRemove) {
                        headCache.removePageAt(i, false);
                    }
                }
                final Set<Integer> indexAdd = idMapping.secondIds;
                if (indexAdd != null) {
                    headCache.setPages(indexAdd);
                }
            }
        }
        return Boolean.TRUE;
    }
}
