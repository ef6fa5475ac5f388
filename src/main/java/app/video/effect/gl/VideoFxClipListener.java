/*
 * Callbacks for adding, removing and replacing effect clips on a track; @Keep stops code shrinking
 * from renaming or stripping it.
 */
package app.video.effect.gl;

import com.eltator.library.video.bean.clip.VideoFxClip;
import com.eltator.library.video.bean.track.VideoFxTrack;

import androidx.annotation.Keep;
import app.video.effect.model.VideoFx;

@Keep
public interface VideoFxClipListener {
    void addVideoFxClip(VideoFxTrack track, VideoFxClip clip);

    void removeVideoFxClip(VideoFxClip clip);

    void replaceVideoFxClip(VideoFxClip clip, VideoFx newVideoFx);
}
