/*
 * Turns a caption's stroke on or off in the timeline model and the player, always adds an undo
 * record, and then redraws the touch overlay.
 */
package com.eltator.vanilla.activity.video.menu.layer.caption

import app.video.edit.action.VideoEditPresenter
import com.eltator.library.video.bean.clip.Caption

/** Configure stroke enable. */
class ConfigCaptionStrokeEnableAction(
    private val presenter: VideoEditPresenter,
    private val caption: Caption,
    private val enable: Boolean,
) : Function0<Unit> {
    override fun invoke() {
        presenter.seekPresenter.setCaptionStrokeEnable(caption, enable)
        presenter.playbackController.strokeEnable(caption, enable)
        presenter.opManager.changeCaptionTextAndStyle(caption)
        presenter.touchView.invalidate()
    }
}
