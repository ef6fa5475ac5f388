/*
 * Takes the result of a filter package download and attaches it to the given Filter; only a zip
 * result changes the filter, and other outcomes use the interface defaults.
 */
package app.template.clip.convert;

import com.eltator.library.video.bean.Filter;
import com.eltator.vanilla.template.mkn.model.ITemplateDownload;

public final class FilterDownloadCallback implements ITemplateDownload {

    public final Filter filter;

    public FilterDownloadCallback(Filter filter) {
        this.filter = filter;
    }

    @Override
    public void downloadFail(Throwable e) {
        ITemplateDownload.super.downloadFail(e);
    }

    @Override
    public void normalFileCallback(String filePath, int type) {
        ITemplateDownload.super.normalFileCallback(filePath, type);
    }

    @Override
    public void zipFileCallback(String filePath, String name, String uuid) {
        // A new resource replaces any earlier one on the filter; the uuid becomes its id and the
        // name argument is stored with setLicPath.
        Filter.Resource resource = new Filter.Resource();
        resource.setId(uuid);
        resource.setFilePath(filePath);
        resource.setLicPath(name);
        filter.setResource(resource);
    }
}
