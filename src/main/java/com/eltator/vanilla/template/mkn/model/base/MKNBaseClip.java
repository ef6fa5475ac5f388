/*
 * Holds the resource data shared by the clip subclasses: a MIME type, a remote URL and a numeric
 * type. Each value has two accessor pairs, the final ones and the IMKNResource overrides, and both
 * pairs use the same field. Subclasses can override only the interface side, so the two sides can
 * then disagree. Every other IMKNResource method goes straight to the interface default.
 */
package com.eltator.vanilla.template.mkn.model.base;

import com.eltator.vanilla.template.mkn.model.IMKNResource;

import java.io.Serializable;

/**
 * 基础的Clip模型
 */
public class MKNBaseClip implements Serializable, IMKNResource {

    private String mimeType;

    /**
     * Transient, so Java serialization drops it and a deserialized clip has a null URL until it is
     * set again.
     */
    private transient String ossResUrl;

    /**
     * Starts at -1 for a new clip. After Java deserialization it comes back as 0, not -1, because
     * field initializers of a Serializable class are not rerun.
     */
    private transient int mknType = -1;

    public final String getMimeType() {
        return mimeType;
    }

    public final void setMimeType(String resMimeType) {
        this.mimeType = resMimeType;
    }

    public final String getOssResUrl() {
        return ossResUrl;
    }

    public final void setOssResUrl(String ossResUrl) {
        this.ossResUrl = ossResUrl;
    }

    public final int getMknType() {
        return mknType;
    }

    public final void setMknType(int mknType) {
        this.mknType = mknType;
    }

    @Override
    public String getCode() {
        return IMKNResource.super.getCode();
    }

    @Override
    public void setCode(String code) {
        IMKNResource.super.setCode(code);
    }

    @Override
    public String getUploadFilePath() {
        return IMKNResource.super.getUploadFilePath();
    }

    @Override
    public String getDownloadParent() {
        return IMKNResource.super.getDownloadParent();
    }

    @Override
    public String getZipSuffix() {
        return IMKNResource.super.getZipSuffix();
    }

    @Override
    public String getClipId() {
        return IMKNResource.super.getClipId();
    }

    @Override
    public void setLocalCompressMaterialFile(String filePath) {
        IMKNResource.super.setLocalCompressMaterialFile(filePath);
    }

    @Override
    public String getLocalCompressMaterialFile() {
        return IMKNResource.super.getLocalCompressMaterialFile();
    }

    @Override
    public void setLocalMaterialFile(String filePath) {
        IMKNResource.super.setLocalMaterialFile(filePath);
    }

    @Override
    public String getLocalMaterialFile() {
        return IMKNResource.super.getLocalMaterialFile();
    }

    /**
     * Reads the same field as getMimeType. When a subclass overrides only this method, as the
     * effect clip does with a constant, getMimeType still returns the stored value.
     */
    @Override
    public String getMIMEType() {
        return this.mimeType;
    }

    @Override
    public int getMknBizType() {
        return this.mknType;
    }

    @Override
    public String getOssUrl() {
        return this.ossResUrl;
    }

    @Override
    public void setMIMEType(String mimeType) {
        this.mimeType = mimeType;
    }

    @Override
    public void setMknBizType(int mknType) {
        this.mknType = mknType;
    }

    @Override
    public void setOssUrl(String ossResUrl) {
        this.ossResUrl = ossResUrl;
    }
}
