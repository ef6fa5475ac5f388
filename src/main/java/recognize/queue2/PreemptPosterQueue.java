/*
 * Works like the FIFO queue, except that each feature's earlier items are marked cancelled
 * whenever new items for that feature arrive.
 */
package recognize.queue2;

import androidx.annotation.NonNull;

import com.eltator.library.recognize.bean.map.feature.FeatureEnum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CancellationException;

import segment.thing.SegThingIntermediate;
import segment.thing.SegThingSequenceLocker;

/**
 * 入队时取消已排队请求的队列
 */
public final class PreemptPosterQueue extends BasePosterQueue {
    public PreemptPosterQueue(@NonNull HashMap<FeatureEnum, SegThingSequenceLocker> mLockers) {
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
            List<SegThingIntermediate> posters = pendingPosters.get(header.getKey());
            if (posters == null) {
                posters = new ArrayList<>();
                pendingPosters.put(header.getKey(), posters);
            }
            // Only thingThrowable is set here, not thingFlag as in cancelAll, and marked items
            // stay in the list. Pending [a, b] plus incoming [c] gives [a, b, c], with a and b
            // carrying a CancellationException. Features absent from the incoming map keep their
            // items unmarked.
            for (SegThingIntermediate poster : posters) {
                poster.thingThrowable = new CancellationException();
            }
            posters.addAll(header.getValue());
        }
    }
}
