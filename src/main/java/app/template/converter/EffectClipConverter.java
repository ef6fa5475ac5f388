/*
 * Contract for turning an editor VideoFxClip into an MKN effect clip, using the template resource
 * manager passed in.
 */
package app.template.converter;

import com.eltator.library.video.bean.clip.VideoFxClip;
import com.eltator.vanilla.template.mkn.model.clip.MKNEffectClip;
import com.eltator.vanilla.template.resource.ITemplateResourceManager;

public interface EffectClipConverter {

    MKNEffectClip toMknEffectClip(VideoFxClip effect, ITemplateResourceManager resourceManager);
}
