/*
 * Describes a text-bubble resource for the template resource manager, built from a bubble code
 * alone. Only two members carry behaviour: getCode returns the code given to the constructor, and
 * getMknBizType returns the fixed type 7. Every other getter and setter passes straight to the
 * IMKNResource default, so this object keeps no URL, file path or MIME type of its own.
 * TextClipAdapter pairs it with a BubbleDownloadCallback that carries the same code.
 */
package com.eltator.vanilla.template.adapter.data.mkn2record;

import com.eltator.vanilla.template.mkn.model.IMKNResource;

final public class BubbleResource implements IMKNResource {

    /**
     * Set once in the constructor and never changed afterwards, not even by setCode.
     */
    private final String bubbleCode;

    public BubbleResource(String code) {
        this.bubbleCode = code;
    }

    @Override
    public String getCode() {
        return bubbleCode;
    }

    @Override
    public int getMknBizType() {
        // Fixed constant, different from the 6 that FontResource reports.
        return 7;
    }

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
    public String getMIMEType() {
        return IMKNResource.super.getMIMEType();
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
    public void setCode(String s) {
        // Delegates to the interface default, so getCode still returns the constructor's code
        // after this call.
        IMKNResource.super.setCode(s);
    }

    @Override
    public void setLocalCompressMaterialFile(String s) {
        IMKNResource.super.setLocalCompressMaterialFile(s);
    }

    @Override
    public void setLocalMaterialFile(String s) {
        IMKNResource.super.setLocalMaterialFile(s);
    }

    @Override
    public void setMIMEType(String s) {
        IMKNResource.super.setMIMEType(s);
    }

    @Override
    public void setMknBizType(int i) {
        IMKNResource.super.setMknBizType(i);
    }

    @Override
    public void setOssUrl(String s) {
        IMKNResource.super.setOssUrl(s);
    }

}
