package app.template.clip.factory;

import com.eltator.library.video.bean.CaptionBubble;
import com.eltator.vanilla.template.mkn.model.IMKNResource;
import com.eltator.vanilla.template.mkn.model.clip.MKNTextClip;

/**
 * Presents a caption bubble as an installable resource for a text clip. Both fields must be
 * non-null: getCode and getUploadFilePath read the bubble, and setCode writes to the clip.
 */
public final class BubbleResource implements IMKNResource {
    public final MKNTextClip clip;
    public final CaptionBubble bubble;

    public BubbleResource(MKNTextClip clip, CaptionBubble bubble) {
        this.clip = clip;
        this.bubble = bubble;
    }

    @Override
    public String getClipId() {
        return IMKNResource.DefaultImpls.getClipId(this);
    }

    @Override
    public int getMknBizType() {
        return 7;
    }

    @Override
    public String getCode() {
        return this.bubble.getResourceId();
    }

    @Override
    public void setCode(String s) {
        // A code written back here replaces the bubble code the converter set on the clip before
        // registering.
        this.clip.setBubbleCode(s);
    }

    @Override
    public String getUploadFilePath() {
        return this.bubble.getBubblePath();
    }

    @Override
    public String getMIMEType() {
        // Fixed here, whereas the animation resources take their MIME type as a parameter.
        return "meicam/zip-lic-captioncontext";
    }

    @Override
    public void setMIMEType(String s) {
        IMKNResource.DefaultImpls.setMIMEType(this, s);
    }

    @Override
    public void setMknBizType(int i) {
        IMKNResource.DefaultImpls.setMknBizType(this, i);
    }

    @Override
    public String getOssUrl() {
        return IMKNResource.DefaultImpls.getOssUrl(this);
    }

    @Override
    public void setOssUrl(String s) {
        IMKNResource.DefaultImpls.setOssUrl(this, s);
    }

    @Override
    public String getLocalMaterialFile() {
        return IMKNResource.DefaultImpls.getLocalMaterialFile(this);
    }

    @Override
    public void setLocalMaterialFile(String s) {
        IMKNResource.DefaultImpls.setLocalMaterialFile(this, s);
    }

    @Override
    public String getLocalCompressMaterialFile() {
        return IMKNResource.DefaultImpls.getLocalCompressMaterialFile(this);
    }

    @Override
    public void setLocalCompressMaterialFile(String s) {
        IMKNResource.DefaultImpls.setLocalCompressMaterialFile(this, s);
    }

    @Override
    public String getZipSuffix() {
        return IMKNResource.DefaultImpls.getZipSuffix(this);
    }

    @Override
    public String getDownloadParent() {
        return IMKNResource.DefaultImpls.getDownloadParent(this);
    }
}
