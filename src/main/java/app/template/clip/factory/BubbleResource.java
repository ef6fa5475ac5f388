/*
 * Adapts a CaptionBubble and its MKNTextClip to the IMKNResource contract so the pair can be
 * passed to TemplateResourceUtil.installResource. The code and upload path are read from the
 * bubble, while setCode writes into the clip. The biz type 7 and the MIME string are fixed
 * constants, and every other member forwards to the interface default.
 */
package app.template.clip.factory;

import com.eltator.library.video.bean.CaptionBubble;
import com.eltator.vanilla.template.mkn.model.IMKNResource;
import com.eltator.vanilla.template.mkn.model.clip.MKNTextClip;

public final class BubbleResource implements IMKNResource {
    /**
     * Receives codes passed to setCode; nothing here changes the bubble's own resource id.
     */
    public final MKNTextClip clip;
    /**
     * Source for getCode and getUploadFilePath, so both calls throw NullPointerException if this
     * is null.
     */
    public final CaptionBubble bubble;

    public BubbleResource(MKNTextClip clip, CaptionBubble bubble) {
        this.clip = clip;
        this.bubble = bubble;
    }

    @Override
    public String getClipId() {
        return IMKNResource.super.getClipId();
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
        // The new code goes to the clip, so getCode keeps returning the bubble's original id after
        // this call.
        this.clip.setBubbleCode(s);
    }

    @Override
    public String getUploadFilePath() {
        return this.bubble.getBubblePath();
    }

    @Override
    public String getMIMEType() {
        return "meicam/zip-lic-captioncontext";
    }

    @Override
    public void setMIMEType(String s) {
        IMKNResource.super.setMIMEType(s);
    }

    @Override
    public void setMknBizType(int i) {
        IMKNResource.super.setMknBizType(i);
    }

    @Override
    public String getOssUrl() {
        return IMKNResource.super.getOssUrl();
    }

    @Override
    public void setOssUrl(String s) {
        IMKNResource.super.setOssUrl(s);
    }

    @Override
    public String getLocalMaterialFile() {
        return IMKNResource.super.getLocalMaterialFile();
    }

    @Override
    public void setLocalMaterialFile(String s) {
        IMKNResource.super.setLocalMaterialFile(s);
    }

    @Override
    public String getLocalCompressMaterialFile() {
        return IMKNResource.super.getLocalCompressMaterialFile();
    }

    @Override
    public void setLocalCompressMaterialFile(String s) {
        IMKNResource.super.setLocalCompressMaterialFile(s);
    }

    @Override
    public String getZipSuffix() {
        return IMKNResource.super.getZipSuffix();
    }

    @Override
    public String getDownloadParent() {
        return IMKNResource.super.getDownloadParent();
    }
}
