/*
 * Counterpart of the hide listener: enables the frame scroller drawer when a show animation ends,
 * and does nothing when visible is false.
 */
package app.editor.frame.scroll;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.eltator.library.video.widget.seek.module.framescroll.FrameScrollerDrawer;


public final class ShowFrameAnimatorListener extends AnimatorListenerAdapter {
    public final boolean visible;
    public final FrameScrollerDrawer drawer;

    @Override
    public void onAnimationEnd(Animator animator) {
        // Enabling only at the end leaves the drawer disabled for the length of the show
        // animation.
        if (this.visible) {
            this.drawer.enabled = true;
        }
    }

    public ShowFrameAnimatorListener(boolean visible, FrameScrollerDrawer frameScrollerDrawer) {
        this.visible = visible;
        this.drawer = frameScrollerDrawer;
    }
}
