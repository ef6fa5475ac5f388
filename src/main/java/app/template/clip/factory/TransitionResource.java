/*
 * Exposes a transition as an IMKNResource. The upload path is the transition's uuid resource path,
 * and the reported code is the transition's resource id. A new code is written into the MKN
 * transition parameter, never back into the transition. The MIME type and business type 5 are
 * fixed. All other members use the interface defaults.
 */
package app.template.clip.factory;

import com.eltator.library.video.bean.Transition;
import com.eltator.vanilla.template.mkn.model.IMKNResource;
import com.eltator.vanilla.template.mkn.model.param.MKNTransitionParam;

public final class TransitionResource implements IMKNResource {
    public final Transition transition;

    public final MKNTransitionParam param;

    public TransitionResource(Transition transition, MKNTransitionParam param) {
        this.transition = transition;
        this.param = param;
    }

    @Override
    public String getUploadFilePath() {
        // Read from the transition on each call, so it reflects the transition's current uuid
        // resource path.
        return transition.getUuidResPath();
    }

    @Override
    public void setCode(String code) {
        // Only the parameter is updated, so getCode keeps returning the transition's original
        // resource id even after a new code is set.
        param.setTransitionCode(code);
    }

    @Override
    public String getMIMEType() {
        return "meicam/zip-lic-videotransition";
    }

    @Override
    public int getMknBizType() {
        return 5;
    }

    /**
     * This source code comes from the transition, while setCode targets the parameter, so the two
     * can disagree after an install.
     */
    @Override
    public String getCode() {
        return transition.getResourceId();
    }

    /**
     * This and the remaining overrides only call the interface defaults.
     */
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
