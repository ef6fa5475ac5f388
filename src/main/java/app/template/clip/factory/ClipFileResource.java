package app.template.clip.factory;

import com.eltator.library.base.utils.file.FileUtils;
import com.eltator.vanilla.template.mkn.model.IMKNResource;
import com.eltator.vanilla.template.mkn.model.clip.MKNVideoClip;

import java.io.File;

/**
 * Resource for a local file whose upload code becomes the clip's thumbnail source. Only setCode,
 * getMIMEType and getMknBizType differ from the interface defaults.
 */
public final class ClipFileResource implements IMKNResource {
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
        // The code is stored on the clip before the file is deleted. After setCode, the file no
        // longer exists for another upload.
        clip.setThumbnailSourceCode(code);
        FileUtils.deleteRecursively(file);
    }

    @Override
    public String getMIMEType() {
        // The type comes from path, not from file. Unlike ClipVideoResource, there is no fallback
        // when it is empty.
        return FileUtils.getMimeType(path);
    }

    @Override
    public int getMknBizType() {
        // Same biz type as ClipVideoResource. Both write their code to the clip's thumbnail
        // source.
        return 3;
    }

    @Override
    public String getClipId() {
        return IMKNResource.DefaultImpls.getClipId(this);
    }

    @Override
    public String getCode() {
        return IMKNResource.DefaultImpls.getCode(this);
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
    public void setLocalCompressMaterialFile(String s) {
        IMKNResource.DefaultImpls.setLocalCompressMaterialFile(this, s);
    }

    @Override
    public void setLocalMaterialFile(String s) {
        IMKNResource.DefaultImpls.setLocalMaterialFile(this, s);
    }

    @Override
    public void setMIMEType(String s) {
        IMKNResource.DefaultImpls.setMIMEType(this, s);
    }

    @Override
    public void setMknBizType(int bizType) {
        IMKNResource.DefaultImpls.setMknBizType(this, bizType);
    }

    @Override
    public void setOssUrl(String s) {
        IMKNResource.DefaultImpls.setOssUrl(this, s);
    }
}
