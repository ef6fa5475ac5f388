/*
 * Records one recognition result by obtaining the file record for the path and updating the
 * recognized map's category. It is packaged as a Function0 so the update can run under a lock.
 */
package app.recognize.mask.store;

import com.eltator.library.recognize.bean.file.MaskFileInfo;
import com.eltator.library.recognize.bean.map.feature.FeatureEnum;

import org.jetbrains.annotations.Nullable;

import recognize.mask.map.RecognizedMap;

import kotlin.jvm.functions.Function0;

/**
 * 记录结果
 */
public final class RecordResultTask implements Function0 {
    public final RecognizerSaveBackend manager;
    public final String filePath;
    public final RecognizedMap cache;
    public final FeatureEnum featureEnum;
    public final String category;
    public final long timestamp;

    public RecordResultTask(RecognizerSaveBackend manager,
                            String filePath,
                            RecognizedMap cache,
                            FeatureEnum featureEnum,
                            String category,
                            long timestamp) {
        this.manager = manager;
        this.filePath = filePath;
        this.cache = cache;
        this.featureEnum = featureEnum;
        this.category = category;
        this.timestamp = timestamp;
    }

    @Nullable
    @Override
    public final Object invoke() {

        // The record is obtained for the path before the update, which needs it along with the
        // map, feature, category and timestamp.
        MaskFileInfo info = ((MaskGlobalStore)this.manager.infoStore).obtainGlobal(this.filePath);
        ((RecognizerFileManager)this.manager.categoryStore).updateCategory(this.cache, info, this.featureEnum, this.category, this.timestamp);
        // The task's output is only the side effect on the map and category store, so it always
        // returns null.
        return null;
    }
}
