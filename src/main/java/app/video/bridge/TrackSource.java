/*
 * Declares queries over tracks: whether a type string has a track, the clips or tracks of a given
 * Clip subclass, and the Transition of a Video.
 */
package app.video.bridge;

import com.eltator.library.video.bean.Transition;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.library.video.bean.track.Track;

import java.util.List;

public interface TrackSource {

    boolean hasTrack(String type);

    <CLIP extends Clip> List<CLIP> getClips(Class<CLIP> type);

    <CLIP_X extends Clip> List<Track<CLIP_X>> getTracks(Class<CLIP_X> type);

    Transition getTransition(Video video);
}
