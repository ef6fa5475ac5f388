/*
 * Contract for the reverse of StickerClipConverter: it builds an editor Sticker from an MKN
 * sticker clip, its enclosing MKN clip, the resource manager and the record-building request.
 */
package app.template.converter;

import com.eltator.library.video.bean.clip.Sticker;
import com.eltator.vanilla.template.business.model.RecordBuilderRequest;
import com.eltator.vanilla.template.mkn.model.MKNClip;
import com.eltator.vanilla.template.mkn.model.clip.MKNStickerClip;
import com.eltator.vanilla.template.resource.ITemplateResourceManager;

public interface StickerClipMapper {
    Sticker toStickerClip(MKNStickerClip mknClip, MKNClip mknTrack, ITemplateResourceManager resourceManager, RecordBuilderRequest request);
}
