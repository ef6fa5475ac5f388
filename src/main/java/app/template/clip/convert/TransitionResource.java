/*
 * Exposes a transition parameter to the resource manager as a downloadable resource. The code is
 * the parameter's transition code, the MIME type is read from and stored back into the parameter,
 * and the business type is fixed at 5. The other accessors defer to the interface defaults. The
 * parameter is used without a null check, so it must be supplied.
 */
package app.template.clip.convert;

import com.eltator.vanilla.template.mkn.model.IMKNResource;
import com.eltator.vanilla.template.mkn.model.param.MKNTransitionParam;

/**
 * 转场资源
 */
public final class TransitionResource implements IMKNResource {
    /**
     * The same object the caller holds, so a MIME type set through this resource shows on the
     * caller's transition parameter.
     */
    public final MKNTransitionParam transitionParam;

    public TransitionResource(MKNTransitionParam transitionParam) {
        this.transitionParam = transitionParam;
    }

    @Override
    public String getCode() {
        return transitionParam.getTransitionCode();
    }

    @Override
    public void setCode(String value) {
        // Does not write to the parameter, so getCode still returns the transition code after this
        // call.
        IMKNResource.super.setCode(value);
    }

    @Override
    public String getMIMEType() {
        return transitionParam.getMIMEType();
    }

    @Override
    public void setMIMEType(String mimeType) {
        transitionParam.setMIMEType(mimeType);
    }

    @Override
    public int getMknBizType() {
        return 5;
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
    public void setMknBizType(int type) {
        IMKNResource.super.setMknBizType(type);
    }

    @Override
    public void setOssUrl(String url) {
        IMKNResource.super.setOssUrl(url);
    }
}
