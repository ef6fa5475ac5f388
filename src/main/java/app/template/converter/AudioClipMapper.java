/*
 * Contract for the reverse of AudioClipConverter: it builds an editor Audio from an MKN audio
 * clip, its enclosing MKN clip, the resource manager and the record-building request.
 */
package app.template.converter;

import com.eltator.library.video.bean.clip.Audio;
import com.eltator.vanilla.template.business.model.RecordBuilderRequest;
import com.eltator.vanilla.template.mkn.model.MKNClip;
import com.eltator.vanilla.template.mkn.model.clip.MKNAudioClip;
import com.eltator.vanilla.template.resource.ITemplateResourceManager;

public interface AudioClipMapper {
    Audio toAudioClip(MKNAudioClip mknClip, MKNClip mknTrack, ITemplateResourceManager resourceManager, RecordBuilderRequest request);
}
