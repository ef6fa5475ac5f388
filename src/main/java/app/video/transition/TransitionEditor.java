/*
 * Declares the single operation of adding a transition clip to its track.
 */
package app.video.transition;

import com.eltator.library.video.bean.clip.TransitionClip;
import com.eltator.library.video.bean.track.TransitionTrack;

public interface TransitionEditor {

    void addTransitionClip(TransitionTrack track, TransitionClip clip);
}
