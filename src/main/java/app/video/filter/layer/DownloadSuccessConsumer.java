/*
 * After a download succeeds, hands the filter and its unpacked directory to the layer, then
 * removes the key from downloadingFilters so later progress reports for it are ignored.
 */
package app.video.filter.layer;

import com.eltator.library.video.bean.Filter;
import com.eltator.vanilla.activity.video.menu.layer.filter.FilterLayer;

import io.reactivex.functions.Consumer;

import java.io.File;

public final class DownloadSuccessConsumer implements Consumer<File> {
    public final FilterLayer layer;
    public final Filter filter;
    public final String downloadKey;

    public DownloadSuccessConsumer(FilterLayer layer, Filter filter, String keyName) {
        this.layer = layer;
        this.filter = filter;
        this.downloadKey = keyName;
    }

    @Override
    public final void accept(File filterDir) {
        layer.handleFilterFile(filter, filterDir);
        // Removal comes after handleFilterFile, so the filter is still registered while it is
        // handled.
        layer.downloadingFilters.remove(downloadKey);
    }
}
