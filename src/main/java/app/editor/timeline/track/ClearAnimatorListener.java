/*
 * Animator listener that nulls closeAnimator in the shared DrawerState when its animation ends,
 * which on Android also happens after a cancel.
 */
package app.editor.timeline.track;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class ClearAnimatorListener extends AnimatorListenerAdapter {
    public final DrawerState state;

    public ClearAnimatorListener(DrawerState state) {
        this.state = state;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        state.closeAnimator = null;
    }
}
