/*
 * Describes a transition resource by its code, duration and thumbnail code, and exposes it through
 * IMKNResource. The transition code doubles as the resource code. The MIME type and business type
 * getters return constants, and the remaining resource methods forward to the interface's default
 * implementation.
 */
package com.eltator.vanilla.template.mkn.model.param;

import com.eltator.vanilla.template.mkn.model.IMKNResource;


import java.io.Serializable;

public final class MKNTransitionParam implements Serializable, IMKNResource {
    /**
     * Primitive long, so an unset duration reads as 0; no unit is enforced or converted here.
     */
    private long duration;
    private String thumbnailSourceCode;
    private String transitionCode;

    /**
     * These overrides only forward to IMKNResource defaults and read or write no field of this
     * class.
     */
    @Override
    public String getClipId() {
        return IMKNResource.super.getClipId();
    }

    @Override
    public String getDownloadParent() {
        return IMKNResource.super.getDownloadParent();
    }

    @Override
    public String getLocalCompressMaterialFile() {
        return IMKNResource.super.getLocalCompressMaterialFile();
    }

    @Override
    public String getLocalMaterialFile() {
        return IMKNResource.super.getLocalMaterialFile();
    }

    /**
     * Returns the constant 5 on every call. setMknBizType below forwards to the interface default
     * and does not change this result.
     */
    @Override
    public int getMknBizType() {
        return 5;
    }

    @Override
    public String getOssUrl() {
        return IMKNResource.super.getOssUrl();
    }

    @Override
    public String getUploadFilePath() {
        return IMKNResource.super.getUploadFilePath();
    }

    @Override
    public String getZipSuffix() {
        return IMKNResource.super.getZipSuffix();
    }

    @Override
    public void setLocalCompressMaterialFile(String path) {
        IMKNResource.super.setLocalCompressMaterialFile(path);
    }

    @Override
    public void setLocalMaterialFile(String path) {
        IMKNResource.super.setLocalMaterialFile(path);
    }

    @Override
    public void setMIMEType(String mimeType) {
        IMKNResource.super.setMIMEType(mimeType);
    }

    @Override
    public void setMknBizType(int bizType) {
        IMKNResource.super.setMknBizType(bizType);
    }

    @Override
    public void setOssUrl(String url) {
        IMKNResource.super.setOssUrl(url);
    }

    public final long getDuration() {
        return this.duration;
    }

    public final String getThumbnailSourceCode() {
        return this.thumbnailSourceCode;
    }

    public final String getTransitionCode() {
        return this.transitionCode;
    }

    public final void setDuration(long duration) {
        this.duration = duration;
    }

    public final void setThumbnailSourceCode(String thumbnailSourceCode) {
        this.thumbnailSourceCode = thumbnailSourceCode;
    }

    public final void setTransitionCode(String transitionCode) {
        this.transitionCode = transitionCode;
    }

    /**
     * Shares transitionCode with getTransitionCode and setTransitionCode.
     */
    @Override
    public String getCode() {
        return this.transitionCode;
    }

    @Override
    public void setCode(String transitionCode) {
        this.transitionCode = transitionCode;
    }

    /**
     * Always returns this literal; setMIMEType above does not affect it.
     */
    @Override
    public String getMIMEType() {
        return "meicam/zip-lic-videotransition";
    }
}
