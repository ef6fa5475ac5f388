/*
 * Builds a transition clip that shows a still image over the tail of the previous clip. It
 * converts nextVideo into a TransitionClip, replaces its media with the image and times it to end
 * at preVideo.outPoint.
 */
package com.eltator.vanilla.activity.video.menu.layer.transition

import com.eltator.library.video.bean.attachitem.IAttachItem
import com.eltator.library.video.bean.clip.Master
import com.eltator.library.video.bean.clip.TransitionClip
import kotlin.math.max
import kotlin.math.min

class CreateTransitionClipLambda(
    private val filePath: String,
    private val nextVideo: Master,
    private val animDuration: Long,
    private val preVideo: Master
) : () -> TransitionClip {
    override fun invoke(): TransitionClip {
        // The !! throws when no image item can be created from filePath.
        val image = IAttachItem.asImage().asItem(filePath).create()!!
        val nextTVideo = nextVideo.switchToTransitionClip().apply {
            attachItem = image
        }

        // The duration is capped at the previous clip's play duration and the start is clamped at
        // 0; with animDuration 800, playDuration 500 and outPoint 2000, the duration is 500 and
        // inPoint is 1500.
        val durationVal = min(animDuration, preVideo.playDuration)
        val startVal = max(0L, preVideo.outPoint - durationVal)

        // 调整转场图片的播放时长和播放时间
        image.setDuration(durationVal)
        nextTVideo.apply {
            inPoint = startVal
            speed = 1.0
            start = 0
            end = durationVal
            fixOutPoint = preVideo.outPoint
            combinAnim.run {
                // All in, out and complex animations are cleared, so the image plays without any
                // of them.
                inAnim = null
                outAnim = null
                complexAnim = null
            }
        }
        try {
            // 将转场片段缩放到与 nextVideo 相同的大小
            val scale = nextVideo.width / nextTVideo.width

            nextTVideo.baseMatrix.preScale(scale, scale)
            nextTVideo.matrix.preScale(scale, scale)
        } catch (e: Exception) {
        }
        return nextTVideo
    }
}
