package app.template.clip.convert;

import com.eltator.vanilla.template.mkn.model.IMKNResource;
import com.eltator.vanilla.template.mkn.model.param.MKNAnimation;

/**
 * Download descriptor for an animation. Code and MIME type are read from and written to the
 * animation. Everything else uses the interface defaults.
 */
public final class AnimationResource implements IMKNResource {
    public final MKNAnimation animation;

    @Override
    public String getUploadFilePath() {
        return IMKNResource.DefaultImpls.getUploadFilePath(this);
    }

    @Override
    public void setCode(String s) {
        // This goes to the default, while getCode always reads the animation's code.
        IMKNResource.DefaultImpls.setCode(this, s);
    }

    @Override
    public String getLocalCompressMaterialFile() {
        return IMKNResource.DefaultImpls.getLocalCompressMaterialFile(this);
    }

    @Override
    public void setOssUrl(String s) {
        IMKNResource.DefaultImpls.setOssUrl(this, s);
    }

    @Override
    public void setMknBizType(int i) {
        // This does not change getMknBizType, which always returns 8.
        IMKNResource.DefaultImpls.setMknBizType(this, i);
    }

    @Override
    public String getCode() {
        return animation.getCode();
    }

    @Override
    public String getDownloadParent() {
        return IMKNResource.DefaultImpls.getDownloadParent(this);
    }

    @Override
    public String getZipSuffix() {
        return IMKNResource.DefaultImpls.getZipSuffix(this);
    }

    @Override
    public String getLocalMaterialFile() {
        return IMKNResource.DefaultImpls.getLocalMaterialFile(this);
    }

    @Override
    public String getMIMEType() {
        return animation.getMIMEType();
    }

    @Override
    public void setLocalCompressMaterialFile(String s) {
        IMKNResource.DefaultImpls.setLocalCompressMaterialFile(this, s);
    }

    @Override
    public int getMknBizType() {
        return 8;
    }

    @Override
    public void setMIMEType(String value) {
        // Writes through to the animation, and getMIMEType reads it back from there.
        animation.setMIMEType(value);
    }

    @Override
    public void setLocalMaterialFile(String s) {
        IMKNResource.DefaultImpls.setLocalMaterialFile(this, s);
    }

    @Override
    public String getClipId() {
        // Uses the default clip id because no template clip is held.
        return IMKNResource.DefaultImpls.getClipId(this);
    }

    @Override
    public String getOssUrl() {
        return IMKNResource.DefaultImpls.getOssUrl(this);
    }

    public AnimationResource(final MKNAnimation animation) {
        this.animation = animation;
    }
}
