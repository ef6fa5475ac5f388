/*
 * Presents an MKN video clip with its owning MKNClip as an IMKNResource. Code, MIME type, business
 * type and local material file are read from the video clip. setMIMEType writes to the clip
 * through setMimeType, and the clip id is the MKNClip's id. The remaining setters and getters go
 * to the interface defaults.
 */
package app.template.clip.convert;

import com.eltator.vanilla.template.mkn.model.IMKNResource;
import com.eltator.vanilla.template.mkn.model.MKNClip;
import com.eltator.vanilla.template.mkn.model.clip.MKNVideoClip;

public final class VideoClipResource implements IMKNResource {
    public final MKNVideoClip videoClip;
    public final MKNClip clip;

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
    public void setOssUrl(final String s) {
        IMKNResource.super.setOssUrl(s);
    }

    @Override
    public void setMIMEType(final String value) {
        // The video model's setter is spelled setMimeType while its getter is getMIMEType; this
        // class uses both.
        this.videoClip.setMimeType(value);
    }

    @Override
    public void setMknBizType(final int i) {
        IMKNResource.super.setMknBizType(i);
    }

    @Override
    public int getMknBizType() {
        // Reads the business type from the video clip, unlike the audio and animation resources; a
        // value passed to setMknBizType goes to the interface default instead.
        return this.videoClip.getMknBizType();
    }

    @Override
    public void setLocalMaterialFile(final String s) {
        IMKNResource.super.setLocalMaterialFile(s);
    }

    @Override
    public String getLocalMaterialFile() {
        // setLocalMaterialFile does not write to the video model, so this getter reflects only
        // what the model itself holds.
        return this.videoClip.getLocalMaterialFile();
    }

    @Override
    public String getCode() {
        return this.videoClip.getCode();
    }

    @Override
    public String getMIMEType() {
        return this.videoClip.getMIMEType();
    }

    @Override
    public String getClipId() {
        return this.clip.getId();
    }

    @Override
    public String getOssUrl() {
        return IMKNResource.super.getOssUrl();
    }

    public VideoClipResource(final MKNVideoClip videoClip, final MKNClip clip) {
        this.videoClip = videoClip;
        this.clip = clip;
    }
}
