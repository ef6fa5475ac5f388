package recognize.queue2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.eltator.library.recognize.bean.map.feature.FeatureEnum;

import segment.thing.SegThingIntermediate;

import java.util.List;
import java.util.Map;

/**
 * 结果队列
 */
public interface PosterQueue {
    /**
     * Enqueue
     *
     * @param requests requests
     */
    void enqueue(@NonNull Map<FeatureEnum, ? extends List<SegThingIntermediate>> requests);

    /**
     * Cancel All
     */
    void cancelAll();

    /**
     * Poll
     *
     * @param featureEnum featureEnum
     * @return {@link SegThingIntermediate}
     */
    @Nullable
    SegThingIntermediate poll(@NonNull FeatureEnum featureEnum);
}
