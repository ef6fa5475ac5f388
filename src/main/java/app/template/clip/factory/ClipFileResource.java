/*
 * Exposes a local file as an IMKNResource for a video clip's thumbnail. The MIME type is derived
 * from the path string, and the business type is fixed at 3. Setting the code stores it as the
 * clip's thumbnail source code and then deletes the file. The other members only call the
 * interface defaults.
 */
package app.template.clip.factory;

import com.eltator.library.base.utils.file.FileUtils;
import com.eltator.vanilla.template.mkn.model.IMKNResource;
import com.eltator.vanilla.template.mkn.model.clip.MKNVideoClip;

import java.io.File;

public final class ClipFileResource implements IMKNResource {
    /**
     * Receives the code handed to setCode; the file and path fields are only read for deletion and
     * MIME type.
     */
    public final MKNVideoClip clip;

    public final File file;

    public final String path;

    public ClipFileResource(MKNVideoClip clip, File file, String path) {
        this.clip = clip;
        this.file = file;
        this.path = path;
    }

    @Override
    public void setCode(String code) {
        // The code is written to the clip before the file is deleted. After this call the file is
        // gone, so nothing may read the file or path afterwards.
        clip.setThumbnailSourceCode(code);
        FileUtils.deleteRecursively(file);
    }

    @Override
    public String getMIMEType() {
        // The type comes from the path string rather than the file object, and there is no
        // fallback when it cannot be determined, unlike ClipVideoResource.
        return FileUtils.getMimeType(path);
    }

    @Override
    public int getMknBizType() {
        // The same business type that ClipVideoResource reports for its thumbnail.
        return 3;
    }

    /**
     * This override and every one after it only call the interface default, so behaviour matches
     * leaving them out.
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
