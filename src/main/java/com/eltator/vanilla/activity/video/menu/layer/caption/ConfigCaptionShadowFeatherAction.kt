/*
 * Switches shadow feathering for one caption in the timeline model and the player, always records
 * the change for undo, and then redraws the touch overlay.
 */
package com.eltator.vanilla.activity.video.menu.layer.caption

import app.video.edit.action.VideoEditPresenter
import com.eltator.library.video.bean.clip.Caption

class ConfigCaptionShadowFeatherAction(
    private val presenter: VideoEditPresenter,
    private val caption: Caption,
    private val enable: Boolean,
) : Function0<Unit> {
    override fun invoke() {
        presenter.seekPresenter.setCaptionShadowFeather(caption, enable)
        presenter.playbackController.shadowFeather(caption, enable)
        presenter.opManager.changeCaptionTextAndStyle(caption)
        presenter.touchView.invalidate()
    }
}
