/*
 * A shared, stateless transformer that subscribes upstream on the IO scheduler and delivers items
 * on the Android main thread.
 */
package app.net.rx;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public final class IoSchedulerTransformer implements ObservableTransformer {
    public static final IoSchedulerTransformer INSTANCE = new IoSchedulerTransformer();

    @Override
    public final ObservableSource apply(Observable upstream) {
        // With delayError false, an error can reach the observer ahead of items still queued; 100
        // is the observeOn buffer size.
        return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread(), false, 100);
    }
}
