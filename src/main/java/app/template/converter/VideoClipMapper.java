/*
 * Contract for the reverse of VideoClipConverter: it builds an editor Video from an MKN video
 * clip, its enclosing MKN clip, the resource manager and the record-building request.
 */
package app.template.converter;

import com.eltator.library.video.bean.clip.Video;
import com.eltator.vanilla.template.business.model.RecordBuilderRequest;
import com.eltator.vanilla.template.mkn.model.MKNClip;
import com.eltator.vanilla.template.mkn.model.clip.MKNVideoClip;
import com.eltator.vanilla.template.resource.ITemplateResourceManager;

public interface VideoClipMapper {
    Video toVideoClip(MKNVideoClip mknClip, MKNClip mknTrack, ITemplateResourceManager resourceManager, RecordBuilderRequest request);
}
