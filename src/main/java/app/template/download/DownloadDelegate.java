/*
 * Contract for the download side of the template resource manager: register callbacks and
 * listeners by tag, start downloading a resource, set request headers, cancel everything and tear
 * down.
 */
package app.template.download;

import com.eltator.vanilla.template.mkn.model.IMKNResource;
import com.eltator.vanilla.template.mkn.model.ITemplateDownload;
import com.eltator.vanilla.template.resource.ITemplateResourceManager.DownloadCallback;

import java.util.Map;

public interface DownloadDelegate {
    void addCallback(String resourceTag, DownloadCallback downloadCallback);

    void addListener(String tag, DownloadCallback downloadCallback);

    void cancelAll();

    void destroy();

    void download(IMKNResource mknResource, ITemplateDownload templateDownload);

    void setHeaders(Map<String, String> headers);
}
