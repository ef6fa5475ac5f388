/*
 * Turns a caption's shadow on or off in the timeline model and the player, always records the
 * change for undo, and redraws the touch overlay.
 */
package com.eltator.vanilla.activity.video.menu.layer.caption

import app.video.edit.action.VideoEditPresenter
import com.eltator.library.video.bean.clip.Caption

/** Configure shadow enable. */
class ConfigCaptionShadowEnableAction(
    private val presenter: VideoEditPresenter,
    private val caption: Caption,
    private val enable: Boolean,
) : Function0<Unit> {
    override fun invoke() {
        presenter.seekPresenter.setCaptionShadowEnable(caption, enable)
        presenter.playbackController.shadow(caption, enable)
        presenter.opManager.changeCaptionTextAndStyle(caption)
        presenter.touchView.invalidate()
    }
}
