/*
 * Final consumer of a bubble download chain. It forwards the Boolean result and the position
 * captured at construction to the listener's onDownloadFinished.
 */
package app.caption.adapter.rx;

import com.eltator.vanilla.activity.video.menu.layer.caption.adapter.BubbleSelectRVAdapter;

import io.reactivex.functions.Consumer;

import java.util.Objects;

public final class BubbleToggleConsumer implements Consumer {
    public final BubbleSelectRVAdapter.BubbleDownloadListener adapter;
    public final Object value;

    @Override
    public final void accept(Object ignored) {
        final BubbleSelectRVAdapter.BubbleDownloadListener listener = this.adapter;
        final Object position = this.value;
        // The item is used despite its parameter name; it must be a Boolean.
        Boolean success = (Boolean) ignored;
        Objects.requireNonNull(listener);
        // position must be an Integer or the cast throws ClassCastException.
        listener.onDownloadFinished((Integer) position, success);
    }

    public BubbleToggleConsumer(BubbleSelectRVAdapter.BubbleDownloadListener listener, Object value) {
        this.adapter = listener;
        this.value = value;
    }
}
