/*
 * Applies the same threading as IoSchedulerTransformer, then composes the result with the
 * transformer that RxLive.create2 builds for the held LifecycleOwner.
 */
package app.net.rx;

import androidx.lifecycle.LifecycleOwner;

import com.eltator.net.utils.RxLive;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public final class LifecycleTransformer implements ObservableTransformer {
    public final LifecycleOwner lifecycleOwner;

    public LifecycleTransformer(LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
    }

    @Override
    public final ObservableSource apply(Observable upstream) {
        LifecycleOwner lifecycleOwner = this.lifecycleOwner;
        // The RxLive step comes after observeOn, so it receives items that are already on the main
        // thread.
        return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread(), false, 100).compose(RxLive.create2(lifecycleOwner));
    }
}
