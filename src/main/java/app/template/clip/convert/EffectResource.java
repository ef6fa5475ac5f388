package app.template.clip.convert;

import com.eltator.vanilla.template.mkn.model.IMKNResource;
import com.eltator.vanilla.template.mkn.model.clip.MKNEffectClip;

/**
 * effectClip may be null. Code and MIME type then read as null, and setting the MIME type does
 * nothing.
 */
public final class EffectResource implements IMKNResource {

    public final MKNEffectClip effectClip;

    public EffectResource(MKNEffectClip effectClip) {
        this.effectClip = effectClip;
    }

    @Override
    public int getMknBizType() {
        // Effect resources always report biz type 11. This getter ignores any value given to
        // setMknBizType.
        return 11;
    }

    @Override
    public String getCode() {
        return effectClip == null ? null:effectClip.getCode();
    }

    @Override
    public void setCode(String value) {
        // getCode reads only effectClip, so a value passed here never changes what getCode
        // returns.
        IMKNResource.DefaultImpls.setCode(this, value);
    }

    @Override
    public String getMIMEType() {
        return effectClip == null ? null:effectClip.getMIMEType();
    }

    @Override
    public void setMIMEType(String mimeType) {
        // Skipped when there is no effect clip, so the MIME type is then lost.
        if (effectClip != null){
            effectClip.setMimeType(mimeType);
        }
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
