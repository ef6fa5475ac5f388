/*
 * Disables the frame scroller drawer once a hide animation completes, and does nothing when
 * visible is true.
 */
package app.editor.frame.scroll;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.eltator.library.video.widget.seek.module.framescroll.FrameScrollerDrawer;


public final class HideFrameAnimatorListener extends AnimatorListenerAdapter {
    public final boolean visible;
    public final FrameScrollerDrawer drawer;

    @Override
    public void onAnimationEnd(Animator animator) {
        // Disabling waits for onAnimationEnd, so the drawer stays enabled for the whole animation.
        if (!this.visible) {
            this.drawer.enabled = false;
        }
    }

    public HideFrameAnimatorListener(boolean visible, FrameScrollerDrawer frameScrollerDrawer) {
        this.visible = visible;
        this.drawer = frameScrollerDrawer;
    }
}
