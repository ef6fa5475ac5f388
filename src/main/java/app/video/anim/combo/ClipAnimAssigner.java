/*
 * Visits each animation of a combination and stores a clone, with its duration limited, on one of
 * two clips. IN goes to the incoming clip's in slot, OUT to the outgoing clip's out slot, and
 * COMPLEX to the incoming clip's complex slot.
 */
package app.video.anim.combo;

import com.eltator.library.video.bean.Anime;
import com.eltator.library.video.bean.CombinationAnim;
import com.eltator.library.video.bean.clip.Video;

public final class ClipAnimAssigner implements CombinationAnim.onAnimeEach {

    public final Video outClip;
    public final Video inClip;

    public ClipAnimAssigner(Video outClip, Video inClip) {
        super();
        this.outClip = outClip;
        this.inClip = inClip;
    }

    @Override
    public final boolean onItem(Anime item) {

        final Video outClip = this.outClip;
        final Video inClip = this.inClip;

        switch (item.toType()) {
            case IN:
                // The visited item is limited before cloning, so the clone carries the limited
                // duration; the limit comes from the clip that receives it.
                item.limitDuration(inClip.getPlayDuration());

                CombinationAnim inCombine = inClip.getCombinAnim();
                inCombine.setInAnim(item.clone());
                break;
            case OUT:
                item.limitDuration(outClip.getPlayDuration());

                outClip.getCombinAnim().setOutAnim(item.clone());
                break;
            case COMPLEX:
                item.limitDuration(inClip.getPlayDuration());

                inClip.getCombinAnim().setComplexAnim(item.clone());
                break;
            // Any type other than IN, OUT or COMPLEX throws IndexOutOfBoundsException.
            default:
                throw new IndexOutOfBoundsException();
        }
        return true;
    }
}
