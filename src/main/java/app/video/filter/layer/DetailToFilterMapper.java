/*
 * Converts one filter detail from the menu response into a Filter tied to its category, with a
 * Resource holding the package's UUID, md5 and download URL. Its download state is 2 when a
 * directory named by FilterLayer.getFilterKey already exists under the given directory, and 0
 * otherwise, including when the directory is null. FilterZipUnpacker unpacks into such a directory
 * beside the downloaded zip.
 */
package app.video.filter.layer;

import com.eltator.library.video.bean.Filter;
import com.eltator.vanilla.activity.video.menu.layer.filter.FilterLayer;
import com.eltator.vanilla.net.model.filter.FilterMenuResponse;

import io.reactivex.functions.Function;

import java.io.File;

public final class DetailToFilterMapper implements Function<FilterMenuResponse.FilterDetailResponse, Filter> {
    public final long categoryId;
    public final File directory;

    public DetailToFilterMapper(long categoryId, File directory) {
        this.categoryId = categoryId;
        this.directory = directory;
    }

    @Override
    public final Filter apply(FilterMenuResponse.FilterDetailResponse detail) {
        Filter filter = new Filter();
        // The id and the other fields set above are the only filter data getFilterKey can use,
        // since the resource is attached afterwards.
        filter.setId(detail.getFilterId());
        filter.setResourceId(detail.getRcode());
        filter.setIconUrl(detail.getShowUrl());
        filter.setName(detail.getFilterName());
        filter.setProfessionConfig(detail.getPro());
        filter.setCategoryId(categoryId);
        // The resource id is the UUID, which ValidFilterDetailPredicate has already required to be
        // non-empty.
        Filter.Resource resource = new Filter.Resource();
        resource.setId(detail.getUUID());
        resource.setMd5(detail.getMd5());
        resource.setZipPath(detail.getDownloadUrl());
        // already unpacked on disk counts as downloaded
        filter.setDownloadState(directory != null
                && new File(directory.getAbsolutePath(), FilterLayer.getFilterKey(filter)).exists() ? 2 : 0);
        resource.setZipPath(detail.getDownloadUrl());
        filter.setResource(resource);
        return filter;
    }
}
