/*
 * Runs a supplied callback when an animation ends and, if that animation was hiding the frame
 * scroller, clears the drawer's scroll offset and redraws the seek view.
 */
package app.editor.frame.scroll;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.eltator.library.video.widget.seek.module.framescroll.FrameScrollerDrawer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class EndActionAnimatorListener extends AnimatorListenerAdapter {
    public final Function0<Unit> endAction;
    public final boolean visible;
    public final FrameScrollerDrawer drawer;

    @Override
    public void onAnimationEnd(Animator animator) {
        this.endAction.invoke();
        // Only a hide animation (visible false) clears scrollDelta, and it does so after endAction
        // has run, so the callback still sees the old offset.
        if (!this.visible) {
            FrameScrollerDrawer frameScrollerDrawer = this.drawer;
            frameScrollerDrawer.scrollDelta = 0.0f;
            frameScrollerDrawer.seekView.invalidate();
        }
    }

    public EndActionAnimatorListener(Function0<Unit> function0, boolean visible, FrameScrollerDrawer frameScrollerDrawer) {
        this.endAction = function0;
        this.visible = visible;
        this.drawer = frameScrollerDrawer;
    }
}
