package app.editor.track.animation

import android.animation.ValueAnimator
import com.eltator.library.video.bean.clip.Clip
import video.seek.module.BaseSeekModule

/**
 * The type Clip pair anim listener.
 */
class ClipPairAnimListener(
    val clips: MutableList<Clip>,
    val clipMap: HashMap<Clip, Pair<Number, Number>>,
    val owner: ClipAnimator
) : ValueAnimator.AnimatorUpdateListener {
    /**
     * On animation update.
     *
     * @param valueAnimator The value animator.
     */
    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        val seek: BaseSeekModule<*, *, *> = owner
        val floatValue = valueAnimator.animatedValue as Float
        clips.forEach {
            // A clip with no entry in clipMap keeps its current offset.
            val offset = clipMap[it] ?: return@forEach
            val fromX = offset.first.toFloat()
            val fromY = offset.second.toFloat()
            // Each offset moves linearly from its stored start to 0. For example, fromX 40 at
            // value 0.5 gives an offset of 20.
            val toX = 0F // always move to 0F
            val toY = 0F // always move to 0F
            (seek.drawer as ClipOffsetController).setClipOffsetX(it, (toX - fromX) * floatValue + fromX)
            (seek.drawer as ClipOffsetController).setClipOffsetY(it, (toY - fromY) * floatValue + fromY)
        }
        // The view is invalidated once per frame, after every clip has been updated.
        seek.seekView.invalidate()
    }
}
