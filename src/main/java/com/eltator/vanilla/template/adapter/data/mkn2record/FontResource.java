/*
 * Presents a text clip's font as a downloadable resource. getCode reads the font code from the
 * clip on every call rather than copying it, so it follows later changes to the clip. getMIMEType
 * returns a fixed string, while setMIMEType writes to the clip, so a value set here is not what
 * the getter returns. getMknBizType reports the fixed type 6, and the remaining members delegate
 * to IMKNResource defaults.
 */
package com.eltator.vanilla.template.adapter.data.mkn2record;

import com.eltator.vanilla.template.mkn.model.IMKNResource;
import com.eltator.vanilla.template.mkn.model.clip.MKNTextClip;

import org.jetbrains.annotations.NotNull;

final public class FontResource implements IMKNResource {

    /**
     * TextClipAdapter passes this same clip to FontDownloadCallback, which reads the same font
     * code when it records the downloaded file.
     */
    final private MKNTextClip clip;

    public FontResource(MKNTextClip clip) {
        this.clip = clip;
    }

    @Override
    public void setCode(@NotNull String s) {
        IMKNResource.super.setCode(s);
    }

    @Override
    public String getCode() {
        return clip.getFontCode();
    }

    @Override
    public void setOssUrl(@NotNull String s) {
        IMKNResource.super.setOssUrl(s);
    }

    @Override
    public void setMIMEType(@NotNull String s) {
        // Stored on the clip, not on this object, and ignored by getMIMEType.
        clip.setMIMEType(s);
    }

    @Override
    public String getMIMEType() {
        return "meicam/zip-lic-captioncontext";
    }

    @Override
    public void setMknBizType(int i) {
        IMKNResource.super.setMknBizType(i);
    }

    @Override
    public void setLocalMaterialFile(@NotNull String s) {
        IMKNResource.super.setLocalMaterialFile(s);
    }

    @Override
    public void setLocalCompressMaterialFile(@NotNull String s) {
        IMKNResource.super.setLocalCompressMaterialFile(s);
    }

    @Override
    public int getMknBizType() {
        // Fixed constant, different from the 7 that BubbleResource reports.
        return 6;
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
}
