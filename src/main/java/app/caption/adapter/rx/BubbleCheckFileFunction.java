/*
 * Maps a Boolean bubble download result to the next Observable. On true, it returns a deferred
 * source that unzips the archive at the captured path into the listener's file. On false, it emits
 * false directly, so downstream always receives one Boolean-like result.
 */
package app.caption.adapter.rx;

import io.reactivex.plugins.RxJavaPlugins;

import com.eltator.vanilla.activity.video.menu.layer.caption.adapter.BubbleSelectRVAdapter;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.observable.ObservableCreate;

import java.util.Objects;

public final class BubbleCheckFileFunction implements Function {
    public final BubbleSelectRVAdapter.BubbleDownloadListener adapter;
    public final Object path;

    @Override
    public final Object apply(Object ignored) {
        final BubbleSelectRVAdapter.BubbleDownloadListener listener = this.adapter;
        final Object filePath = this.path;
        // Despite the parameter name, the item is used: it must be a non-null Boolean, or the
        // unboxing below throws.
        Boolean success = (Boolean) ignored;

        Objects.requireNonNull(listener);
        if (success) {
            // Unzipping happens only on subscription, when ObservableCreate invokes
            // ReadBubbleFileOnSubscribe.
            ObservableCreate subscribe = new ObservableCreate(new ReadBubbleFileOnSubscribe(listener, filePath));
            return RxJavaPlugins.onAssembly(subscribe);
        }
        else {
            return Observable.just(false);
        }
    }

    public BubbleCheckFileFunction(BubbleSelectRVAdapter.BubbleDownloadListener listener, Object filePath) {
        this.adapter = listener;
        this.path = filePath;
    }
}
