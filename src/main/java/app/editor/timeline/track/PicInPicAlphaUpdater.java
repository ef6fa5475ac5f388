/*
 * Per-frame listener that copies the animated value into state.targetAlpha, applies it as the
 * alpha of every item in both lists, and asks the seek view to redraw.
 */
package app.editor.timeline.track;

import android.animation.ValueAnimator;

import com.eltator.library.video.bean.clip.PicInPic;

import java.util.List;

public class PicInPicAlphaUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final PicInPicState state;
    public final List<PicInPic> pipItemsTarget;
    public final List<PicInPic> pipItems;

    public PicInPicAlphaUpdater(PicInPicState state, List<PicInPic> pipItemsTarget,
                                List<PicInPic> pipItems) {
        this.state = state;
        this.pipItemsTarget = pipItemsTarget;
        this.pipItems = pipItems;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The value is cast to float, so the animator must be set with float values, as
        // FadeInEndListener does.
        state.targetAlpha = (float) animation.getAnimatedValue();

        for (PicInPic item : pipItemsTarget) {
            item.setAlpha(state.targetAlpha);
        }
        for (PicInPic item : pipItems) {
            item.setAlpha(state.targetAlpha);
        }
        state.seekView.invalidateForAnim();
    }
}
