package mask.load.cache;

import com.eltator.library.recognize.bean.map.feature.FeatureEnum;

import i.s.b.r_2;

import java.util.concurrent.Future;

public final class FutureHolder<T> {
    public T value;

    public Future<T> future;

    public FutureHolder(Future<T> future, FeatureEnum featureEnum) {
        r_2.e(featureEnum, "featureEnum");
        this.future = future;
    }
}
