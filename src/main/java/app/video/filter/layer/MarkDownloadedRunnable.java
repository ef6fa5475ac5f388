/*
 * Sets the filter to download state 1, the value DownloadProgressUpdater uses while a download is
 * under way, with progress 100, and refreshes the adapters.
 */
package app.video.filter.layer;

import com.eltator.library.video.bean.Filter;
import com.eltator.vanilla.activity.video.menu.layer.filter.FilterLayer;

public final class MarkDownloadedRunnable implements Runnable {
    public final FilterLayer layer;
    public final Filter filter;

    public MarkDownloadedRunnable(FilterLayer layer, Filter filter) {
        this.layer = layer;
        this.filter = filter;
    }

    @Override
    public final void run() {
        filter.setDownloadState(1);
        filter.setDownloadProgress(100.0F);
        layer.notifyAdapters();
    }
}
