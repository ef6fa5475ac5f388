/*
 * Per-frame listener that copies each animated float into the picture-in-picture state's alpha and
 * asks the seek view to redraw.
 */
package app.editor.timeline.track;

import android.animation.ValueAnimator;

public class ScaleUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final PicInPicState state;

    public ScaleUpdater(PicInPicState state) {
        this.state = state;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        state.alpha = (float) animation.getAnimatedValue();
        state.seekView.invalidateForAnim();
    }
}
