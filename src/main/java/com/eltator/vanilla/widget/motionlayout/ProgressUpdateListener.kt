/*
 * Passes each frame value of a float ValueAnimator into a MotionLayout's progress, so the animator
 * drives the transition.
 */
package com.eltator.vanilla.widget.motionlayout

import android.animation.ValueAnimator

import androidx.constraintlayout.motion.widget.MotionLayout

internal class ProgressUpdateListener(private val motionLayout: MotionLayout) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        motionLayout.progress = animation.animatedValue as Float
    }
}
