/*
 * On every animator frame, applies the animated integer as the end margin of the expand icon in
 * each row of the RecyclerView that is currently bound.
 */
package app.ralmevel.animation

import android.animation.ValueAnimator
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.eltator.vanilla.activity.ralmevel.adapter.RebuildUtteranceHolder

class UtteranceMarginListener(private val recyclerView: RecyclerView) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        // The animator must produce Int values, because a float animator would fail this cast.
        val value = animator.animatedValue as Int
        val count = recyclerView.adapter?.itemCount ?: 0

        for (i in 0 until count) {
            // Positions that are not laid out give null, so the type check skips them and they are
            // left unchanged.
            val viewHolder = recyclerView.findViewHolderForAdapterPosition(i)
            if (viewHolder is RebuildUtteranceHolder) {
                val layoutParams = viewHolder.expandIcon.layoutParams as RelativeLayout.LayoutParams
                layoutParams.marginEnd = value
                // Setting the margin alone does not re-measure the icon, so requestLayout is
                // needed for the new margin to show.
                viewHolder.expandIcon.requestLayout()
            }
        }
    }
}
