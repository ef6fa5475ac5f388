/*
 * Sets a caption's stroke color in the model and player, records it for undo every time, and
 * redraws the touch overlay. Stroke enable is not changed here.
 */
package com.eltator.vanilla.activity.video.menu.layer.caption

import app.video.edit.action.VideoEditPresenter
import com.eltator.library.video.bean.clip.Caption

/** Stroke color. */
class ConfigCaptionStrokeColorAction(
    private val presenter: VideoEditPresenter,
    private val caption: Caption,
    private val strokeColor: Int,
) : Function0<Unit> {
    override fun invoke() {
        presenter.seekPresenter.setCaptionStrokeColor(caption, strokeColor)
        presenter.playbackController.strokeColor(caption, strokeColor)
        presenter.opManager.changeCaptionTextAndStyle(caption)
        presenter.touchView.invalidate()
    }
}
