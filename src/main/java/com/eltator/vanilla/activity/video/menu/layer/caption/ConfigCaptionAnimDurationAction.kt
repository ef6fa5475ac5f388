/*
 * Sets a caption's in and out animation durations in the model and player, records them when
 * needRecord is set, and redraws. It then plays a preview range that ends at the caption's out
 * point.
 */
package com.eltator.vanilla.activity.video.menu.layer.caption

import app.video.edit.action.VideoEditPresenter
import com.eltator.library.video.bean.clip.Caption

/** Animation duration. */
class ConfigCaptionAnimDurationAction(
    private val presenter: VideoEditPresenter,
    private val caption: Caption,
    private val inDuration: Long,
    private val outDuration: Long,
    private val type: Int,
    private val needRecord: Boolean,
) : Function0<Unit> {
    override fun invoke() {
        presenter.seekPresenter.setCaptionAnimDuration(caption, inDuration, outDuration, type)
        presenter.playbackController.captionAnimDuration(caption, inDuration, outDuration, type)
        if (needRecord) {
            presenter.opManager.changeCaptionTextAndStyle(caption)
        }
        presenter.touchView.invalidate()

        // Type 1 starts at inPoint and needs an in animation, type 2 needs an out animation, and
        // type 3 always starts at inPoint. Type 4 starts at inPoint only with a loop animation,
        // and any other type returns without playing.
        val startTime: Long = when {
            type == 1 -> {
                if (!caption.captionAnim.hasInAnim()) return
                caption.inPoint
            }
            type == 2 -> {
                if (!caption.captionAnim.hasOutAnim()) return
                // outDuration is scaled by 1000 here, so outPoint 5,000,000 with outDuration 500
                // starts at 4,500,000.
                caption.outPoint - outDuration * 1000
            }
            type == 3 || type == 4 -> {
                if (type == 3 || caption.captionAnim.hasLoopAnim())
                    caption.inPoint
                else return
            }
            else -> return
        }
        presenter.playRange(startTime, caption.outPoint)
    }
}
