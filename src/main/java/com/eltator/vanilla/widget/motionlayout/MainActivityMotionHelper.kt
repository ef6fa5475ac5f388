/*
 * Lets a click on the camera view rewind the parent MotionLayout's transition. When the helper is
 * attached, it finds that view and sets its click listener. A click while progress is above 0.25
 * starts a 300 ms decelerating ValueAnimator from the current progress down to 0, and
 * ProgressUpdateListener copies each frame's value into the layout's progress. The parent must be
 * a MotionLayout that contains the camera view, or attaching throws. The remaining overrides only
 * delegate to the base class.
 */
package com.eltator.vanilla.widget.motionlayout

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator

import androidx.constraintlayout.motion.widget.MotionHelper
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.widget.ConstraintLayout

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.eltator.R

class MainActivityMotionHelper @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null) :
    MotionHelper(context, attributeSet) {

    /**
     * Nothing cancels an earlier animator, so each call starts its own.
     */
    private fun animateTo0(f: Float, layout: MotionLayout) {
        val animator = ValueAnimator.ofFloat(f, 0f)
        animator.addUpdateListener(ProgressUpdateListener(layout))
        animator.interpolator = DecelerateInterpolator()
        animator.duration = 300
        animator.start()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The cast and the !! below throw if the parent is not a MotionLayout or the camera view
        // is absent.
        val layout = parent as MotionLayout
        layout.findViewById<View>(R.id.camera)!!.setOnClickListener { view: View ->
            if (layout.progress > 0.25f) {
                animateTo0(layout.progress, layout)
            }
            // The click is reported to the tracking helper whether or not the rewind ran.
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    override fun setProgress(f: Float) {
        super.setProgress(f)
    }

    override fun setProgress(view: View, f: Float) {
        super.setProgress(view, f)
    }

    override fun updatePostLayout(constraintLayout: ConstraintLayout?) {
        super.updatePostLayout(constraintLayout)
    }

    override fun updatePreLayout(constraintLayout: ConstraintLayout?) {
        super.updatePreLayout(constraintLayout)
    }
}
