package app.template.clip.convert;

import com.eltator.vanilla.template.mkn.model.IMKNResource;
import com.eltator.vanilla.template.mkn.model.param.MKNAnimation;

/**
 * Presents one animation as a downloadable resource. The code and MIME type are read from and
 * written to the wrapped animation, while every other property uses the interface defaults.
 */
public final class AnimationResource implements IMKNResource {
    public final MKNAnimation animation;

    public AnimationResource(MKNAnimation animation) {
        this.animation = animation;
    }

    @Override // com.eltator.vanilla.template.mkn.model.IMKNResource
    public String getClipId() {
        return IMKNResource.DefaultImpls.getClipId(this);
    }

    @Override // com.eltator.vanilla.template.mkn.model.IMKNResource
    public String getCode() {
        return this.animation.getAnimCode();
    }

    @Override // com.eltator.vanilla.template.mkn.model.IMKNResource
    public String getDownloadParent() {
        return IMKNResource.DefaultImpls.getDownloadParent(this);
    }

    @Override // com.eltator.vanilla.template.mkn.model.IMKNResource
    public String getLocalCompressMaterialFile() {
        return IMKNResource.DefaultImpls.getLocalCompressMaterialFile(this);
    }

    @Override // com.eltator.vanilla.template.mkn.model.IMKNResource
    public String getLocalMaterialFile() {
        return IMKNResource.DefaultImpls.getLocalMaterialFile(this);
    }

    @Override // com.eltator.vanilla.template.mkn.model.IMKNResource
    public String getMIMEType() {
        return this.animation.getMIMEType();
    }

    /**
     * The business type is fixed at 4. setMknBizType does not change what this getter returns.
     */
    @Override // com.eltator.vanilla.template.mkn.model.IMKNResource
    public int getMknBizType() {
        return 4;
    }

    @Override // com.eltator.vanilla.template.mkn.model.IMKNResource
    public String getOssUrl() {
        return IMKNResource.DefaultImpls.getOssUrl(this);
    }

    @Override // com.eltator.vanilla.template.mkn.model.IMKNResource
    public String getUploadFilePath() {
        return IMKNResource.DefaultImpls.getUploadFilePath(this);
    }

    @Override // com.eltator.vanilla.template.mkn.model.IMKNResource
    public String getZipSuffix() {
        return IMKNResource.DefaultImpls.getZipSuffix(this);
    }

    /**
     * Delegates to the interface default. getCode keeps reading the animation's own code.
     */
    @Override // com.eltator.vanilla.template.mkn.model.IMKNResource
    public void setCode(String code) {
        IMKNResource.DefaultImpls.setCode(this, code);
    }

    @Override // com.eltator.vanilla.template.mkn.model.IMKNResource
    public void setLocalCompressMaterialFile(String path) {
        IMKNResource.DefaultImpls.setLocalCompressMaterialFile(this, path);
    }

    @Override // com.eltator.vanilla.template.mkn.model.IMKNResource
    public void setLocalMaterialFile(String path) {
        IMKNResource.DefaultImpls.setLocalMaterialFile(this, path);
    }

    @Override // com.eltator.vanilla.template.mkn.model.IMKNResource
    public void setMIMEType(String mimeType) {
        this.animation.setMIMEType(mimeType);
    }

    @Override // com.eltator.vanilla.template.mkn.model.IMKNResource
    public void setMknBizType(int bizType) {
        IMKNResource.DefaultImpls.setMknBizType(this, bizType);
    }

    @Override // com.eltator.vanilla.template.mkn.model.IMKNResource
    public void setOssUrl(String ossUrl) {
        IMKNResource.DefaultImpls.setOssUrl(this, ossUrl);
    }
}
