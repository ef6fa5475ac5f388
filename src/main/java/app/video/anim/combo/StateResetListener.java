/*
 * When an animation ends, clears the shared AnimState's animator reference so the state no longer
 * points at the finished animator.
 */
package app.video.anim.combo;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class StateResetListener extends AnimatorListenerAdapter {
    public final AnimState state;

    public StateResetListener(AnimState state) {
        this.state = state;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.state.animator = null;
    }
}
