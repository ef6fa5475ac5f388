/*
 * Draws key frame markers for a tracking sticker on the timeline. Each key frame's offset is added
 * to the sticker's startInMaster and converted to global time by the trackee, then to pixels. A
 * sticker whose only key frame sits at offset 0 shows no marker. Animated frames cross-fade
 * between the normal and selected icons through the animators map. The presenter's lastKeyFrame is
 * compared by identity, held back during the loop and drawn last. drawClip resolves the sticker
 * for the current clip from the presenter's items by clip id and delegates to drawTrackingItem,
 * using the presenter's trackingItem as trackee.
 */
package app.tracking.stickeradjust

import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import app.core.VideoUtils
import app.timeline.keyframe.control.UpperDrawer
import com.eltator.library.video.bean.clip.Clip
import com.eltator.library.video.bean.clip.tracking.AbsTracking3DItem
import com.eltator.library.video.bean.clip.tracking.ITrackingItem
import com.eltator.library.video.bean.clip.tracking.TrackingKeyFrame
import com.eltator.library.video.seek.view.R
import com.eltator.library.video.widget.seek.module.thumbnail.normal.tracking.TrackingStickerAdjustPresenter
import video.seek.module.BaseSeekModule

class TrackingKeyFrameRenderer() : BaseSeekModule<TrackingStickerAdjustPresenter, TrackingKeyFrameRenderer, TrackingStickerTouchHandler>(), UpperDrawer {

    /**
     * Resources come from VideoUtils.appContext, since this renderer takes no constructor context.
     */
    private val normalIcon = BitmapDrawable(
        VideoUtils.appContext.resources,
        VideoUtils.drawableToBitmap(VideoUtils.appContext.resources, R.drawable.ic_keyframe_point)
    )

    private val selectedIcon = BitmapDrawable(
        VideoUtils.appContext.resources,
        VideoUtils.drawableToBitmap(
            VideoUtils.appContext.resources,
            R.drawable.ic_keyframe_point_on
        )
    )

    /**
     * 指针图片的宽度
     */
    val iconWidth = normalIcon.intrinsicWidth

    /** The key frame icon as drawn unselected; the touch handler hit-tests against its size. */
    val keyFrameDrawable: Drawable
        get() = normalIcon

    /**
     * Only read here. getAnimatedValue is cast to Float, where 0 shows the normal icon and 1 shows
     * the selected icon.
     */
    @JvmField
    val animators = HashMap<TrackingKeyFrame, ValueAnimator>()

    init {
        // the results are discarded
        VideoUtils.getDimenPx(R.dimen.tracking_stroke_width).toFloat()
        VideoUtils.getDimenPx(R.dimen.tracking_inner_radius)
        Paint()
    }


    /**
     * Passes the icon's pixel width through timeline.convertSecondsToTime and halves the Long
     * result with integer division, so an odd result rounds down (41 becomes 20).
     */
    fun getHalfIconWidth(): Long {
        return timeline.convertSecondsToTime(iconWidth.toDouble(), null) / 2
    }

    /**
     * Centers the icon on (x, y), pushed down by a tenth of its height. For example, a 30x30 icon
     * at (200, 60) gets an offset of 3 and half-sizes of 15, giving bounds (185, 48, 215, 78).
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
        // 我们的icon图片到bottom的padding比top的padding大了很多
        // 所以这里我们需要调整一下
        val pointerCenterOffset = height / 10

        val fWidth = width / 2
        val fHeight = height / 2

        val left = (x - fWidth).toInt()
        val top = (y - fHeight).toInt() + pointerCenterOffset
        val right = (x + fWidth).toInt()
        val bottom = (y + fHeight).toInt() + pointerCenterOffset

        drawable.setBounds(left, top, right, bottom)
        // The final alpha is the caller's alpha times the fade fraction. For example, 1.0 and 0.25
        // give 63 after truncation.
        drawable.alpha = (alpha * fraction * 255).toInt()
        drawable.draw(canvas)
    }

    override fun drawTrackingItem(
        canvas: Canvas,
        trackingSticker: AbsTracking3DItem,
        trackee: ITrackingItem,
        rect: Rect,
        alpha: Float
    ) {

        val unModifierKeyFrames = trackingSticker.getUnModifierKeyFrames()
        val keyFrames = unModifierKeyFrames.entries.iterator()
        // the selected key frame is drawn last so it stays on top
        var currentKeyFrame: Map.Entry<Long, TrackingKeyFrame>? = null
        while (keyFrames.hasNext()){
            val next = keyFrames.next()
            val offset = next.key
            // A frame is skipped only when it sits at offset 0 and is the only key frame. A lone
            // frame at offset 500 is still drawn, and with two frames the one at 0 is drawn too.
            // Because the selection check is inside this branch, a lone frame at 0 is never drawn
            // even when selected.
            if(offset != 0L || unModifierKeyFrames.size > 1){
                val timeStamp: Long =
                    trackee.convertGlobalTimeStamp(trackingSticker.startInMaster + next.key)
                val left = timeline.getStartOffset() + timeline.timeToPixels(timeStamp)
                val top = rect.centerY()
                // Identity comparison, so only the very object held as lastKeyFrame counts as
                // selected.
                if (next.value === this.presenter.lastKeyFrame) {
                    currentKeyFrame = next
                    continue
                }
                val animator = animators[next.value]
                // Complementary fractions: at an animated value of 0.3, the normal icon is drawn
                // at 0.7 of the alpha and the selected icon at 0.3.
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
                        canvas,
                        left.toFloat(),
                        top.toFloat(),
                        alpha,
                        animator.getAnimatedValue() as Float
                    )
                } else {
                    drawKeyFrameIcon(
                        normalIcon,
                        canvas,
                        left.toFloat(),
                        top.toFloat(),
                        alpha,
                        1f
                    )
                }
            }
        }

        // The selected frame is drawn after all others so it stays on top. It uses the same
        // cross-fade when animated, otherwise the selected icon at full alpha.
        if(currentKeyFrame != null){
            val timeStamp: Long =
                trackee.convertGlobalTimeStamp(trackingSticker.startInMaster + currentKeyFrame.key)
            val left = timeline.getStartOffset() + timeline.timeToPixels(timeStamp)
            val top = rect.centerY()
            val animator = animators[currentKeyFrame.value]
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
                    canvas,
                    left.toFloat(),
                    top.toFloat(),
                    alpha,
                    animator.getAnimatedValue() as Float
                )
            } else {
                drawKeyFrameIcon(
                    selectedIcon,
                    canvas,
                    left.toFloat(),
                    top.toFloat(),
                    alpha,
                    1f
                )
            }
        }
    }


    override fun drawClip(canvas: Canvas, clip: Clip, rect: Rect, alpha: Float) {
        // Only the data source's current clip gets markers. If no tracking item is registered
        // under the clip's id, nothing is drawn.
        if (dataSource.currentClip != clip) return
        // 1. 从presenter获取 trackingItem
        val trackingSticker = this.presenter.itemsById[clip.id] ?: return
        // 2. 从presenter获取所有KeyFrame然后画出来
        drawTrackingItem(canvas, trackingSticker, this.presenter.trackingItem, rect, alpha)
    }
}
