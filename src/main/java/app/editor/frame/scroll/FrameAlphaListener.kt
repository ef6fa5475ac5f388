package app.editor.frame.scroll

import android.animation.ValueAnimator
import com.eltator.library.video.widget.seek.module.framescroll.FrameScrollerDrawer

/**
 * The type Frame alpha listener.
 */
class FrameAlphaListener(val scroller: FrameScrollerDrawer) : ValueAnimator.AnimatorUpdateListener {
    /**
     * On animation update.
     *
     * @param valueAnimator The value animator.
     */
    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        // animatedValue must be a Float. The redraw after it makes the new scale show in this
        // frame.
        scroller.scale = valueAnimator.animatedValue as Float
        scroller.seekView.invalidateForAnim()
    }
}
