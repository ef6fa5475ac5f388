/*
 * Sets a caption's background color in the timeline model and the player. It adds an undo record
 * only when needRecord is true and always redraws the touch overlay.
 */
package com.eltator.vanilla.activity.video.menu.layer.caption

import app.video.edit.action.VideoEditPresenter
import com.eltator.library.video.bean.clip.Caption

/** Caption background color. */
class ConfigCaptionBackgroundColorAction(
    private val presenter: VideoEditPresenter,
    private val caption: Caption,
    private val bgColor: Int,
    private val needRecord: Boolean,
) : Function0<Unit> {
    override fun invoke() {
        presenter.seekPresenter.setCaptionBackgroundColor(caption, bgColor)
        presenter.playbackController.captionBackgroundColor(caption, bgColor)
        if (needRecord) {
            presenter.opManager.changeCaptionTextAndStyle(caption)
        }
        presenter.touchView.invalidate()
    }
}
