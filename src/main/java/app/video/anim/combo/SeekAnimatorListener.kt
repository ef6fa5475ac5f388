package app.video.anim.combo

import android.animation.ValueAnimator

/** Drives [AnimState.progress] from its [ValueAnimator] and requests each new frame. */
internal class SeekAnimatorListener(
    private val owner: AnimState
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        // The animator must be built with float values, or this cast fails.
        owner.progress = animation.animatedValue as Float
        owner.seekView.invalidateForAnim()
    }
}
