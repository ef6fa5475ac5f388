/*
 * On a download error, marks the filter failed with state -1 and zero progress, refreshes the
 * adapters, then drops its key from downloadingFilters.
 */
package app.video.filter.layer;

import com.eltator.library.video.bean.Filter;
import com.eltator.vanilla.activity.video.menu.layer.filter.FilterLayer;

import io.reactivex.functions.Consumer;

public final class DownloadFailureConsumer implements Consumer<Throwable> {
    public final FilterLayer layer;
    public final Filter filter;
    public final String downloadKey;

    public DownloadFailureConsumer(FilterLayer layer, Filter filter, String downloadKey) {
        this.layer = layer;
        this.filter = filter;
        this.downloadKey = downloadKey;
    }

    @Override
    public final void accept(Throwable throwable) {
        filter.setDownloadState(-1);
        filter.setDownloadProgress(0.0F);
        layer.notifyAdapters();
        // Once the key is gone, a later DownloadProgressUpdater for it finds no filter and changes
        // nothing.
        layer.downloadingFilters.remove(downloadKey);
    }
}
