/*
 * Visits each animation of a combination and resizes its duration against the play duration of the
 * one clip given at construction.
 */
package app.video.anim.combo;

import com.eltator.library.video.bean.Anime;
import com.eltator.library.video.bean.CombinationAnim;
import com.eltator.library.video.bean.clip.Video;

public final class ClipDurationResizer implements CombinationAnim.onAnimeEach {

    public final Video clip;

    public ClipDurationResizer(Video clip) {
        this.clip = clip;
    }

    @Override
    public final boolean onItem(Anime item) {
        item.resizeDuration(clip.getPlayDuration());
        return true;
    }

}
