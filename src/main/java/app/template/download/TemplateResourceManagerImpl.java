/*
 * Implements ITemplateResourceManager by forwarding each call to one of two delegates. Both are
 * created in the constructor: a DownloadResourceDelegate built from the request, and an
 * UploadResourceDelegate. The calls are routed by what each method does, not by its name.
 * fetchPackage and downloadFile register download callbacks and listeners, downloadTemplate starts
 * a download, and setParams sets download headers. bindResource, uploadTemplate and removeTemplate
 * manage upload groups and callbacks, and clearCache starts the upload. Most methods return this
 * so calls can be chained.
 */
package app.template.download;

import androidx.annotation.MainThread;

import app.template.edit.model.TemplateEvents;

import com.eltator.vanilla.template.business.model.RecordBuilderRequest;
import com.eltator.vanilla.template.mkn.model.IMKNResource;
import com.eltator.vanilla.template.mkn.model.ITemplateDownload;
import com.eltator.vanilla.template.resource.ITemplateResourceManager;
import com.eltator.vanilla.template.resource.ITemplateResourceManager.DownloadCallback;
import com.eltator.vanilla.template.resource.ITemplateResourceManager.UploadCallback;

import java.util.Map;

public final class TemplateResourceManagerImpl implements ITemplateResourceManager {
    public final DownloadDelegate downloader;
    public final RecordBuilderRequest request;
    public final UploadDelegate uploader;

    /**
     * The request is handed only to the download delegate; the upload delegate needs no request
     * data.
     */
    public TemplateResourceManagerImpl(RecordBuilderRequest request) {
        this.request = request;
        this.uploader = new UploadResourceDelegate();
        this.downloader = new DownloadResourceDelegate(request);
    }

    @Override
    public void release() {
        this.downloader.destroy();
        this.uploader.destroy();
    }

    @Override
    @MainThread
    public ITemplateResourceManager downloadTemplate(IMKNResource mknResource, ITemplateDownload download) {
        this.downloader.download(mknResource, download);
        return this;
    }

    @Override
    public ITemplateResourceManager fetchPackage(String resourceTag, DownloadCallback callback) {
        this.downloader.addCallback(resourceTag, callback);
        return this;
    }

    @Override
    public void setUploadListener(TemplateEvents config) {
        this.uploader.setConfig(config);
    }

    @Override
    public TemplateEvents getUploadListener() {
        return this.uploader.getConfig();
    }

    @Override
    public void setParams(Map<String, String> headers) {
        this.downloader.setHeaders(headers);
    }

    @Override
    public ITemplateResourceManager downloadFile(String resourceTag, DownloadCallback callback) {
        this.downloader.addListener(resourceTag, callback);
        return this;
    }

    @Override
    public ITemplateResourceManager clearCache() {
        this.uploader.upload();
        return this;
    }

    @Override
    public ITemplateResourceManager removeTemplate(String resourceTag) {
        this.uploader.removeListener(resourceTag);
        return this;
    }

    @Override
    public ITemplateResourceManager uploadTemplate(String resourceTag, UploadCallback callback) {
        this.uploader.addListener(resourceTag, callback);
        return this;
    }

    @Override
    public ITemplateResourceManager cancelAll() {
        this.downloader.cancelAll();
        return this;
    }

    @Override
    @MainThread
    public ITemplateResourceManager bindResource(IMKNResource mknResource, String resourceCode) {
        this.uploader.addResource(mknResource, resourceCode);
        return this;
    }
}
