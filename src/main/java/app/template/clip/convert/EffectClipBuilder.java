/*
 * Builds a video effect clip from a template effect clip. The clip is created at once with its in
 * point and duration, then the resource manager is asked to download the effect package, and an
 * EffectDownloadCallback fills in the attach item when a zip result arrives.
 */
package app.template.clip.convert;

import com.eltator.library.video.bean.clip.VideoFxClip;
import com.eltator.vanilla.template.business.model.RecordBuilderRequest;
import com.eltator.vanilla.template.mkn.model.MKNClip;
import com.eltator.vanilla.template.mkn.model.clip.MKNEffectClip;
import com.eltator.vanilla.template.resource.ITemplateResourceManager;

import app.template.converter.EffectClipMapper;

/**
 * 特效片段的构建器
 */
public final class EffectClipBuilder implements EffectClipMapper {

    @Override
    public VideoFxClip toEffectClip(MKNEffectClip effectClip, MKNClip mknClip, ITemplateResourceManager resManager, RecordBuilderRequest request) {
        // Duration is end minus start; e.g. start 2000 and end 5000 give 3000.
        VideoFxClip videoFxClip = new VideoFxClip(mknClip.getInPoint(), mknClip.getEnd() - mknClip.getStart());
        EffectResource effectResource = new EffectResource(effectClip);
        resManager.downloadTemplate(effectResource, new EffectDownloadCallback(videoFxClip, effectClip, mknClip));
        return videoFxClip;
    }
}
