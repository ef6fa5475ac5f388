/*
 * Contract for the reverse of EffectClipConverter: it builds an editor VideoFxClip from an MKN
 * effect clip, its enclosing MKN clip, the resource manager and the record-building request.
 */
package app.template.converter;

import com.eltator.library.video.bean.clip.VideoFxClip;
import com.eltator.vanilla.template.business.model.RecordBuilderRequest;
import com.eltator.vanilla.template.mkn.model.MKNClip;
import com.eltator.vanilla.template.mkn.model.clip.MKNEffectClip;
import com.eltator.vanilla.template.resource.ITemplateResourceManager;

public interface EffectClipMapper {
    VideoFxClip toEffectClip(MKNEffectClip mknClip, MKNClip mknTrack, ITemplateResourceManager resourceManager, RecordBuilderRequest request);
}
