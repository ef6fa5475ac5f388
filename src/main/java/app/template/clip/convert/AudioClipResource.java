/*
 * Exposes an MKN audio clip and its owning MKNClip as an IMKNResource for the download call in
 * AudioClipConverter. The code and MIME type are read from and written to the audio clip, and the
 * clip id is the MKNClip's id. Every other member, business type included, is left to the
 * interface defaults.
 */
package app.template.clip.convert;

import com.eltator.vanilla.template.mkn.model.IMKNResource;
import com.eltator.vanilla.template.mkn.model.MKNClip;
import com.eltator.vanilla.template.mkn.model.clip.MKNAudioClip;

public final class AudioClipResource implements IMKNResource {
    /**
     * Source of the code and MIME type; setMIMEType writes through to it.
     */
    public final MKNAudioClip clip;
    /**
     * Read only by getClipId, which returns its id.
     */
    public final MKNClip mknClip;

    @Override
    public String getDownloadParent() {
        return IMKNResource.super.getDownloadParent();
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
    public void setCode(final String s) {
        IMKNResource.super.setCode(s);
    }

    @Override
    public String getLocalCompressMaterialFile() {
        return IMKNResource.super.getLocalCompressMaterialFile();
    }

    @Override
    public void setLocalCompressMaterialFile(final String s) {
        IMKNResource.super.setLocalCompressMaterialFile(s);
    }

    @Override
    public String getOssUrl() {
        return IMKNResource.super.getOssUrl();
    }

    @Override
    public void setOssUrl(final String s) {
        IMKNResource.super.setOssUrl(s);
    }

    @Override
    public void setLocalMaterialFile(final String s) {
        IMKNResource.super.setLocalMaterialFile(s);
    }

    @Override
    public void setMknBizType(final int i) {
        IMKNResource.super.setMknBizType(i);
    }

    @Override
    public int getMknBizType() {
        // Unlike AnimationResource, which answers a fixed 8, this resource reports whatever
        // business type the interface default gives.
        return IMKNResource.super.getMknBizType();
    }

    @Override
    public void setMIMEType(final String value) {
        clip.setMIMEType(value);
    }

    @Override
    public String getLocalMaterialFile() {
        return IMKNResource.super.getLocalMaterialFile();
    }

    @Override
    public String getCode() {
        return clip.getCode();
    }

    @Override
    public String getMIMEType() {
        return clip.getMIMEType();
    }

    @Override
    public String getClipId() {
        return mknClip.getId();
    }

    public AudioClipResource(final MKNAudioClip clip, final MKNClip mknClip) {
        this.clip = clip;
        this.mknClip = mknClip;
    }
}
