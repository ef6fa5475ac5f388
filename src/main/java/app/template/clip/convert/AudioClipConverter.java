/*
 * Builds an editor Audio clip from an MKN audio clip description and starts downloading its media.
 * The MKN clip's type picks the Audio subclass, and the playback settings are copied at once.
 * AudioDownloadCallback completes the returned clip later, setting its attach item and its start
 * and end once the file path is known.
 */
package app.template.clip.convert;

import com.eltator.library.video.bean.clip.Audio;
import com.eltator.library.video.bean.clip.ExtractAudio;
import com.eltator.library.video.bean.clip.Music;
import com.eltator.library.video.bean.clip.MusicEffect;
import com.eltator.library.video.bean.clip.RecordAudio;
import com.eltator.vanilla.template.business.model.RecordBuilderRequest;
import com.eltator.vanilla.template.mkn.model.MKNClip;
import com.eltator.vanilla.template.mkn.model.clip.MKNAudioClip;
import com.eltator.vanilla.template.resource.ITemplateResourceManager;

import app.template.converter.AudioClipMapper;

public final class AudioClipConverter implements AudioClipMapper {
    @Override
    public Audio toAudioClip(final MKNAudioClip featureModel, final MKNClip mknClip, final ITemplateResourceManager resManager, final RecordBuilderRequest request) {
        if (featureModel == null) {
            return null;
        }
        Audio clip = null;
        // Types 301 to 304 map to ExtractAudio, Music, RecordAudio and MusicEffect in that order;
        // any other type gets a plain Audio.
        switch (mknClip.getType()) {
            case 301:
                clip = new ExtractAudio();
                break;
            case 302:
                clip = new Music();
                break;
            case 303:
                clip = new RecordAudio();
                break;
            case 304:
                clip = new MusicEffect();
                break;
            default:
                clip = new Audio();
                break;
        }
        clip.setSpeed(featureModel.getConstantSpeed());
        float volume = featureModel.getVolume();
        // volumes from 1 upwards are compressed towards 1
        if (volume >= 1.0f) {
            // For example, 1.0 stays 1.0, 2.0 becomes 1.2 and 6.0 becomes 2.0; values below 1,
            // such as 0.5, pass unchanged.
            volume = (volume + 4.0f) / 5.0f;
        }
        clip.setVolume(volume);
        clip.setVolumeFadeIn(featureModel.getVolumeFadeIn());
        clip.setVolumeFadeOut(featureModel.getVolumeFadeOut());
        clip.setInPoint(mknClip.getInPoint());
        clip.setVoiceType(featureModel.getVoiceType());
        clip.setSpeedToneModify(featureModel.getSpeedToneModify());
        // The download starts here and the clip is returned straight away. Whether its attach
        // item, start and end are filled before the caller uses it depends on when the resource
        // manager invokes the callback.
        resManager.downloadTemplate(new AudioClipResource(featureModel, mknClip), new AudioDownloadCallback(featureModel, clip, mknClip));
        return clip;
    }
}
