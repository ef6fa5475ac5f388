/*
 * Last step of an animation download chain. It takes the Boolean outcome and hands it to the
 * listener's applyDownloadedAnim, together with the position captured at construction.
 */
package app.caption.adapter.rx;

import com.eltator.vanilla.activity.video.menu.layer.caption.adapter.AnimSelectRVAdapter;

import io.reactivex.functions.Consumer;

import java.util.Objects;

public final class AnimSelectToggleConsumer implements Consumer {
    public final AnimSelectRVAdapter.DownloadListener adapter;
    public final Object value;

    @Override
    public final void accept(Object obj) {
        final AnimSelectRVAdapter.DownloadListener listener = this.adapter;
        final Object position = this.value;
        Boolean success = (Boolean) obj;
        Objects.requireNonNull(listener);
        // value is cast to Integer here, so it must have been built with an Integer or this throws
        // ClassCastException.
        listener.applyDownloadedAnim((Integer) position, success);
    }

    public AnimSelectToggleConsumer(AnimSelectRVAdapter.DownloadListener listener, Object value) {
        this.adapter = listener;
        this.value = value;
    }
}
