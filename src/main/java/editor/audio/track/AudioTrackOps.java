/*
 * Declares the audio operations: adding one music clip or whole music tracks, switching a clip's
 * voice effect and setting its fade durations.
 */
package editor.audio.track;

import com.eltator.library.video.bean.clip.Audio;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.track.AudioTrack;

import java.util.List;

public interface AudioTrackOps {
    void addMusic(AudioTrack track, Audio clip);

    void addMusicTrack(List<AudioTrack> trackList);

    void changeAudioVoice(Clip audio, String voiceType);

    void changeVolumeFade(Clip audio, long fadeIn, long fadeOut);
}
