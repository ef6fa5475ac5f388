/*
 * Groups the previous clip, the next clip and the transition track matched for one tagged
 * transition, and renders their ids as text.
 */
package app.transition.cache;

import com.eltator.library.video.bean.clip.Master;
import com.eltator.library.video.bean.track.TransitionTrack;

import app.util.StringHelpers;

public final class TransitionSegment {
    public final Master preVideo;
    public final Master nextVideo;
    public final TransitionTrack transitionTrack;

    public TransitionSegment(Master pre, Master next, TransitionTrack track) {
        this.preVideo = pre;
        this.nextVideo = next;
        this.transitionTrack = track;
    }

    @Override
    public String toString() {
        // Each id follows its label, with "、" between the three parts; all three fields must be
        // non-null or this throws.
        StringBuilder builder = StringHelpers.newBuilderString("preVideo = ");
        builder.append(preVideo.getId());
        builder.append("、");
        builder.append("nextVideo = ");
        builder.append(nextVideo.getId());
        builder.append("、");
        builder.append("transitionTrack = ");
        builder.append(transitionTrack.getId());
        return builder.toString();
    }
}
