/*
 * Adapts a template effect clip to the resource interface so the resource manager can download its
 * effect package. Code and MIME type are read from the wrapped clip, a MIME type set by the
 * manager is written back to it, and the business type is fixed. Every other accessor falls back
 * to the interface default. A null effect clip is tolerated: the getters then return null and the
 * MIME setter does nothing.
 */
package app.template.clip.convert;

import com.eltator.vanilla.template.mkn.model.IMKNResource;
import com.eltator.vanilla.template.mkn.model.clip.MKNEffectClip;

public final class EffectResource implements IMKNResource {

    public final MKNEffectClip effectClip;

    public EffectResource(MKNEffectClip effectClip) {
        this.effectClip = effectClip;
    }

    @Override
    public int getMknBizType() {
        // Fixed business type for this resource; FilterResource returns 2 and TransitionResource
        // returns 5.
        return 11;
    }

    @Override
    public String getCode() {
        return effectClip == null ? null:effectClip.getCode();
    }

    @Override
    public void setCode(String value) {
        // Leaves the effect clip unchanged and passes the value to the interface default, so
        // getCode still reads the clip's own code afterwards.
        IMKNResource.super.setCode(value);
    }

    @Override
    public String getMIMEType() {
        return effectClip == null ? null:effectClip.getMIMEType();
    }

    @Override
    public void setMIMEType(String mimeType) {
        // With no effect clip the new MIME type is dropped, and getMIMEType keeps returning null.
        if (effectClip != null){
            effectClip.setMimeType(mimeType);
        }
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
