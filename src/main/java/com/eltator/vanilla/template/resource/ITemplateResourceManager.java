/*
 * Declares a template resource service. A caller binds a resource, sets string parameters and an
 * event listener, then starts template downloads, file downloads, package fetches or uploads.
 * Progress for these comes back through the nested callback interfaces as the nested state enums.
 * Most operations return the manager itself, so calls can be chained on one instance, while
 * setters, the listener getter and release return nothing.
 */
package com.eltator.vanilla.template.resource;

import androidx.annotation.Keep;

import app.template.edit.model.TemplateEvents;

import com.eltator.vanilla.template.mkn.model.IMKNResource;
import com.eltator.vanilla.template.mkn.model.ITemplateDownload;

import java.util.Map;

@Keep
public interface ITemplateResourceManager {

    /**
     * 绑定资源
     */
    ITemplateResourceManager bindResource(IMKNResource resource, String categoryName);

    /**
     * 设置参数
     */
    void setParams(Map<String, String> params);

    /**
     * 设置上传监听
     */
    void setUploadListener(TemplateEvents listener);

    /**
     * {@link TemplateEvents}
     *
     * @return 对模板操作的监听
     */
    TemplateEvents getUploadListener();

    /**
     * 下载模板
     *
     * @param resource 资源
     * @param callback 下载回调
     */
    ITemplateResourceManager downloadTemplate(IMKNResource resource, ITemplateDownload callback);

    /**
     * 下载url模板文件
     *
     * @param url      模板地址
     * @param callback 下载回调
     */
    ITemplateResourceManager downloadFile(String url, DownloadCallback callback);
    /**
     * 拉取素材包
     *
     * @param url      素材包地址
     * @param callback 下载回调
     */
    ITemplateResourceManager fetchPackage(String url, DownloadCallback callback);

    /**
     * 清除缓存
     */
    ITemplateResourceManager clearCache();

    /**
     * 移除模板
     */
    ITemplateResourceManager removeTemplate(String resourceId);

    /**
     * 上传模板
     */
    ITemplateResourceManager uploadTemplate(String templateZipPath, UploadCallback callback);

    ITemplateResourceManager cancelAll();

    void release();

    @Keep
    interface DownloadCallback {
        void onStart(String resourceId);

        /**
         * One method carries every state, so a receiver branches on downloadState to decide
         * whether percentage, cachePath and coverPath apply.
         */
        void onDownloadStateChanged(DownloadState downloadState, float percentage, String cachePath, String coverPath);
    }

    /**
     * These three values are the only states passed to DownloadCallback.onDownloadStateChanged.
     */
    @Keep
    enum DownloadState {
        //下载
        DOWNLOADING,
        //下载失败
        DOWNLOAD_FAIL,
        //下载成功
        DOWNLOAD_FINISH
    }

    /**
     * 上传状态
     */
    @Keep
    enum UploadState {
        UPLOADING,  //上传中
        UPLOAD_FAIL,    //上传失败
        UPLOAD_FINISH   //上传成功
    }

    /**
     * 上传回调
     */
    @Keep
    interface UploadCallback {
        void onStart(String resourceId);

        /**
         * As with downloads, one method reports every upload state, and the receiver branches on
         * uploadState to use percentage or errorMsg.
         */
        void onUploadStateChanged(UploadState uploadState, float percentage, String errorMsg);
    }
}
