package app.video.filter.layer;

import com.eltator.library.video.bean.Filter;
import com.eltator.vanilla.activity.video.menu.layer.filter.FilterLayer;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Runs when the download is subscribed; the UI change is posted to the layer's handler rather
 * than done on the subscribing thread.
 */
public final class DownloadStartConsumer implements Consumer<Disposable> {
    public final FilterLayer layer;
    public final Filter filter;

    public DownloadStartConsumer(FilterLayer layer, Filter filter) {
        this.layer = layer;
        this.filter = filter;
    }

    @Override
    public final void accept(Disposable disposable) {
        layer.handler.post(new MarkDownloadedRunnable(layer, filter));
    }
}
