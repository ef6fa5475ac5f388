/*
 * Contract for converting an editor Sticker into an MKN sticker clip, given the resource manager,
 * an index and a size.
 */
package app.template.converter;

import com.eltator.library.video.bean.clip.Sticker;
import com.eltator.vanilla.template.mkn.model.clip.MKNStickerClip;
import com.eltator.vanilla.template.resource.ITemplateResourceManager;

public interface StickerClipConverter {
    MKNStickerClip toMknStickerClip(Sticker sticker, ITemplateResourceManager resourceManager,
            int index, int size);
}
