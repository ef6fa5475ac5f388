/*
 * Ends the picture-in-picture fade: clears outAnimator and maskItem in the shared state, sets both
 * item lists back to full alpha, and redraws the seek view.
 */
package app.editor.timeline.track;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.eltator.library.video.bean.clip.PicInPic;

import java.util.List;

public class PicInPicAlphaResetListener extends AnimatorListenerAdapter {
    public final PicInPicState state;
    public final List<PicInPic> pipItemsTarget;
    public final List<PicInPic> pipItems;

    public PicInPicAlphaResetListener(PicInPicState state, List<PicInPic> pipItemsTarget,
                                      List<PicInPic> pipItems) {
        this.state = state;
        this.pipItemsTarget = pipItemsTarget;
        this.pipItems = pipItems;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);

        state.outAnimator = null;
        state.maskItem = null;

        // Alpha is forced to 1 even when the animation was cancelled partway, since onAnimationEnd
        // also follows a cancel.
        for (PicInPic item : pipItemsTarget) {
            item.setAlpha(1.0f);
        }
        for (PicInPic item : pipItems) {
            item.setAlpha(1.0f);
        }
        state.seekView.invalidateForAnim();
    }
}
