/*
 * Animator update listener that writes each animated Int value into the held layout params' height
 * and reassigns them to editArea so the view lays out again.
 */
package app.editor.animation

import android.animation.ValueAnimator
import android.view.View
import android.widget.LinearLayout

class HeightUpdateListener(
    private val layoutParams: LinearLayout.LayoutParams,
    private val editArea: View
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        layoutParams.height = animation.animatedValue as Int
        editArea.layoutParams = layoutParams
    }
}
