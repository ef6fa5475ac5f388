/*
 * Rebuilds the animations around a cut between an outgoing and an incoming clip, writing into two
 * combinations: outCombin receives the out animation, and complexCombin receives the in and
 * complex animations. Each visited item is stored as is, not cloned, after its duration is limited
 * by the play duration of the clip it belongs to. Visiting an IN or OUT item also refills the
 * opposite slot from inCombin, limited in the same way, or clears that slot when inCombin has
 * nothing there.
 */
package app.video.anim.combo;

import com.eltator.library.video.bean.Anime;
import com.eltator.library.video.bean.CombinationAnim;
import com.eltator.library.video.bean.clip.Video;

public final class ClipTransitionSplitter implements CombinationAnim.onAnimeEach {

    public final Video outClip;
    public final Video inClip;

    public final CombinationAnim complexCombin;
    public final CombinationAnim outCombin;
    public final CombinationAnim inCombin;
    public ClipTransitionSplitter(Video outClip, CombinationAnim outCombin,
                                  CombinationAnim inCombin, Video inClip, CombinationAnim complexCombin) {
        super();
        this.outClip = outClip;
        this.outCombin = outCombin;
        this.inCombin = inCombin;
        this.inClip = inClip;
        this.complexCombin = complexCombin;
    }

    @Override
    public final boolean onItem(Anime item) {
        Video outClip = this.outClip;
        CombinationAnim outCombin = this.outCombin;
        CombinationAnim inCombin = this.inCombin;
        Video inClip = this.inClip;
        CombinationAnim complexCombin = this.complexCombin;

        final Anime.TYPE type = item.toType();
        switch (type) {
            // Types other than IN, OUT and COMPLEX leave all three combinations untouched.
            default:
                break;
            case IN:
                item.limitDuration(inClip.getPlayDuration());

                complexCombin.setInAnim(item);

                // The out animation is taken from inCombin, not outCombin, and is capped by the
                // outgoing clip's length before it is stored.
                Anime outItem = inCombin.getOutAnim();
                if (outItem != null) {
                    outItem.limitDuration(outClip.getPlayDuration());
                    outCombin.setOutAnim(outItem);
                } else {
                    outCombin.setOutAnim(null);
                }
                break;

            case OUT:
                item.limitDuration(outClip.getPlayDuration());
                outCombin.setOutAnim(item);

                Anime inItem = inCombin.getInAnim();
                if (inItem != null) {
                    inItem.limitDuration(inClip.getPlayDuration());
                    complexCombin.setInAnim(inItem);
                } else {
                    // With no in animation in inCombin, complexCombin ends with an empty in slot.
                    complexCombin.setInAnim(null);
                }
                break;
            case COMPLEX:
                item.limitDuration(inClip.getPlayDuration());
                // A COMPLEX item changes only the complex slot; the in and out slots keep their
                // values.
                complexCombin.setComplexAnim(item);
                break;
        }
        return true;
    }

}
