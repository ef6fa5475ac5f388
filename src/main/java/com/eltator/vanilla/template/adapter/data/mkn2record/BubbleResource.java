package com.eltator.vanilla.template.adapter.data.mkn2record;

import com.eltator.vanilla.template.mkn.model.IMKNResource;

/**
 * Download descriptor for a bubble, identified only by the code given to the constructor.
 */
final public class BubbleResource implements IMKNResource {

    private final String bubbleCode;

    public BubbleResource(String code) {
        this.bubbleCode = code;
    }

    @Override
    public String getCode() {
        // Returns the constructor's code; setCode goes to the interface default and never replaces
        // it.
        return bubbleCode;
    }

    @Override
    public int getMknBizType() {
        // A fixed business type that setMknBizType does not change.
        return 7;
    }

    @Override
    public String getClipId() {
        return IMKNResource.DefaultImpls.getClipId(this);
    }

    @Override
    public String getDownloadParent() {
        return IMKNResource.DefaultImpls.getDownloadParent(this);
    }

    @Override
    public String getLocalCompressMaterialFile() {
        return IMKNResource.DefaultImpls.getLocalCompressMaterialFile(this);
    }

    @Override
    public String getLocalMaterialFile() {
        return IMKNResource.DefaultImpls.getLocalMaterialFile(this);
    }

    @Override
    public String getMIMEType() {
        return IMKNResource.DefaultImpls.getMIMEType(this);
    }

    @Override
    public String getOssUrl() {
        return IMKNResource.DefaultImpls.getOssUrl(this);
    }

    @Override
    public String getUploadFilePath() {
        return IMKNResource.DefaultImpls.getUploadFilePath(this);
    }

    @Override
    public String getZipSuffix() {
        return IMKNResource.DefaultImpls.getZipSuffix(this);
    }

    @Override
    public void setCode(String s) {
        IMKNResource.DefaultImpls.setCode(this, s);
    }

    @Override
    public void setLocalCompressMaterialFile(String s) {
        IMKNResource.DefaultImpls.setLocalCompressMaterialFile(this, s);
    }

    @Override
    public void setLocalMaterialFile(String s) {
        IMKNResource.DefaultImpls.setLocalMaterialFile(this, s);
    }

    @Override
    public void setMIMEType(String s) {
        IMKNResource.DefaultImpls.setMIMEType(this, s);
    }

    @Override
    public void setMknBizType(int i) {
        IMKNResource.DefaultImpls.setMknBizType(this, i);
    }

    @Override
    public void setOssUrl(String s) {
        IMKNResource.DefaultImpls.setOssUrl(this, s);
    }

}
