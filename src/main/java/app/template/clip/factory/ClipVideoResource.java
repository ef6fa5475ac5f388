/*
 * Exposes a Video's attached media as an IMKNResource for a video clip's thumbnail. The MIME type
 * comes from the attach item's path, with a fallback to "image/png". Setting the code stores it as
 * the clip's thumbnail source code. The business type is fixed at 3. The remaining members defer
 * to the interface defaults.
 */
package app.template.clip.factory;

import android.text.TextUtils;

import com.eltator.library.base.utils.file.FileUtils;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.vanilla.template.mkn.model.IMKNResource;
import com.eltator.vanilla.template.mkn.model.clip.MKNVideoClip;

public final class ClipVideoResource implements IMKNResource {
    public final MKNVideoClip clip;

    public final Video video;

    public ClipVideoResource(MKNVideoClip clip, Video video) {
        this.clip = clip;
        this.video = video;
    }

    @Override
    public void setCode(String code) {
        // Unlike ClipFileResource, nothing is deleted here, because the video's own media is the
        // source and must stay.
        clip.setThumbnailSourceCode(code);
    }

    @Override
    public String getMIMEType() {
        // The type is looked up on every call, so a change to the attach item's path is reflected
        // the next time this runs.
        String mimeType = FileUtils.getMimeType(video.getAttachItem().getPath());
        // TextUtils.isEmpty covers both null and "", so an unrecognised extension yields
        // "image/png" rather than an empty type.
        if (TextUtils.isEmpty(mimeType)) {
            mimeType = "image/png";
        }
        return mimeType;
    }

    @Override
    public int getMknBizType() {
        // The same business type as ClipFileResource, since both feed the thumbnail source code.
        return 3;
    }

    /**
     * This and the following overrides only call the interface defaults.
     */
    @Override
    public String getClipId() {
        return IMKNResource.super.getClipId();
    }

    @Override
    public String getCode() {
        return IMKNResource.super.getCode();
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
    public void setLocalCompressMaterialFile(String s) {
        IMKNResource.super.setLocalCompressMaterialFile(s);
    }

    @Override
    public void setLocalMaterialFile(String s) {
        IMKNResource.super.setLocalMaterialFile(s);
    }

    @Override
    public void setMIMEType(String s) {
        IMKNResource.super.setMIMEType(s);
    }

    @Override
    public void setMknBizType(int bizType) {
        IMKNResource.super.setMknBizType(bizType);
    }

    @Override
    public void setOssUrl(String s) {
        IMKNResource.super.setOssUrl(s);
    }
}
