/*
 * Converts an editor audio clip into a template audio clip. Speed, scaled volume, fades, name,
 * tone and voice settings are copied, and a template type is picked from the audio subclass. The
 * original file's MIME type is then set before the clip is bound to that file in the resource
 * manager.
 */
package app.template.clip.factory;

import com.eltator.library.base.utils.file.FileUtils;
import com.eltator.library.video.bean.clip.Audio;
import com.eltator.library.video.bean.clip.ExtractAudio;
import com.eltator.library.video.bean.clip.Music;
import com.eltator.library.video.bean.clip.MusicEffect;
import com.eltator.library.video.bean.clip.RecordAudio;
import com.eltator.vanilla.template.mkn.model.clip.MKNAudioClip;
import com.eltator.vanilla.template.resource.ITemplateResourceManager;

import app.template.converter.AudioClipConverter;
import app.video.timeline.editor.AbstractClipEditor;

public final class AudioClipBuilder implements AudioClipConverter {

    @Override
    public MKNAudioClip toMknAudioClip(Audio audio, ITemplateResourceManager resManager) {
        MKNAudioClip mknAudioClip = new MKNAudioClip();
        mknAudioClip.setConstantSpeed(audio.getSpeed());
        mknAudioClip.setVolume(AbstractClipEditor.scaleVolume(audio.getVolume()));
        mknAudioClip.setVolumeFadeIn(audio.getVolumeFadeIn());
        mknAudioClip.setVolumeFadeOut(audio.getVolumeFadeOut());
        // The source code is the current attach item's path, while the MIME type and the binding
        // below both use the original attach item.
        mknAudioClip.setSourceCode(audio.getAttachItem().getPath());
        mknAudioClip.setName(audio.getName());
        mknAudioClip.setSpeedToneModify(audio.isSpeedToneModify());
        mknAudioClip.setVoiceType(audio.getVoiceType());
        // Checked in order: Music gives 12, MusicEffect 13, ExtractAudio 14 and RecordAudio 15;
        // any other subclass falls back to 12, the same as Music.
        int mknType;
        if (audio instanceof Music) {
            mknType = 12;
        } else if (audio instanceof MusicEffect) {
            mknType = 13;
        } else if (audio instanceof ExtractAudio) {
            mknType = 14;
        } else if (audio instanceof RecordAudio) {
            mknType = 15;
        } else {
            mknType = 12;
        }
        mknAudioClip.setMknType(mknType);
        String localOriginMaterialFile = audio.getOriginAttachItem().getPath();
        mknAudioClip.setMimeType(FileUtils.getMimeType(localOriginMaterialFile));
        // Binding comes last, so the clip already carries its type and MIME type when the resource
        // manager receives it.
        resManager.bindResource(mknAudioClip,audio.getOriginAttachItem().getPath());
        return mknAudioClip;
    }
}
