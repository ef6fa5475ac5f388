/*
 * Read-only queries over the timeline's flags, tracks, clips and transitions; KeyFrameFxBase only
 * uses getTransition3, to shift keyframe times by a video's transition.
 */
package app.timeline.mastertrack;

import com.eltator.library.video.bean.Transition;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.library.video.bean.track.Track;

import java.util.List;

public interface ClipSync {

    boolean hasFlag(String flag);

    <CLIP_X extends Clip> List<Track<CLIP_X>> getTracksOf(Class<CLIP_X> java);

    <CLIP extends Clip> List<CLIP> getClipsOf(Class<CLIP> java);

    /**
     * May return null; toFrameTime treats null, or a transition that is not assigned, as no time
     * offset.
     */
    Transition getTransition3(Video video);
}
