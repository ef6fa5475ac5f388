/*
 * Describes a filter resource by a code, a display name, a numeric value and a thumbnail code, and
 * exposes it through IMKNResource. The filter code doubles as the resource code, and the MIME type
 * is a constant. Every other resource method forwards to the interface's default implementation,
 * so this class adds no fields for paths, URLs or business type.
 */
package com.eltator.vanilla.template.mkn.model.param;

import com.eltator.vanilla.template.mkn.model.IMKNResource;


import java.io.Serializable;

public final class MKNFilterParam implements Serializable, IMKNResource {
    private String filterCode;
    private String filterName;
    /**
     * Primitive float, so an unset filter value reads as 0.0f rather than null.
     */
    private float filterValue;
    private String thumbnailSourceCode;

    /**
     * These overrides only call IMKNResource's default methods and add no behaviour of their own.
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

    /**
     * Forwards to the interface default and writes no field here. getMIMEType below returns its
     * fixed string whatever is passed in.
     */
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

    public final String getFilterCode() {
        return this.filterCode;
    }

    public final String getFilterName() {
        return this.filterName;
    }

    public final float getFilterValue() {
        return this.filterValue;
    }

    public final String getThumbnailSourceCode() {
        return this.thumbnailSourceCode;
    }

    public final void setFilterCode(String filterCode) {
        this.filterCode = filterCode;
    }

    public final void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    public final void setFilterValue(float filterValue) {
        this.filterValue = filterValue;
    }

    public final void setThumbnailSourceCode(String thumbnailSourceCode) {
        this.thumbnailSourceCode = thumbnailSourceCode;
    }

    /**
     * Reads and writes the same field as getFilterCode and setFilterCode, so both pairs stay in
     * step.
     */
    @Override
    public String getCode() {
        return this.filterCode;
    }

    @Override
    public void setCode(String filterCode) {
        this.filterCode = filterCode;
    }

    /**
     * Always returns the same literal, whatever has been set. The string does not depend on the
     * filter code or name.
     */
    @Override
    public String getMIMEType() {
        return "meicam/zip-lic-filter-videofx";
    }
}
