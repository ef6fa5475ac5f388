/*
 * Animates a tracking item's original clip by interpolating an offset from the X pair and a scale
 * from the Y pair on each frame. It writes both through the drawer's ClipOffsetController and
 * requests an animation redraw.
 */
package app.editor.track.animation

import android.animation.ValueAnimator
import app.util.affineOffset
import com.eltator.library.video.bean.clip.tracking.AbsTracking3DItem
import video.seek.module.BaseSeekModule

/**
 * The type Tracking anim listener.
 */
class TrackingAnimListener(
    val fromX: Float,
    val toX: Float,
    val fromY: Float,
    val toY: Float,
    val owner: ClipAnimator,
    val nextItem: AbsTracking3DItem
) : ValueAnimator.AnimatorUpdateListener {
    /**
     * On animation update.
     *
     * @param valueAnimator The value animator.
     */
    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        val seek: BaseSeekModule<*, *, *> = owner
        val value = valueAnimator.animatedValue as Float
        // Both values come from affineOffset with the animated fraction, using the X pair for the
        // offset and the Y pair for the scale.
        val offsetY = affineOffset(toX, fromX, value, fromX)
        val scaleY = affineOffset(toY, fromY, value, fromY)
        (seek.drawer as ClipOffsetController).setClipScaleY(nextItem.originClip, scaleY)
        (seek.drawer as ClipOffsetController).setClipOffsetY(nextItem.originClip, offsetY)
        seek.seekView.invalidateForAnim()
    }
}
