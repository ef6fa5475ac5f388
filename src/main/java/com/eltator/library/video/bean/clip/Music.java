/*
 * Audio clip whose clone stays a Music, and whose copy also takes the wave data and voice type
 * from any Audio source.
 */
package com.eltator.library.video.bean.clip;

public class Music extends Audio {

    @Override
    public Clip clone(boolean keepId) {
        Clip clip = new Music();
        clip.copy(this, keepId);
        return clip;
    }

    @Override
    public void copy(Clip clip, boolean keepId) {
        super.copy(clip, keepId);
        if (clip != null && clip instanceof Audio) {
            Audio audio = (Audio) clip;
            wave = audio.wave;
            mVoiceType = audio.mVoiceType;
        }
    }
}
