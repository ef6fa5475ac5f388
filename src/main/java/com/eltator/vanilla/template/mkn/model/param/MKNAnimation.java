/*
 * Describes one animation resource by a code, a duration and a fixed flag, and fits it to the
 * IMKNResource contract. The code and the MIME type can each be reached through two accessor pairs
 * that read and write the same field. Every other resource method defers to the interface's
 * default implementation.
 */
package com.eltator.vanilla.template.mkn.model.param;

import com.eltator.vanilla.template.mkn.model.IMKNResource;


import java.io.Serializable;

public final class MKNAnimation implements Serializable, IMKNResource {
    private String animCode;
    private Long duration;
    /**
     * Starts as Boolean.FALSE rather than null, so isFixed() on a fresh object returns false;
     * setFixed(null) can still make it null.
     */
    private Boolean isFixed = Boolean.FALSE;
    /**
     * Transient, so Java serialization skips it and a deserialized copy holds null until one of
     * the two MIME setters runs again.
     */
    private transient String mimeType;

    /**
     * Each override in this run only forwards to IMKNResource's default method, so its behaviour
     * is whatever the interface defines.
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

    @Override
    public int getMknBizType() {
        return IMKNResource.super.getMknBizType();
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
    public void setMknBizType(int bizType) {
        IMKNResource.super.setMknBizType(bizType);
    }

    @Override
    public void setOssUrl(String url) {
        IMKNResource.super.setOssUrl(url);
    }

    public final String getAnimCode() {
        return this.animCode;
    }

    /**
     * Reads the same field as getAnimCode, and setCode and setAnimCode both write animCode, so the
     * two pairs always agree.
     */
    @Override
    public String getCode() {
        return this.animCode;
    }

    public final Long getDuration() {
        return this.duration;
    }

    @Override
    public String getMIMEType() {
        return this.mimeType;
    }

    public final Boolean isFixed() {
        return this.isFixed;
    }

    public final void setAnimCode(String animCode) {
        this.animCode = animCode;
    }

    @Override
    public void setCode(String animCode) {
        this.animCode = animCode;
    }

    public final void setDuration(Long duration) {
        this.duration = duration;
    }

    public final void setFixed(Boolean isFixed) {
        this.isFixed = isFixed;
    }

    @Override
    public void setMIMEType(String mimeType) {
        this.mimeType = mimeType;
    }

    public final String getMimeType() {
        return this.mimeType;
    }

    public final void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }
}
