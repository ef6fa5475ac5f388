/*
 * Contract for converting an editor Caption into an MKN text clip, given the resource manager and
 * two ints, duration and size.
 */
package app.template.converter;

import com.eltator.library.video.bean.clip.Caption;
import com.eltator.vanilla.template.mkn.model.clip.MKNTextClip;
import com.eltator.vanilla.template.resource.ITemplateResourceManager;

public interface CaptionClipConverter {
    MKNTextClip toMknTextClip(Caption caption, ITemplateResourceManager resourceManager,
            int duration, int size);
}
