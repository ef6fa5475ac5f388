/*
 * Sets a caption's text color in the timeline model and the player. A false needRecord skips the
 * undo record, and the touch overlay is redrawn either way.
 */
package com.eltator.vanilla.activity.video.menu.layer.caption

import app.video.edit.action.VideoEditPresenter
import com.eltator.library.video.bean.clip.Caption

/** Caption text color. */
class ConfigCaptionTextColorAction(
    private val presenter: VideoEditPresenter,
    private val caption: Caption,
    private val textColor: Int,
    private val needRecord: Boolean,
) : Function0<Unit> {
    override fun invoke() {
        presenter.seekPresenter.setCaptionTextColor(caption, textColor)
        presenter.playbackController.textColor(caption, textColor)
        if (needRecord) {
            presenter.opManager.changeCaptionTextAndStyle(caption)
        }
        presenter.touchView.invalidate()
    }
}
