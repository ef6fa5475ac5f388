/*
 * Loads or creates the recognized map for a file, then makes sure its origin and each requested
 * feature/category pair are recorded. When no map is registered yet, the "MANA" info file in the
 * ORIGIN feature folder is read and checked against the source file's path, modification time and
 * size. Any mismatch or missing file resets the folder, and a fresh RecognizerInfo is written. A
 * video or image map is then built from that info and registered. The resulting map is passed back
 * through the shared AtomicReference.
 */
package app.recognize.mask.store;

import android.util.Pair;

import com.eltator.library.recognize.bean.RecognizerInfo;
import com.eltator.library.recognize.bean.file.MaskFileInfo;
import com.eltator.library.recognize.bean.file.RecognizerItemInfo;
import com.eltator.library.recognize.bean.map.feature.FeatureEnum;

import app.file.external.ExternalFilesDirectory;
import recognize.mask.map.ImageRecognizedMap;
import recognize.mask.map.RecognizedMap;
import recognize.mask.map.BaseRecognizedMap;
import app.recognize.save.SavePaths;
import app.recognize.spi.VideoProbe;

import kotlin.jvm.functions.Function0;

import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 执行识别任务
 */
public final class MaskRecognizeTask implements Function0 {
    public final RecognizerSaveBackend manager;
    public final String filePath;
    public final int width;
    public final int height;
    public final long lastModified;
    public final boolean video;
    public final boolean forceRefresh;
    public final List pairs;
    public final long timestamp;
    public final AtomicReference result;

    public MaskRecognizeTask(RecognizerSaveBackend manager, String filePath, int width, int height, long lastModified, boolean video, boolean forceRefresh, List pairs, long timestamp, AtomicReference result) {
        this.manager = manager;
        this.filePath = filePath;
        this.width = width;
        this.height = height;
        this.lastModified = lastModified;
        this.video = video;
        this.forceRefresh = forceRefresh;
        this.pairs = pairs;
        this.timestamp = timestamp;
        this.result = result;
    }

    @Override
    public final Object invoke() {
        // The file record is obtained here and used for the folder paths and for every category
        // update below.
        MaskFileInfo info = ((MaskGlobalStore) this.manager.infoStore).obtainGlobal(this.filePath);
        // A null result means no map is loaded for this file yet, so one is rebuilt from the info
        // on disk.
        RecognizedMap cache = ((RecognizerFileManager) this.manager.categoryStore).findRecognizer(this.filePath);
        if (cache == null) {
            MaskFileResetter infoCache = (MaskFileResetter) this.manager.globalStore;
            FeatureEnum featureEnum = FeatureEnum.ORIGIN;
            File folder = SavePaths.featureDir(info.getPath(), featureEnum);
            File infoFile = new File(folder, "MANA");
            RecognizerInfo recognizerInfo;
            // Three cases end in a reset: no info file, an unreadable info file, or info that no
            // longer matches the source.
            if (infoFile.exists()) {
                recognizerInfo = ExternalFilesDirectory.INSTANCE.readLockedFile(infoFile, RecognizerInfo.class, new ReadRecognizerInfoTask(infoFile));
                if (recognizerInfo != null) {
                    File source = new File(info.getPath());
                    // 源文件已变化，缓存失效
                    if (!(source.getPath().equals(recognizerInfo.getPath())
                            && source.lastModified() == recognizerInfo.getLastModifier()
                            && source.length() == recognizerInfo.getFileSize())) {
                        // The stored path, modification time or size differs from the current
                        // source, so cached results under this folder are dropped.
                        infoCache.resetFile(folder);
                        recognizerInfo = null;
                    }
                } else {
                    infoCache.resetFile(folder);
                    recognizerInfo = null;
                }
            } else {
                infoCache.resetFile(folder);
                recognizerInfo = null;
            }
            if (recognizerInfo == null) {
                // The box size is computed from the task's width and height, and its first two
                // entries become the stored width and height.
                int[] size = VideoProbe.holder.get().computeBox(this.width, this.height, false);
                // The new info records the task's own lastModified value, not the one read from
                // the source file.
                recognizerInfo = new RecognizerInfo(info.getPath(), this.lastModified, this.video, size[0], size[1]);
                File featureFolder = SavePaths.featureDir(info.getPath(), featureEnum);
                // The folder is created if absent so that the info file write has a parent
                // directory.
                if (!featureFolder.exists()) {
                    featureFolder.mkdirs();
                }
                File newInfoFile = new File(featureFolder, "MANA");
                ExternalFilesDirectory.INSTANCE.writeLockedFile(newInfoFile, new WriteRecognizerInfoTask(newInfoFile, recognizerInfo));
            }
            RecognizerFileManager fileManager = (RecognizerFileManager) this.manager.categoryStore;
            String path = recognizerInfo.getPath();
            long maxDuration = recognizerInfo.getMaxDuration();
            // Video info gets a map bounded by its max duration; otherwise an image map keyed only
            // by path is used.
            if (recognizerInfo.isVideo()) {
                cache = new BaseRecognizedMap(path, maxDuration);
            } else {
                cache = new ImageRecognizedMap(path);
            }
            // Registers the new map with its info under the info's path.
            fileManager.recognizerItems.put(path, new RecognizerItemInfo(recognizerInfo, cache));
        }

        // The origin is recorded with a null category and timestamp 0, either when a refresh is
        // forced or when the map has no origin yet.
        if (forceRefresh || !cache.hasOrigin()) {
            ((RecognizerFileManager) this.manager.categoryStore).updateCategory(cache, info, FeatureEnum.ORIGIN, (String) null, 0L);
        }

        List<Pair<FeatureEnum, String>> categories = cache.listCategories();
        for (Object item : this.pairs) {
            Pair pair = (Pair) item;
            // Pairs the map already lists are skipped unless a refresh is forced; matching relies
            // on Pair equality of both the feature and the category.
            if (!forceRefresh && categories.contains(pair)) {
                continue;
            }

            ((RecognizerFileManager) this.manager.categoryStore).updateCategory(cache, info, (FeatureEnum) pair.first, (String) pair.second, timestamp);
        }

        // The map is published for the caller whether it was found or rebuilt.
        this.result.set(cache);
        return true;
    }
}
