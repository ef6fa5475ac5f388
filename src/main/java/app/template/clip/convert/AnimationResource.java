/*
 * Adapts an MKNAnimation to the IMKNResource contract so the template resource code can handle it
 * as a downloadable item. Only the code and MIME type are read from or written to the wrapped
 * animation. The business type is the fixed value 8. Every other accessor falls through to the
 * interface's default implementation, so nothing stored through those accessors is kept on the
 * animation.
 */
package app.template.clip.convert;

import com.eltator.vanilla.template.mkn.model.IMKNResource;
import com.eltator.vanilla.template.mkn.model.param.MKNAnimation;

public final class AnimationResource implements IMKNResource {
    /**
     * Wrapped model. getCode, getMIMEType and setMIMEType act on it directly, so a MIME type set
     * through this resource is visible on the animation itself.
     */
    public final MKNAnimation animation;

    @Override
    public String getUploadFilePath() {
        return IMKNResource.super.getUploadFilePath();
    }

    @Override
    public void setCode(String s) {
        IMKNResource.super.setCode(s);
    }

    @Override
    public String getLocalCompressMaterialFile() {
        return IMKNResource.super.getLocalCompressMaterialFile();
    }

    @Override
    public void setOssUrl(String s) {
        IMKNResource.super.setOssUrl(s);
    }

    @Override
    public void setMknBizType(int i) {
        IMKNResource.super.setMknBizType(i);
    }

    @Override
    public String getCode() {
        return animation.getCode();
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
    public String getLocalMaterialFile() {
        return IMKNResource.super.getLocalMaterialFile();
    }

    @Override
    public String getMIMEType() {
        return animation.getMIMEType();
    }

    @Override
    public void setLocalCompressMaterialFile(String s) {
        IMKNResource.super.setLocalCompressMaterialFile(s);
    }

    @Override
    public int getMknBizType() {
        // Returns this constant whatever the animation holds and whatever value was passed to
        // setMknBizType.
        return 8;
    }

    @Override
    public void setMIMEType(String value) {
        animation.setMIMEType(value);
    }

    @Override
    public void setLocalMaterialFile(String s) {
        IMKNResource.super.setLocalMaterialFile(s);
    }

    @Override
    public String getClipId() {
        return IMKNResource.super.getClipId();
    }

    @Override
    public String getOssUrl() {
        return IMKNResource.super.getOssUrl();
    }

    public AnimationResource(final MKNAnimation animation) {
        this.animation = animation;
    }
}
