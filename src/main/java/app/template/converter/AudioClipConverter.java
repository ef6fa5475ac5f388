/*
 * Contract for turning an editor Audio clip into an MKN audio clip, using the template resource
 * manager passed in.
 */
package app.template.converter;

import com.eltator.library.video.bean.clip.Audio;
import com.eltator.vanilla.template.mkn.model.clip.MKNAudioClip;
import com.eltator.vanilla.template.resource.ITemplateResourceManager;

public interface AudioClipConverter {

    MKNAudioClip toMknAudioClip(Audio audio, ITemplateResourceManager resourceManager);
}
