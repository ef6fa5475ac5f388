/*
 * Applies one progress report to the filter registered under downloadKey in downloadingFilters and
 * refreshes the adapters. Nothing happens if the key is no longer registered, as after a success
 * or a failure.
 */
package app.video.filter.layer;

import com.eltator.library.video.bean.Filter;
import com.eltator.vanilla.activity.video.menu.layer.filter.FilterLayer;

public final class DownloadProgressUpdater implements Runnable {
    public final FilterLayer layer;
    public final String downloadKey;
    public final boolean finished;
    public final long downloaded;
    public final long total;

    public DownloadProgressUpdater(FilterLayer layer, String downloadKey, boolean finished, long downloaded, long total) {
        this.layer = layer;
        this.downloadKey = downloadKey;
        this.finished = finished;
        this.downloaded = downloaded;
        this.total = total;
    }

    @Override
    public final void run() {
        Filter filter = layer.downloadingFilters.get(downloadKey);
        if (filter != null) {
            int state;
            if (finished) {
                filter.setDownloadProgress(100.0F);
                state = 2;
            } else {
                // Percentage of bytes received: 512 of 2048 gives 25.0. State 1 marks a download
                // under way and 2 a finished one.
                filter.setDownloadProgress(downloaded * 100.0F / total);
                state = 1;
            }
            filter.setDownloadState(state);
            layer.notifyAdapters();
        }
    }
}
