/*
 * A track holding Audio clips; clone builds a fresh AudioTrack and fills it through copy, so id,
 * order and cloned clips carry over.
 */
package com.eltator.library.video.bean.track;

import com.eltator.library.video.bean.clip.Audio;

public class AudioTrack extends Track<Audio> {
    @Override
    public Track<Audio> clone() {
        Track<Audio> audioTrack = new AudioTrack();
        audioTrack.copy(this);
        return audioTrack;
    }

    @Override
    public Class<Audio> getClipClass() {
        return Audio.class;
    }
}
