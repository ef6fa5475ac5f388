package app.editor.frame.scroll

import android.animation.ValueAnimator
import com.eltator.library.video.widget.seek.module.framescroll.FrameScrollerDrawer

/**
 * The type Frame offset listener.
 */
class FrameOffsetListener(val scroller: FrameScrollerDrawer) : ValueAnimator.AnimatorUpdateListener {
    /**
     * On animation update.
     *
     * @param valueAnimator The value animator.
     */
    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        // animatedValue must be a Float. The redraw after it makes the new alphaScale show in this
        // frame.
        scroller.alphaScale = valueAnimator.animatedValue as Float
        scroller.seekView.invalidateForAnim()
    }
}
