/*
 * Sets a caption's shadow type in the timeline model and then calls the player with only the
 * caption, not the type. After that it records for undo and redraws the touch overlay.
 */
package com.eltator.vanilla.activity.video.menu.layer.caption

import app.video.edit.action.VideoEditPresenter
import com.eltator.library.video.bean.clip.Caption

/** Caption shadow type. */
class CaptionShadowTypeAction(
    private val presenter: VideoEditPresenter,
    private val caption: Caption,
    private val shadowType: Int,
) : Function0<Unit> {
    override fun invoke() {
        presenter.seekPresenter.setCaptionShadowType(caption, shadowType)
        presenter.playbackController.changeCaptionShadowType(caption)
        presenter.opManager.changeCaptionTextAndStyle(caption)
        presenter.touchView.invalidate()
    }
}
