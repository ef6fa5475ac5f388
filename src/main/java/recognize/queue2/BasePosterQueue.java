/*
 * Keeps per-feature lists of SegThingIntermediate items that subclasses fill. poll hands them out
 * oldest first and, for serial features, stamps each one with the locker that is current at that
 * moment. The lockers map is the caller's own instance, so its state is shared. cancelAll only
 * marks items: they stay in the lists, and poll still returns them.
 */
package recognize.queue2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.eltator.library.recognize.bean.map.feature.FeatureEnum;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CancellationException;

import segment.thing.SegThingConstants;
import segment.thing.SegThingIntermediate;
import segment.thing.SegThingSequenceLocker;

/**
 * 结果队列 抽象队列
 */
public abstract class BasePosterQueue implements PosterQueue {
    public final HashMap<FeatureEnum, SegThingSequenceLocker> lockers;
    public HashMap<FeatureEnum, List<SegThingIntermediate>> pendingPosters = new HashMap<>();

    public BasePosterQueue(@NonNull HashMap<FeatureEnum, SegThingSequenceLocker> mLockers) {
        this.lockers = mLockers;
    }

    @Override
    public void cancelAll() {
        for (List<SegThingIntermediate> half : pendingPosters.values()) {
            for (SegThingIntermediate halfResult : half) {
                // 标记为已取消
                halfResult.thingFlag = -1;
                halfResult.thingThrowable = new CancellationException("Poster Cancel");
            }
        }
    }

    /**
     * Poll
     *
     * @param featureEnum featureEnum
     * @return {@link SegThingIntermediate}
     */
    @Override
    @Nullable
    public SegThingIntermediate poll(@NonNull FeatureEnum featureEnum) {
        List<SegThingIntermediate> thingIntermediates = pendingPosters.get(featureEnum);
        if (thingIntermediates == null) {
            return null;
        }
        if (thingIntermediates.isEmpty()) {
            return null;
        }
        // Removes from index 0, so the order follows what enqueue appended.
        SegThingIntermediate intermediate = thingIntermediates.remove(0);
        // 仅支持串行算法需要设置加锁
        if (SegThingConstants.supportedFeatures.contains(featureEnum)) {
            // For features in SegThingConstants.supportedFeatures, the item's preLocker is set
            // from that feature's currentLocker, or to null if the feature has no locker entry.
            SegThingSequenceLocker thingSequenceLock = lockers.get(featureEnum);
            intermediate.sequenceLocker.preLocker =
                    (thingSequenceLock != null) ? thingSequenceLock.currentLocker : null;
        }
        return intermediate;
    }
}
