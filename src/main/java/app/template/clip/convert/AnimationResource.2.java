/*
 * Adapts a template animation to the resource interface that the resource manager downloads from.
 * The code and MIME type are read from the animation, setMIMEType writes back into it, and the
 * business type is a fixed value. Every other getter and setter forwards to the interface default.
 * So setCode and the local-file and OSS setters leave the animation unchanged.
 */
package app.template.clip.convert;

import com.eltator.vanilla.template.mkn.model.IMKNResource;
import com.eltator.vanilla.template.mkn.model.param.MKNAnimation;

public final class AnimationResource implements IMKNResource {
    public final MKNAnimation animation;

    public AnimationResource(MKNAnimation animation) {
        this.animation = animation;
    }

    /**
     * The clip id, paths, OSS url and zip suffix come from the interface defaults and never read
     * the animation.
     */
    @Override // com.eltator.vanilla.template.mkn.model.IMKNResource
    public String getClipId() {
        return IMKNResource.super.getClipId();
    }

    /**
     * The download is keyed by the animation's code; setCode below does not change what this
     * returns.
     */
    @Override // com.eltator.vanilla.template.mkn.model.IMKNResource
    public String getCode() {
        return this.animation.getAnimCode();
    }

    @Override // com.eltator.vanilla.template.mkn.model.IMKNResource
    public String getDownloadParent() {
        return IMKNResource.super.getDownloadParent();
    }

    @Override // com.eltator.vanilla.template.mkn.model.IMKNResource
    public String getLocalCompressMaterialFile() {
        return IMKNResource.super.getLocalCompressMaterialFile();
    }

    @Override // com.eltator.vanilla.template.mkn.model.IMKNResource
    public String getLocalMaterialFile() {
        return IMKNResource.super.getLocalMaterialFile();
    }

    @Override // com.eltator.vanilla.template.mkn.model.IMKNResource
    public String getMIMEType() {
        return this.animation.getMIMEType();
    }

    /**
     * Always 4, whatever setMknBizType is given, since that setter only reaches the interface
     * default.
     */
    @Override // com.eltator.vanilla.template.mkn.model.IMKNResource
    public int getMknBizType() {
        return 4;
    }

    @Override // com.eltator.vanilla.template.mkn.model.IMKNResource
    public String getOssUrl() {
        return IMKNResource.super.getOssUrl();
    }

    @Override // com.eltator.vanilla.template.mkn.model.IMKNResource
    public String getUploadFilePath() {
        return IMKNResource.super.getUploadFilePath();
    }

    @Override // com.eltator.vanilla.template.mkn.model.IMKNResource
    public String getZipSuffix() {
        return IMKNResource.super.getZipSuffix();
    }

    @Override // com.eltator.vanilla.template.mkn.model.IMKNResource
    public void setCode(String code) {
        IMKNResource.super.setCode(code);
    }

    @Override // com.eltator.vanilla.template.mkn.model.IMKNResource
    public void setLocalCompressMaterialFile(String path) {
        IMKNResource.super.setLocalCompressMaterialFile(path);
    }

    @Override // com.eltator.vanilla.template.mkn.model.IMKNResource
    public void setLocalMaterialFile(String path) {
        IMKNResource.super.setLocalMaterialFile(path);
    }

    /**
     * Writes through to the animation, so getMIMEType reads the new value back from the same
     * object.
     */
    @Override // com.eltator.vanilla.template.mkn.model.IMKNResource
    public void setMIMEType(String mimeType) {
        this.animation.setMIMEType(mimeType);
    }

    @Override // com.eltator.vanilla.template.mkn.model.IMKNResource
    public void setMknBizType(int bizType) {
        IMKNResource.super.setMknBizType(bizType);
    }

    @Override // com.eltator.vanilla.template.mkn.model.IMKNResource
    public void setOssUrl(String ossUrl) {
        IMKNResource.super.setOssUrl(ossUrl);
    }
}
