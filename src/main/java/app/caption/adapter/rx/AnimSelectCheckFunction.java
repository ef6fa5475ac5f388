/*
 * Turns a Boolean animation download result into the next Observable in the chain. On true, it
 * builds a deferred source that unzips the downloaded archive into the listener's target file. On
 * false, it emits false at once. The listener and path are captured at construction and passed
 * unchanged to ReadAnimFileOnSubscribe.
 */
package app.caption.adapter.rx;

import io.reactivex.plugins.RxJavaPlugins;

import com.eltator.vanilla.activity.video.menu.layer.caption.adapter.AnimSelectRVAdapter;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.observable.ObservableCreate;

import java.util.Objects;

public final class AnimSelectCheckFunction implements Function {
    public final AnimSelectRVAdapter.DownloadListener adapter;
    public final Object path;

    @Override
    public final Object apply(Object obj) {
        Observable o;
        final AnimSelectRVAdapter.DownloadListener listener = this.adapter;
        final Object filePath = this.path;
        // The incoming item must be a Boolean; unboxing it in the if below throws
        // NullPointerException on null.
        Boolean success = (Boolean) obj;
        Objects.requireNonNull(listener);
        if (success) {
            // Nothing is unzipped here: ObservableCreate runs ReadAnimFileOnSubscribe only when a
            // subscriber attaches.
            ObservableCreate subscribe = new ObservableCreate(new ReadAnimFileOnSubscribe(listener, filePath));
            // onAssembly lets a registered RxJava assembly hook wrap the new Observable; with no
            // hook it returns the same object.
            o = RxJavaPlugins.onAssembly(subscribe);
        }
        else {
            o = Observable.just((Object) false);
        }
        return o;
    }

    public AnimSelectCheckFunction(AnimSelectRVAdapter.DownloadListener listener, Object filePath) {
        this.adapter = listener;
        this.path = filePath;
    }
}
