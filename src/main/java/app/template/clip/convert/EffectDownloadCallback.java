/*
 * Takes the result of an effect package download and writes it into the VideoFxClip made by
 * EffectClipBuilder. Failures and plain-file results go to the interface's default handling, and
 * only a zip result changes the clip.
 */
package app.template.clip.convert;

import com.eltator.library.video.bean.clip.VideoFxClip;
import com.eltator.vanilla.template.mkn.model.ITemplateDownload;
import com.eltator.vanilla.template.mkn.model.MKNClip;
import com.eltator.vanilla.template.mkn.model.clip.MKNEffectClip;

public final class EffectDownloadCallback implements ITemplateDownload {

    public final VideoFxClip fxClip;
    public final MKNEffectClip effectClip;
    public final MKNClip mknClip;

    public EffectDownloadCallback(VideoFxClip videoFxClip, MKNEffectClip effectClip,
                                  MKNClip mknClip) {
        this.fxClip = videoFxClip;
        this.effectClip = effectClip;
        this.mknClip = mknClip;
    }

    @Override
    public void downloadFail(Throwable e) {
        ITemplateDownload.super.downloadFail(e);
    }

    @Override
    public void normalFileCallback(String filePath, int type) {
        ITemplateDownload.super.normalFileCallback(filePath, type);
    }

    @Override
    public void zipFileCallback(String filePath, String name, String uuid) {
        // The attach item gets the zip's uuid, path and name, an empty string in the fifth slot,
        // and the effect's fx code, or null when no effect clip was given.
        fxClip.setAttachItem(VideoFxClip.Companion.createVideoFxAttachItem(null
                ,uuid, filePath, name, "", effectClip == null ? null : effectClip.getFxCode()));
        // Timing is copied again from the template clip, so in point, start and end match it once
        // the zip result has been applied.
        fxClip.setInPoint(mknClip.getInPoint());
        fxClip.setStart(mknClip.getStart());
        fxClip.setEnd(mknClip.getEnd());
    }
}
