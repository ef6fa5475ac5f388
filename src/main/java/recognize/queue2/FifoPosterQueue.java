/*
 * Appends each feature's incoming items behind those already pending and leaves the earlier items
 * untouched.
 */
package recognize.queue2;

import androidx.annotation.NonNull;

import com.eltator.library.recognize.bean.map.feature.FeatureEnum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import segment.thing.SegThingIntermediate;
import segment.thing.SegThingSequenceLocker;

/**
 * 按照顺序的队列
 */
public final class FifoPosterQueue extends BasePosterQueue {
    public FifoPosterQueue(@NonNull HashMap<FeatureEnum, SegThingSequenceLocker> mLockers) {
        super(mLockers);
    }

    /**
     * Enqueue
     *
     * @param requests requests
     */
    @Override
    public void enqueue(@NonNull Map<FeatureEnum, ? extends List<SegThingIntermediate>> requests) {
        for (Map.Entry<FeatureEnum, ? extends List<SegThingIntermediate>> header : requests.entrySet()) {
            // The list for a feature is created on first use. For example, pending [a] plus
            // incoming [b, c] gives [a, b, c], and poll returns a first. Features missing from the
            // incoming map are left alone.
            List<SegThingIntermediate> posters = pendingPosters.get(header.getKey());
            if (posters == null) {
                posters = new ArrayList<>();
                pendingPosters.put(header.getKey(), posters);
            }
            posters.addAll(header.getValue());
        }
    }
}
