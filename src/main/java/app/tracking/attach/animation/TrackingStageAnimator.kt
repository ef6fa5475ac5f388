/*
 * Runs on each frame while the attach page animates toward a target stage. For every tab view that
 * has info for that stage, it interpolates height and alpha from the tab's current info toward the
 * target by the animated fraction. It then records the result in initialInfos and applies it to
 * the view.
 */
package app.tracking.attach.animation

import android.animation.ValueAnimator
import com.eltator.vanilla.activity.video.menu.layer.tracking.attach.TrackingAttachPageStage

class TrackingStageAnimator(
        private val owner: AttachAnimationController,
        private val targetStage: TrackingAttachPageStage
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // The cast assumes the animator produces Float values. The blend is linear: with p 0.5, a
        // current height of 100 and a target of 300, the height becomes 200.
        val p = animation.animatedValue as Float

        owner.stageInfos.forEach { (tabItem, infos) ->
            val currentInfo = owner.currentInfos[tabItem]
            // The first time a tab is seen, it gets a placeholder entry of -1 height and -1 alpha,
            // which this frame then overwrites.
            val result = owner.initialInfos.getOrPut(tabItem) { AnimateInfo(-1, -1f) }
            val targetInfo = infos[targetStage]
            // Tabs that have no info for the target stage are skipped and keep their present
            // height and alpha.
            if (null == targetInfo) {
                return@forEach
            }

            var alpha = 0f
            if (null == currentInfo) {
                // no current info, take the target value
                result.height = targetInfo.height
                alpha = targetInfo.alpha
            } else {
                // interpolate from the current value towards the target
                result.height = ((targetInfo.height - currentInfo.height) * p + currentInfo.height).toInt()
                alpha = (targetInfo.alpha - currentInfo.alpha) * p + currentInfo.alpha
            }

            // update result
            result.alpha = alpha

            // update views
            tabItem.apply {
                setAlpha(alpha)
                layoutParams.height = result.height
                // The changed height only takes effect after a new layout pass, which this
                // requests.
                requestLayout()
            }
        }
    }

}
