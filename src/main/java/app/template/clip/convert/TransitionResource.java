package app.template.clip.convert;

import com.eltator.vanilla.template.mkn.model.IMKNResource;
import com.eltator.vanilla.template.mkn.model.param.MKNTransitionParam;

/**
 * 转场资源
 */
public final class TransitionResource implements IMKNResource {
    /**
     * Wraps one transition parameter. Code and MIME type go through it; every other member uses
     * the interface defaults.
     */
    public final MKNTransitionParam transitionParam;

    public TransitionResource(MKNTransitionParam transitionParam) {
        this.transitionParam = transitionParam;
    }

    @Override
    public String getCode() {
        return transitionParam.getTransitionCode();
    }

    /**
     * getCode reads only transitionParam, so a value passed here never changes what getCode
     * returns.
     */
    @Override
    public void setCode(String value) {
        IMKNResource.DefaultImpls.setCode(this, value);
    }

    @Override
    public String getMIMEType() {
        return transitionParam.getMIMEType();
    }

    @Override
    public void setMIMEType(String mimeType) {
        // Written onto the shared parameter, so every holder of this transitionParam sees the new
        // MIME type.
        transitionParam.setMIMEType(mimeType);
    }

    @Override
    public int getMknBizType() {
        // Transition resources always report biz type 5. This getter ignores any value given to
        // setMknBizType.
        return 5;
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
    public void setLocalCompressMaterialFile(String path) {
        IMKNResource.DefaultImpls.setLocalCompressMaterialFile(this, path);
    }

    @Override
    public void setLocalMaterialFile(String path) {
        IMKNResource.DefaultImpls.setLocalMaterialFile(this, path);
    }

    @Override
    public void setMknBizType(int type) {
        IMKNResource.DefaultImpls.setMknBizType(this, type);
    }

    @Override
    public void setOssUrl(String url) {
        IMKNResource.DefaultImpls.setOssUrl(this, url);
    }
}
