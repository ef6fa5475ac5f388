/*
 * A callback that receives three lists of previous transition clips together with a new transition
 * track; how they are aligned is left to the implementation.
 */
package app.video.replace;

import com.eltator.library.video.bean.clip.TransitionClip;
import com.eltator.library.video.bean.track.TransitionTrack;

import java.util.List;

/**
 * 片段对齐监听
 *
 */
public interface ClipSyncListener {
    void syncTransitionClips(List<TransitionClip> last, List<TransitionClip> lastOverlay, List<TransitionClip> lastSecondOverlay, TransitionTrack newTransitionTrack);
}
