/*
 * Finishes a caption show or hide animation. After a hide it collapses the view, drops its
 * children and binding, and fires the one-shot close listener. In both cases it clears the stored
 * animator.
 */
package com.eltator.vanilla.activity.video.menu.layer.mask.status

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

class CaptionVisibilityListener(
    private val toVisible: Boolean,
    private val view: MaskCaptionView
) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        if (!toVisible) {
            view.visibility = View.GONE
            view.removeAllViews()
            view.lastViewBinding = null
            view.onMaskCaptionCloseListener?.onClose()
            view.onMaskCaptionCloseListener = null
        }
        view.viewShowAnimator = null
    }
}
