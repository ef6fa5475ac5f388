/*
 * Holds a pending load's Future until BitmapCache.get waits on it, stores the result in value and
 * clears future.
 */
package mask.load.cache;

import com.eltator.library.recognize.bean.map.feature.FeatureEnum;

import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.Future;

public final class FutureHolder<T> {
    public T value;

    public Future<T> future;

    public FutureHolder(Future<T> future, FeatureEnum featureEnum) {
        Intrinsics.checkNotNullParameter(featureEnum, "featureEnum");
        this.future = future;
    }
}
