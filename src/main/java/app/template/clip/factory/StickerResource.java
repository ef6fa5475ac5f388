/*
 * Presents a sticker as an uploadable resource. Its code is read from the sticker's attach item
 * but written to the template clip. Its MIME type and upload path are the values fixed at
 * construction, and the business type is 1. The remaining accessors use the interface defaults.
 */
package app.template.clip.factory;

import com.eltator.library.video.bean.clip.Sticker;
import com.eltator.vanilla.template.mkn.model.IMKNResource;
import com.eltator.vanilla.template.mkn.model.clip.MKNStickerClip;

public final class StickerResource implements IMKNResource {
    public final Sticker sticker;
    public final MKNStickerClip mknClip;
    /**
     * Absolute path of the matched local sticker file, or null when none was found;
     * getUploadFilePath returns it.
     */
    public final String localMaterialFile;
    public final String mimeType;

    public StickerResource(Sticker sticker, MKNStickerClip mknClip, String localMaterialFile
            , String mimeType) {
        this.sticker = sticker;
        this.mknClip = mknClip;
        this.localMaterialFile = localMaterialFile;
        this.mimeType = mimeType;
    }

    @Override
    public String getCode() {
        return sticker.getAttachItem().getResourceId();
    }

    @Override
    public void setCode(String value) {
        // Writes to the template clip's sticker code rather than the sticker, so getCode keeps
        // returning the attach item's resource id.
        mknClip.setStickerCode(value);
    }

    @Override
    public String getMIMEType() {
        return mimeType;
    }

    @Override
    public void setMIMEType(String mimeType) {
        // The mimeType field is final, so getMIMEType returns the constructor's value whatever is
        // passed here.
        IMKNResource.super.setMIMEType(mimeType);
    }

    @Override
    public String getUploadFilePath() {
        return localMaterialFile;
    }

    @Override
    public int getMknBizType() {
        return 1;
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
