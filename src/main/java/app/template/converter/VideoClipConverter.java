/*
 * Contract for turning an editor Video into an MKN video clip, given the resource manager, a
 * string map named needCache, an index and a duration.
 */
package app.template.converter;

import com.eltator.library.video.bean.clip.Video;
import com.eltator.vanilla.template.mkn.model.clip.MKNVideoClip;
import com.eltator.vanilla.template.resource.ITemplateResourceManager;

import java.util.Map;

public interface VideoClipConverter {
    MKNVideoClip toMknVideoClip(Video video, ITemplateResourceManager resourceManager,
            Map<String, String> needCache, int index, int duration);
}
