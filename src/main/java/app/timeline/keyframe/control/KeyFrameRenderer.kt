/*
 * Draws key frame markers on the clip strip for the data source's current clip only. Each
 * unmodified key frame's clip-local time is converted to a global time stamp, then to an x pixel
 * through the timeline, and the marker is centered vertically in the clip's rect. A frame with an
 * entry in the animators map is cross-faded between the normal and selected icons by the
 * animator's value; any other frame gets the normal icon. The presenter's selected key frame is
 * skipped inside the loop and drawn after it, so it ends up on top of any overlapping marker.
 */
package app.timeline.keyframe.control

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import app.core.VideoUtils
import com.eltator.library.video.bean.clip.Clip
import com.eltator.library.video.bean.clip.tracking.AbsTracking3DItem
import com.eltator.library.video.bean.clip.tracking.ITrackingItem
import com.eltator.library.video.bean.keyframe.IKeyFrameClip
import com.eltator.library.video.bean.keyframe.KeyFrame
import com.eltator.library.video.seek.view.R
import video.seek.module.BaseSeekModule

class KeyFrameRenderer(private val mContext: Context) : BaseSeekModule<KeyFrameController, KeyFrameRenderer, KeyFrameTouchHandler>(), UpperDrawer {

    /**
     * Built once per renderer and shared by every marker; drawKeyFrameIcon overwrites its bounds
     * and alpha on each call.
     */
    private val normalIcon = BitmapDrawable(
        mContext.resources,
        VideoUtils.drawableToBitmap(mContext.resources, R.drawable.ic_keyframe_point)
    )

    /**
     * Public and shared in the same way as normalIcon, so its bounds and alpha reflect the last
     * marker drawn.
     */
    @JvmField
    val selectedIcon = BitmapDrawable(
        mContext.resources,
        VideoUtils.drawableToBitmap(mContext.resources, R.drawable.ic_keyframe_point_on)
    )

    /**
     * The width of the pointer image.
     */
    @JvmField
    val iconWidth = normalIcon.intrinsicWidth

    /**
     * Only read here. Each animator must yield Float values because drawClip casts
     * getAnimatedValue to Float. A value of 0 shows only the normal icon and a value of 1 shows
     * only the selected icon.
     */
    @JvmField
    val animators = HashMap<KeyFrame, ValueAnimator>()

    /**
     * Centers the drawable's intrinsic size on (x, y) and shifts it down by a tenth of its height.
     * For example, a 40x40 icon at (100, 50) gets an offset of 4 and half-sizes of 20, giving
     * bounds (80, 34, 120, 74).
     */
    private fun drawKeyFrameIcon(
        drawable: Drawable,
        canvas: Canvas,
        x: Float,
        y: Float,
        alpha: Float,
        fraction: Float
    ) {
        val width = drawable.intrinsicWidth
        val height = drawable.intrinsicHeight
        // the image paddings to bottom is bigger than paddings to top, so we need to adjust this.
        val pointerCenterOffset = height / 10

        val fWidth = width / 2
        val fHeight = height / 2

        // Half sizes use integer division and the edges are truncated with toInt, so the result
        // can be off by a pixel for odd sizes.
        val left = (x - fWidth).toInt()
        val top = (y - fHeight).toInt() + pointerCenterOffset
        val right = (x + fWidth).toInt()
        val bottom = (y + fHeight).toInt() + pointerCenterOffset

        drawable.setBounds(left, top, right, bottom)
        // For example, alpha 0.5 and fraction 0.4 give a drawable alpha of 51.
        drawable.alpha = (alpha * fraction * 255).toInt()
        drawable.draw(canvas)
    }

    override fun drawTrackingItem(
        canvas: Canvas,
        tracker: AbsTracking3DItem,
        trackee: ITrackingItem,
        rect: Rect,
        alpha: Float
    ) {
    }


    override fun drawClip(canvas: Canvas, clip: Clip, rect: Rect, alpha: Float) {
        // Only the clip that the data source reports as current gets markers.
        if (dataSource.getCurrentClip() != clip) return
        // After this check, keyFrames is force-unwrapped, so a null key frame set throws here.
        if (clip !is IKeyFrameClip || !clip.isKeyFramesAvailable) return
        val currentKeyFrame: KeyFrame? = presenter.selectedKeyFrame
        val keyFrames = clip.keyFrames!!
        // time of the selected key frame, drawn last so it stays on top
        var selectedTime = 0L
        keyFrames.getUnModifierFrames().entries.forEach { item ->
            val timeStamp: Long = clip.convertGlobalTimeStamp(item.key)
            val left = timeline.getStartOffset() + timeline.timeToPixels(timeStamp)
            val top = rect.centerY()
            // Frames are matched with equals, not by identity.
            if (item.value == currentKeyFrame) {
                selectedTime = item.key
                // return@forEach ends only this iteration and acts as a continue.
                return@forEach
            }
            val animator = animators[item.value]
            // Both icons are drawn at the same spot with complementary fractions, so their alphas
            // sum to the full alpha.
            if (animator != null) {
                drawKeyFrameIcon(
                    normalIcon,
                    canvas,
                    left.toFloat(),
                    top.toFloat(),
                    alpha,
                    1f - (animator.getAnimatedValue() as Float)
                )
                drawKeyFrameIcon(
                    selectedIcon,
                    canvas, left.toFloat(), top.toFloat(), alpha, animator.getAnimatedValue() as Float
                )
            } else {
                drawKeyFrameIcon(
                    normalIcon,
                    canvas, left.toFloat(), top.toFloat(), alpha, 1f
                )
            }
        }
        // The selected frame is drawn last so it stays above any neighboring marker.
        if (currentKeyFrame != null) {
            val timeStamp: Long = clip.convertGlobalTimeStamp(selectedTime)
            val left = timeline.getStartOffset() + timeline.timeToPixels(timeStamp)
            val top = rect.centerY()
            val animator = animators[currentKeyFrame]
            // With no animator the selected icon is drawn fully opaque.
            var fraction = 1.0f
            if (animator != null) {
                drawKeyFrameIcon(
                    normalIcon,
                    canvas,
                    left.toFloat(),
                    top.toFloat(),
                    alpha,
                    1f - (animator.getAnimatedValue() as Float)
                )
                fraction = animator.getAnimatedValue() as Float
            }
            drawKeyFrameIcon(
                selectedIcon, canvas,
                left.toFloat(), top.toFloat(), alpha, fraction
            )
        }
    } // end drawClip


}
