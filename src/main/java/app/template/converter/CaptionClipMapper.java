/*
 * Contract for the reverse of CaptionClipConverter: it builds an editor Caption from an MKN text
 * clip, its enclosing MKN clip, the resource manager and the record-building request.
 */
package app.template.converter;

import com.eltator.library.video.bean.clip.Caption;
import com.eltator.vanilla.template.business.model.RecordBuilderRequest;
import com.eltator.vanilla.template.mkn.model.MKNClip;
import com.eltator.vanilla.template.mkn.model.clip.MKNTextClip;
import com.eltator.vanilla.template.resource.ITemplateResourceManager;

public interface CaptionClipMapper {
    Caption toCaptionClip(MKNTextClip mknClip, MKNClip mknTrack, ITemplateResourceManager resourceManager, RecordBuilderRequest request);
}
